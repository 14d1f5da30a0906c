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
}
