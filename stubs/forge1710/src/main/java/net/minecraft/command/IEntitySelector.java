// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.command;

import net.minecraft.entity.Entity;

/** Picks the entities an entity query returns. */
public interface IEntitySelector {
    boolean func_82704_a(Entity entity);
}
