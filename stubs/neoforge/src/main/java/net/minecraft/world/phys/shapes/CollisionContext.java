// Stand-in for the game's CollisionContext.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() { return Empty.INSTANCE; }

    enum Empty implements CollisionContext { INSTANCE }
}
