// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.item;

import java.util.Map;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;

public class ItemSword extends Item {
    private final float field_150934_a;

    public ItemSword(Item.ToolMaterial material) {
        field_77777_bU = 1;
        func_77656_e(material.func_77997_a());
        field_150934_a = 4.0F + material.func_78000_c();
    }

    public boolean func_77662_d() { return true; }
    /** Held, it adds its damage (4 plus its material's) to the holder's attack damage. */
    public Map<String, AttributeModifier> func_111205_h() {
        Map<String, AttributeModifier> map = super.func_111205_h();
        map.put(SharedMonsterAttributes.field_111264_e.func_111108_a(), new AttributeModifier(field_111210_e, "Weapon modifier", field_150934_a, 0));
        return map;
    }
}
