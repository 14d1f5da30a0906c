// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai.attributes;

public class ServersideAttributeMap extends BaseAttributeMap {
    public ModifiableAttributeInstance func_111151_a(IAttribute attribute) { return (ModifiableAttributeInstance) super.func_111151_a(attribute); }
    public ModifiableAttributeInstance func_111152_a(String name) { return (ModifiableAttributeInstance) super.func_111152_a(name); }

    public IAttributeInstance func_111150_b(IAttribute attribute) {
        if (field_111153_b.containsKey(attribute.func_111108_a())) throw new IllegalArgumentException("Attribute is already registered!");
        ModifiableAttributeInstance instance = new ModifiableAttributeInstance(this, attribute);
        field_111153_b.put(attribute.func_111108_a(), instance);
        field_111154_a.put(attribute, instance);
        return instance;
    }
}
