// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ModifiableAttributeInstance implements IAttributeInstance {
    private final IAttribute genericAttribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<UUID, AttributeModifier>();
    private double baseValue;

    /**
     * The map argument is ignored here, while the game class keeps it, reports each change of base
     * value or modifiers to it, and caches the computed value until such a change.
     */
    public ModifiableAttributeInstance(BaseAttributeMap map, IAttribute attribute) {
        genericAttribute = attribute;
        baseValue = attribute.func_111110_b();
    }

    public IAttribute func_111123_a() { return genericAttribute; }
    public double func_111125_b() { return baseValue; }
    public void func_111128_a(double base) { baseValue = base; }
    public Collection func_111122_c() { return modifiers.values(); }
    public AttributeModifier func_111127_a(UUID id) { return modifiers.get(id); }
    public void func_111121_a(AttributeModifier m) {
        if (modifiers.containsKey(m.func_111167_a())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(m.func_111167_a(), m);
    }
    public void func_111124_b(AttributeModifier m) { modifiers.remove(m.func_111167_a()); }

    /** Base, plus operation-0 amounts, times (1 + operation-1 amounts), times each (1 + operation-2 amount); clamped. */
    public double func_111126_e() {
        double v = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.func_111169_c() == 0) v += m.func_111164_d();
        double r = v;
        for (AttributeModifier m : modifiers.values()) if (m.func_111169_c() == 1) r += v * m.func_111164_d();
        for (AttributeModifier m : modifiers.values()) if (m.func_111169_c() == 2) r *= 1.0D + m.func_111164_d();
        return genericAttribute.func_111109_a(r);
    }
}
