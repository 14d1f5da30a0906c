// Stand-in for the game's ItemEntity: a dropped stack that despawns after 5 minutes.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void setItem(ItemStack stack) { item = stack; }

    /** Once its pickup delay is over, the touching player's inventory takes what fits; an emptied item goes. */
    @Override
    public void playerTouch(Player player) {
        // Unlike the game's item, there is no owner check, pickup animation or stat here.
        if (level().isClientSide || pickupDelay != 0) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }

    public void setDefaultPickUpDelay() { pickupDelay = 10; }

    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        // Unlike the game, the item neither moves nor merges, and an age of -32768 still despawns.
        if (item.isEmpty() || ++age >= 6000) discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (!item.isEmpty()) tag.put("Item", item.save(level() == null ? null : level().registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        item = ItemStack.parseOptional(level() == null ? null : level().registryAccess(), tag.getCompound("Item"));
    }
}
