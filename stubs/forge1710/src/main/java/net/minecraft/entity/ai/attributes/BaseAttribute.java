// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai.attributes;

public abstract class BaseAttribute implements IAttribute {
    private final String name;
    private final double defaultValue;
    private boolean shouldWatch;

    protected BaseAttribute(String name, double defaultValue) { this.name = name; this.defaultValue = defaultValue; }

    public String func_111108_a() { return name; }
    public double func_111110_b() { return defaultValue; }
    public BaseAttribute func_111112_a(boolean watch) { shouldWatch = watch; return this; }
    public int hashCode() { return name.hashCode(); }
}
