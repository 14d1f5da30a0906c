// Stand-in for the game's ArmorItem: using one puts it on.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    protected final Type type;

    public ArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties) {
        // The material is ignored here; the game's ArmorItem keeps it and builds armor, toughness
        // and knockback attributes from it.
        super(properties);
        this.type = type;
    }

    /** The held piece goes to its slot; what was worn there comes to the hand. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        ItemStack worn = player.getItemBySlot(type.getSlot());
        if (ItemStack.matches(held, worn)) return InteractionResultHolder.pass(held);
        player.setItemSlot(type.getSlot(), held.copy());
        return InteractionResultHolder.sidedSuccess(worn.isEmpty() ? ItemStack.EMPTY : worn, level.isClientSide());
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, 11),
        CHESTPLATE(EquipmentSlot.CHEST, 16),
        LEGGINGS(EquipmentSlot.LEGS, 15),
        BOOTS(EquipmentSlot.FEET, 13),
        BODY(EquipmentSlot.BODY, 16);

        private final EquipmentSlot slot;
        private final int unitDurability;

        Type(EquipmentSlot slot, int unitDurability) {
            this.slot = slot;
            this.unitDurability = unitDurability;
        }

        public EquipmentSlot getSlot() { return slot; }

        public int getDurability(int factor) { return unitDurability * factor; }
    }
}
