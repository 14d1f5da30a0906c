// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.monster;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;

/**
 * Unlike the game, a hit deals only the attack-damage attribute, with no enchantment bonus,
 * knockback or fire.
 */
public abstract class EntityMob extends EntityCreature implements IMob {
    public EntityMob(World world) { super(world); field_70728_aV = 5; }

    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e);
    }

    public void func_70071_h_() {
        super.func_70071_h_();
        if (!field_70170_p.field_72995_K && field_70170_p.field_73013_u == EnumDifficulty.PEACEFUL) func_70106_y();
    }
    protected Entity func_70782_k() {
        EntityPlayer p = field_70170_p.func_72856_b(this, 16.0D);
        return p != null && func_70685_l(p) ? p : null;
    }
    public boolean func_70097_a(DamageSource source, float amount) {
        if (func_85032_ar()) return false;
        if (!super.func_70097_a(source, amount)) return false;
        Entity e = source.func_76346_g();
        if (field_70153_n != e && field_70154_o != e && e != this) field_70789_a = e;
        return true;
    }
    public boolean func_70652_k(Entity target) {
        float damage = (float) func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        boolean hit = target.func_70097_a(DamageSource.func_76358_a(this), damage);
        if (hit) func_130011_c(target);
        return hit;
    }
    protected void func_70785_a(Entity target, float distance) {
        if (field_70724_aR <= 0 && distance < 2.0F && target.field_70121_D.field_72337_e > field_70121_D.field_72338_b && target.field_70121_D.field_72338_b < field_70121_D.field_72337_e) {
            field_70724_aR = 20;
            func_70652_k(target);
        }
    }
    public void func_70636_d() { if (field_70724_aR > 0) --field_70724_aR; super.func_70636_d(); }
    private int field_70724_aR;
    public float func_70783_a(int x, int y, int z) { return 0.5F - field_70170_p.func_72801_o(x, y, z); }

    /** Spawns only where the block light (and sky light at night) is low. */
    protected boolean func_70814_o() {
        int x = MathHelper.func_76128_c(field_70165_t), y = MathHelper.func_76128_c(field_70121_D.field_72338_b), z = MathHelper.func_76128_c(field_70161_v);
        if (field_70170_p.func_72972_b(EnumSkyBlock.Sky, x, y, z) > field_70146_Z.nextInt(32)) return false;
        // Unlike the game, thunder does not lower the light level checked here.
        return field_70170_p.func_72957_l(x, y, z) <= field_70146_Z.nextInt(8);
    }
    public boolean func_70601_bi() { return field_70170_p.field_73013_u != EnumDifficulty.PEACEFUL && func_70814_o() && super.func_70601_bi(); }
}
