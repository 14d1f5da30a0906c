// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.item;

import java.util.Map;
import java.util.Set;
import net.minecraft.block.Block;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;

public class ItemTool extends Item {
    private final Set<Block> field_150914_c;
    protected float field_77864_a;
    private final float field_77865_bY;

    protected ItemTool(float damage, Item.ToolMaterial material, Set<Block> effective) {
        field_150914_c = effective;
        field_77777_bU = 1;
        func_77656_e(material.func_77997_a());
        field_77864_a = material.func_77998_b();
        field_77865_bY = damage + material.func_78000_c();
    }

    /** Digs the blocks it is for at its material's speed, the rest by hand. */
    public float func_150893_a(ItemStack stack, Block block) { return field_150914_c.contains(block) ? field_77864_a : 1.0F; }
    /** Held, it adds its damage to the holder's attack damage. */
    public Map<String, AttributeModifier> func_111205_h() {
        Map<String, AttributeModifier> map = super.func_111205_h();
        map.put(SharedMonsterAttributes.field_111264_e.func_111108_a(), new AttributeModifier(field_111210_e, "Tool modifier", field_77865_bY, 0));
        return map;
    }
}
