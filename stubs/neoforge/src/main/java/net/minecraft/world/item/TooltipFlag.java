// Stand-in for the game's TooltipFlag.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();

    default boolean isCreative() { return false; }
}
