// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/**
 * Love mode is a plain counter that feeding sets to 600; unlike the game, it records no player who
 * caused it.
 */
public abstract class EntityAnimal extends EntityAgeable implements IAnimals {
    private int inLove;

    public EntityAnimal(World world) { super(world); }

    public boolean func_70880_s() { return inLove > 0; }
    public boolean func_70877_b(ItemStack stack) { return stack.func_77973_b() == Items.field_151015_O; }
    public void func_146082_f(EntityPlayer player) { inLove = 600; }

    public void func_70636_d() { super.func_70636_d(); if (func_70874_b() != 0) inLove = 0; if (inLove > 0) --inLove; }
    public boolean func_70097_a(DamageSource source, float amount) { if (func_85032_ar()) return false; inLove = 0; return super.func_70097_a(source, amount); }
    public float func_70783_a(int x, int y, int z) { return field_70170_p.func_72801_o(x, y, z) - 0.5F; }
    public boolean func_70085_c(EntityPlayer player) {
        ItemStack held = player.field_71071_by.func_70448_g();
        if (held != null && func_70877_b(held) && func_70874_b() == 0 && inLove <= 0) {
            if (!player.field_71075_bZ.field_75098_d && --held.field_77994_a <= 0) player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
            func_146082_f(player);
            return true;
        }
        return super.func_70085_c(player);
    }
    protected boolean func_70692_ba() { return false; }
    public int func_70627_aG() { return 120; }
    public void func_70014_b(NBTTagCompound tag) { super.func_70014_b(tag); tag.func_74768_a("InLove", inLove); }
    public void func_70037_a(NBTTagCompound tag) { super.func_70037_a(tag); inLove = tag.func_74762_e("InLove"); }
}
