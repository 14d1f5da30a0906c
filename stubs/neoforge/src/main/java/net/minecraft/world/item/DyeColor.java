// Stand-in for the game's DyeColor.
package net.minecraft.world.item;

import net.minecraft.util.StringRepresentable;

public enum DyeColor implements StringRepresentable {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

    public static DyeColor byId(int id) { return id >= 0 && id < values().length ? values()[id] : WHITE; }

    @Override
    public String getSerializedName() { return getName(); }
}
