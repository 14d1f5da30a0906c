// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai.attributes;

public class RangedAttribute extends BaseAttribute {
    private final double minimumValue, maximumValue;
    private String description;

    public RangedAttribute(String name, double defaultValue, double min, double max) {
        super(name, defaultValue);
        minimumValue = min;
        maximumValue = max;
        if (min > max) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException("Default value cannot be outside the range!");
    }

    public RangedAttribute func_111117_a(String d) { description = d; return this; }
    public double func_111109_a(double v) { return v < minimumValue ? minimumValue : v > maximumValue ? maximumValue : v; }
}
