/*
 * A worm monster that comes in one of four variants, stored as a byte in data slot 20, and acts on
 * its surroundings in a pulse. The constructor picks a random variant unless field_72995_K is set,
 * setVariant clamps any value into ORANGE..PURPLE, and the value is saved and restored under
 * "Variant". On each tick where field_70173_aa is a multiple of SandwormConfig.sparkInterval, the
 * spark looks at entities within its box grown by 4 on every side. GREEN heals allied worm
 * monsters. Every other variant acts on players that canAffect accepts: ORANGE deals damage,
 * PURPLE applies a potion effect, and BLUE pushes them away.
 */
package com.selnera.entity.mob.sandworm;

import com.selnera.config.SandwormConfig;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackOnCollide;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public final class EntitySpark extends EntityWormMonster {

    public static final int
        ORANGE = 1,
        BLUE = 2,
        GREEN = 3,
        PURPLE = 4;

    public EntitySpark(World world) {
        super(world);
        func_70105_a( 0.9F, 1.4F );
        field_70714_bg.func_75776_a( 0, new EntityAISwimming( this ) );
        field_70714_bg.func_75776_a( 1, new EntityAIAttackOnCollide( this, EntityPlayer.class, 0.3D, false ) );
        field_70714_bg.func_75776_a( 2, new EntityAIWander( this, 0.25D ) );
        field_70715_bh.func_75776_a( 1, new EntityAINearestAttackableTarget( this, EntityPlayer.class, 20, true ) );

        if ( !world.field_72995_K ) {
            // nextInt(4) yields 0..3, so the result is 1..4, which covers exactly ORANGE through
            // PURPLE with equal odds.
            setVariant( 1 + field_70146_Z.nextInt( 4 ) );
        }
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Slot 20 starts as ORANGE, and both variant() and setVariant use this same slot.
        field_70180_af.func_75682_a( 20, (byte)ORANGE );
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a( SharedMonsterAttributes.field_111267_a ).func_111128_a( SandwormConfig.sparkHealth );
        func_110148_a( SharedMonsterAttributes.field_111266_c ).func_111128_a( 1.0D );
        func_110148_a( SharedMonsterAttributes.field_111263_d ).func_111128_a( 0.699D );
    }

    public int variant() {
        return field_70180_af.func_75683_a( 20 );
    }

    public void setVariant( int value ) {
        // The value is clamped rather than rejected, so 0 becomes ORANGE and 9 becomes PURPLE. A
        // zero read back from saved data therefore loads as ORANGE.
        field_70180_af.func_75692_b( 20, (byte)Math.max( ORANGE, Math.min( PURPLE, value ) ) );
    }

    @Override
    public boolean func_70652_k( Entity entity ) {
        // Returns false without calling super, so collision attacks from the AI task go through no
        // hit logic here; the spark's effects come only from the periodic pulse below.
        return false;
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();

        // The pulse runs only when field_72995_K is clear, the spark is alive, and the tick count
        // divides evenly. With sparkInterval 40, it fires at ticks 0, 40, 80 and so on.
        if ( field_70170_p.field_72995_K || !func_70089_S() || field_70173_aa % SandwormConfig.sparkInterval != 0 ) {
            return;
        }

        if ( variant() == GREEN ) {
            // The search box is the spark's own box grown by 4 blocks in each direction on all
            // three axes.
            List<EntityWormMonster> list = field_70170_p.func_72872_a( EntityWormMonster.class, field_70121_D.func_72314_b( 4.0D, 4.0D, 4.0D ) );
            for ( EntityWormMonster monster : list ) {
                // The spark skips itself, dead monsters, and monsters that allied rejects, which
                // covers those bound to a different encounter.
                if ( monster != this && monster.func_70089_S() && allied( monster ) ) {
                    monster.func_70691_i( SandwormConfig.sparkHeal );
                }
            }
        } else {
            List<EntityPlayer> list = field_70170_p.func_72872_a( EntityPlayer.class, field_70121_D.func_72314_b( 4.0D, 4.0D, 4.0D ) );
            for ( EntityPlayer player : list ) {
                // Players outside this spark's encounter area, or rejected by canAffect for any
                // other reason, are left alone.
                if ( !canAffect( player ) ) {
                    continue;
                }

                if ( variant() == ORANGE ) {
                    player.func_70097_a( DamageSource.func_76358_a( this ), SandwormConfig.sparkDamage );
                } else if ( variant() == PURPLE ) {
                    // Duration comes from SandwormConfig.blindness and the amplifier is fixed at
                    // 1.
                    player.func_70690_d( new PotionEffect( Potion.field_76440_q.field_76415_H, SandwormConfig.blindness, 1 ) );
                } else {
                    // push the player away horizontally, stronger the closer they are
                    double dx = player.field_70165_t - field_70165_t;
                    double dz = player.field_70161_v - field_70161_v;
                    // The push is the offset divided by the squared distance, so it weakens with
                    // distance. For dx=3, dz=4: squared=25, giving a push of 0.96 in x and 1.28 in
                    // z. For dx=1, dz=0: the push in x is 8. The floor of 1 caps the push at 8 per
                    // unit of offset when the player is very close.
                    double squared = Math.max( 1.0D, dx * dx + dz * dz );
                    // A player exactly level with the spark's x and z would otherwise get no
                    // horizontal push, so they are sent 8 toward +x instead.
                    if ( dx == 0.0D && dz == 0.0D ) {
                        dx = 1.0D;
                    }

                    player.func_70024_g( dx / squared * 8.0D, 1.5D, dz / squared * 8.0D );
                    // This flag is set on the player together with the velocity change from
                    // func_70024_g.
                    player.field_70133_I = true;
                }
            }
        }
    }

    @Override
    public void func_70014_b( NBTTagCompound nbt ) {
        super.func_70014_b( nbt );
        nbt.func_74768_a( "Variant", variant() );
    }

    @Override
    public void func_70037_a( NBTTagCompound nbt ) {
        super.func_70037_a( nbt );
        setVariant( nbt.func_74762_e( "Variant" ) );
    }
}
