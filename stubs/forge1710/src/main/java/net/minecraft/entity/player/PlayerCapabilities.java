// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.player;

import net.minecraft.nbt.NBTTagCompound;

public class PlayerCapabilities {
    public boolean field_75102_a, disableDamage;
    public boolean field_75100_b;
    public boolean field_75101_c;
    public boolean field_75098_d, isCreativeMode;
    public boolean field_75099_e = true;

    /**
     * Saves only four flags; the game class also saves mayBuild, flySpeed and walkSpeed.
     */
    public void func_75091_a(NBTTagCompound tag) {
        NBTTagCompound c = new NBTTagCompound();
        c.func_74757_a("invulnerable", field_75102_a);
        c.func_74757_a("flying", field_75100_b);
        c.func_74757_a("mayfly", field_75101_c);
        c.func_74757_a("instabuild", field_75098_d);
        tag.func_74782_a("abilities", c);
    }
    public void func_75095_b(NBTTagCompound tag) {
        NBTTagCompound c = tag.func_74775_l("abilities");
        field_75102_a = disableDamage = c.func_74767_n("invulnerable");
        field_75100_b = c.func_74767_n("flying");
        field_75101_c = c.func_74767_n("mayfly");
        field_75098_d = isCreativeMode = c.func_74767_n("instabuild");
    }
}
