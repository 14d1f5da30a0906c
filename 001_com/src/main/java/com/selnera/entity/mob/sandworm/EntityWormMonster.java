/*
 * The base for monsters tied to a worm encounter through the encounter UUID, which is looked up in
 * WormEncounters. allied and canAffect use that id to decide which monsters count as friends and
 * which players a monster may act on, limiting bound monsters to players inside the encounter's
 * area. On each tick, when field_72995_K is clear, a monster registers through track and removes
 * itself if tracking is refused or its encounter is finished. A death counted by field_70729_aU is
 * reported through organDied. The encounter id is saved under "WormEncounter".
 */
package com.selnera.entity.mob.sandworm;

import com.selnera.world.sandworm.WormEncounter;
import com.selnera.world.sandworm.WormEncounters;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public abstract class EntityWormMonster extends EntityMob {

    /**
     * A null value means the monster belongs to no encounter.
     */
    public UUID encounter;

    protected EntityWormMonster(World world) {
        super( world );
        func_110163_bv();
        field_70728_aV = 100;
    }

    /**
     * The owner is always stored, even when null. The identity replaces field_96093_i only when it
     * is non-null.
     */
    public void bind( UUID owner, UUID identity ) {
        encounter = owner;
        if ( identity != null ) {
            field_96093_i = identity;
        }
    }

    public boolean allied( Entity entity ) {
        if ( !( entity instanceof EntityWormMonster ) ) {
            return false;
        }

        UUID other = ( (EntityWormMonster)entity ).encounter;
        // Two unbound monsters count as allied. A bound monster is never allied with an unbound
        // one, and two bound monsters are allied only when their encounter ids are equal.
        return encounter == null ? other == null : encounter.equals( other );
    }

    public boolean canAffect( EntityPlayer player ) {
        if ( !player.func_70089_S() || player.field_71075_bZ.field_75098_d ) {
            return false;
        }

        // An unbound monster can act on any player that passes the first check.
        if ( encounter == null ) {
            return true;
        }

        WormEncounter record = WormEncounters.get( field_70170_p ).find( encounter );
        // A bound monster whose encounter record cannot be found affects no player.
        return record != null && record.contains( player.field_70165_t, player.field_70161_v );
    }

    /**
     * Returns the closest player that passes canAffect and func_70685_l, or null if none does.
     * Distances are compared as squares, so a range of 10 gives a limit of 100. Because the test
     * is a strict less-than, a tie keeps the player found first.
     */
    protected EntityPlayer nearbyPlayer( double range ) {
        EntityPlayer best = null;
        double distance = range * range;
        for ( Object obj : field_70170_p.field_73010_i ) {
            EntityPlayer player = (EntityPlayer)obj;
            double dist = func_70068_e( player );
            if ( dist < distance && canAffect( player ) && func_70685_l( player ) ) {
                best = player;
                distance = dist;
            }
        }
        return best;
    }

    @Override
    public void func_70071_h_() {
        if ( !field_70170_p.field_72995_K ) {
            WormEncounters data = WormEncounters.get( field_70170_p );
            // If tracking is refused, the monster is removed before super runs, so it does not act
            // this tick.
            if ( !data.track( this ) ) {
                func_70106_y();
                return;
            }

            if ( encounter != null ) {
                WormEncounter record = data.find( encounter );
                // The encounter counts as finished when its record is gone or retired. A brain
                // also counts it as finished once brainDead is set, and a heart once heartDead is
                // set.
                boolean finished = record == null || record.retired()
                    || this instanceof EntityBrain && record.brainDead
                    || this instanceof EntityHeart && record.heartDead;

                // Only monsters with health above zero are removed here, so a monster already at
                // zero health still goes through super.
                if ( finished && func_110143_aJ() > 0.0F ) {
                    func_70106_y();
                    return;
                }
            }
        }

        super.func_70071_h_();
    }

    @Override
    public void func_70645_a( DamageSource source ) {
        super.func_70645_a( source );
        // organDied is called only when field_72995_K is clear, field_70729_aU is set, and the
        // monster is bound to an encounter.
        if ( !field_70170_p.field_72995_K && field_70729_aU && encounter != null ) {
            WormEncounters.get( field_70170_p ).organDied( this );
        }
    }

    protected boolean func_70692_ba() {
        return false;
    }

    protected boolean func_70650_aV() {
        return true;
    }

    @Override
    public void func_70014_b( NBTTagCompound nbt ) {
        super.func_70014_b( nbt );
        if ( encounter != null ) {
            nbt.func_74778_a( "WormEncounter", encounter.toString() );
        }
    }

    @Override
    public void func_70037_a( NBTTagCompound nbt ) {
        super.func_70037_a( nbt );
        // When the key is absent, the field is reset to null rather than keeping an earlier value.
        encounter = nbt.func_74764_b( "WormEncounter" ) ? UUID.fromString( nbt.func_74779_i( "WormEncounter" ) ) : null;
    }
}
