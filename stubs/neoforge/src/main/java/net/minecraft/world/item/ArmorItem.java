// Stand-in for the game's ArmorItem.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public class ArmorItem extends Item {
    public ArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties) {
        super(properties);
    }

    public enum Type {
        HELMET(11),
        CHESTPLATE(16),
        LEGGINGS(15),
        BOOTS(13),
        BODY(16);

        private final int unitDurability;

        Type(int unitDurability) {
            this.unitDurability = unitDurability;
        }

        public int getDurability(int factor) { return unitDurability * factor; }
    }
}
