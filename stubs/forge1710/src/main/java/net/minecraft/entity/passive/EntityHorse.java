// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.passive;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Horse state is kept in plain fields rather than in the data watcher.
 */
public class EntityHorse extends EntityAnimal {
    private int horseType;
    private boolean eatingHaystack;
    private float grassEat, prevGrassEat;
    private int rearingTicks;

    public EntityHorse(World world) { super(world); func_70105_a(1.4F, 1.6F); }

    protected void func_110147_ax() { super.func_110147_ax(); func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(53.0D); }
    /** Horses run on their AI tasks. */
    protected boolean func_70650_aV() { return true; }
    public int func_110265_bP() { return horseType; }
    public void func_110219_q(boolean b) { eatingHaystack = b; }
    /**
     * Unlike the game, the rearing state itself is never stored; this only clears haystack eating.
     */
    public void func_110227_p(boolean b) { if (b) eatingHaystack = false; }
    public void func_110244_cA() { func_110227_p(true); rearingTicks = 20; }
    public float func_110254_bY() { int age = func_70874_b(); return age >= 0 ? 1.0F : 0.5F + (-24000 - age) / -24000.0F * 0.5F; }
    public float func_110258_o(float partial) { return prevGrassEat + (grassEat - prevGrassEat) * partial; }

    public void func_70071_h_() {
        super.func_70071_h_();
        prevGrassEat = grassEat;
        grassEat = eatingHaystack ? Math.min(1.0F, grassEat + 0.2F) : Math.max(0.0F, grassEat - 0.15F);
        if (rearingTicks > 0 && --rearingTicks == 0) func_110227_p(false);
    }
    public void func_70014_b(NBTTagCompound tag) { super.func_70014_b(tag); tag.func_74768_a("Type", horseType); }
    public void func_70037_a(NBTTagCompound tag) { super.func_70037_a(tag); horseType = tag.func_74762_e("Type"); }
}
