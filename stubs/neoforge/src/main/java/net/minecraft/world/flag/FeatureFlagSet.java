// Stand-in for the game's FeatureFlagSet (all features on).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    public static final FeatureFlagSet ALL = new FeatureFlagSet();

    private FeatureFlagSet() {
    }
}
