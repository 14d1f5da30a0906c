// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.passive;

import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;

public class EntityBat extends EntityAmbientCreature {
    private ChunkCoordinates field_82237_a;
    private boolean hanging;

    public EntityBat(World world) { super(world); func_70105_a(0.5F, 0.9F); }

    public boolean func_82235_h() { return hanging; }
    public void func_82236_f(boolean b) { hanging = b; }
    protected void func_110147_ax() { super.func_110147_ax(); func_110148_a(net.minecraft.entity.SharedMonsterAttributes.field_111267_a).func_111128_a(6.0D); }
}
