// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;

public class EntityAIMoveIndoors extends EntityAIBase {
    public EntityAIMoveIndoors(EntityCreature e) { func_75248_a(1); }

    /** Moving indoors needs a village with doors; the stand-in world keeps no villages. */
    public boolean func_75250_a() { return false; }
}
