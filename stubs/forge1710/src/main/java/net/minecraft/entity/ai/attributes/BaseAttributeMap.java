// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai.attributes;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseAttributeMap {
    protected final Map<IAttribute, IAttributeInstance> field_111154_a = new HashMap<IAttribute, IAttributeInstance>();
    protected final Map<String, IAttributeInstance> field_111153_b = new HashMap<String, IAttributeInstance>();

    public IAttributeInstance func_111151_a(IAttribute attribute) { return field_111154_a.get(attribute); }
    public IAttributeInstance func_111152_a(String name) { return field_111153_b.get(name); }
    public abstract IAttributeInstance func_111150_b(IAttribute attribute);
    public Collection func_111146_a() { return field_111153_b.values(); }
    /** Takes the modifiers (by attribute name) off the attributes that have them. */
    public void func_111148_a(Map<String, AttributeModifier> modifiers) {
        for (Map.Entry<String, AttributeModifier> e : modifiers.entrySet()) {
            IAttributeInstance a = func_111152_a(e.getKey());
            if (a != null) a.func_111124_b(e.getValue());
        }
    }
    /** Puts the modifiers (by attribute name) on the attributes there are, each in place of an older one of its id. */
    public void func_111147_b(Map<String, AttributeModifier> modifiers) {
        for (Map.Entry<String, AttributeModifier> e : modifiers.entrySet()) {
            IAttributeInstance a = func_111152_a(e.getKey());
            if (a != null) { a.func_111124_b(e.getValue()); a.func_111121_a(e.getValue()); }
        }
    }
}
