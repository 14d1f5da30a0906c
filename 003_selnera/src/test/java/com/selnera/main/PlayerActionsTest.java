/*
 * Sets the player's main-hand item and drives actions through MachineTestWorld.console lines such
 * as "sneak on", "use", "useitem", "tick", "attack", "dig" and "insert". It then checks the world,
 * the player and the block entities. at formats a position for those lines, and holding puts a
 * stack in the shared player's hand. Tests clear what they put on the player, such as sneaking,
 * armour or the held item, so it does not carry over.
 */
package com.selnera.main;

import static com.selnera.blocks.MachineTestWorld.console;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.blocks.ModBlocks;
import com.selnera.fluids.ModFluids;
import com.selnera.items.ModItems;
import com.selnera.items.armor.HbmPowerArmorItem;
import com.selnera.items.tool.HbmFueledToolItem;
import com.selnera.tileentity.machine.TileEntityReactorZirnox;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKRod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import org.junit.jupiter.api.Test;

/** What the player does with the held item, typed at the console of the booted host. */
class PlayerActionsTest {

    private static String at(BlockPos p) {
        // Three space-separated integer coordinates, as the console commands read them.
        return p.getX() + " " + p.getY() + " " + p.getZ();
    }

    private static ServerPlayer holding(ItemStack stack) throws Exception {
        // Always the player MachineTestWorld.player() returns, so every test acts on the same
        // player.
        ServerPlayer player = MachineTestWorld.player();
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player;
    }

    @Test
    void sneakingUseEmptiesTheHeldTankIntoTheZirnoxInsteadOfOpeningIt() throws Exception {
        BlockPos pos = MachineTestWorld.area();
        TileEntityReactorZirnox zirnox = MachineTestWorld.place(ModBlocks.machine_zirnox, pos, Direction.NORTH);
        ItemStack tank = new ItemStack(ModItems.fluid_tank_v2.get());
        // Fills the held tank item with 1,000 water before it is used.
        tank.getCapability(Capabilities.FluidHandler.ITEM).fill(new FluidStack(ModFluids.source("water"), 1_000), FluidAction.EXECUTE);
        ServerPlayer player = holding(tank);

        // Sneaking is switched off again so later tests do not sneak.
        console("sneak on", "use " + at(pos), "sneak off");
        assertEquals(1_000, zirnox.getWaterTank().getFluidAmount());
        assertTrue(player.getMainHandItem().getCapability(Capabilities.FluidHandler.ITEM).getFluidInTank(0).isEmpty());
        // The open menu is still the player's own inventory, so sneaking did not open the
        // reactor's screen.
        assertSame(player.inventoryMenu, player.containerMenu);
    }

    @Test
    void usedPowerArmourGoesOnAndTheFullSetRunsOnItsCharge() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        // Removes the strength effect first, so its return shows the full armour set granted it.
        player.removeEffect(MobEffects.DAMAGE_BOOST);
        for (String piece : new String[] {"t51_helmet", "t51_plate", "t51_legs", "t51_boots"}) {
            holding(MachineTestWorld.stack(piece));
            // Each "useitem" equips the held piece, which leaves the hand empty.
            console("useitem");
            assertTrue(player.getMainHandItem().isEmpty());
        }
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        console("tick 5");
        assertTrue(player.hasEffect(MobEffects.DAMAGE_BOOST));
        // Five ticks at 10 per tick take 50 from the chestplate's 1,000,000.
        assertEquals(1_000_000L - 5 * 10L, ((HbmPowerArmorItem) chest.getItem()).getCharge(chest));
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            // Takes the armour off so later tests start without it.
            player.setItemSlot(slot, ItemStack.EMPTY);
        }
    }

    @Test
    void attackWithTheChainsawDealsItsDamageAndBurnsFuel() throws Exception {
        Cow cow = EntityType.COW.create(MachineTestWorld.level());
        // Places the cow at the test area's x, height 64 and z 0, then adds it to the level.
        cow.moveTo(MachineTestWorld.area().getX(), 64, 0);
        MachineTestWorld.level().addFreshEntity(cow);
        ItemStack saw = MachineTestWorld.stack("chainsaw");
        holding(saw);
        // The held item's attack damage counts from the next tick on.
        console("tick 1", "attack " + cow.getId());
        assertTrue(cow.isDeadOrDying());
        // One attack burns 10 of the chainsaw's 5,000.
        assertEquals(4_990, ((HbmFueledToolItem) saw.getItem()).getFill(saw));
        cow.discard();
    }

    @Test
    void stoneDugWithAPickaxeDropsAndWithASwordDoesNot() throws Exception {
        BlockPos ground = MachineTestWorld.area().below();
        ItemStack pickaxe = MachineTestWorld.stack("steel_pickaxe");
        holding(pickaxe);
        console("dig " + at(ground), "dig " + at(ground.east()));
        assertTrue(MachineTestWorld.level().getBlockState(ground).isAir());
        // Two blocks dug wear the pickaxe by 2.
        assertEquals(2, pickaxe.getDamageValue());
        holding(MachineTestWorld.stack("steel_sword"));
        console("dig " + at(ground.south()));
        // The sword still breaks the block.
        assertTrue(MachineTestWorld.level().getBlockState(ground.south()).isAir());

        var drops = MachineTestWorld.level().getEntitiesOfClass(ItemEntity.class, new AABB(ground).inflate(2));
        // Only two items lie near the dug blocks, both from the pickaxe: the block the sword broke
        // dropped nothing.
        assertEquals(2, drops.size());
        // Reads each drop's item id from the item entity's saved "Item" tag.
        drops.forEach(drop -> assertEquals("minecraft:stone", drop.saveWithoutId(new CompoundTag()).getCompound("Item").getString("id")));
    }

    @Test
    void fuelInsertedIntoAnRbmkRodHeatsIt() throws Exception {
        BlockPos pos = MachineTestWorld.area();
        TileEntityRBMKRod rod = MachineTestWorld.place(ModBlocks.rbmk_rod, pos, Direction.NORTH);
        CompoundTag tag = new CompoundTag();
        // A plain diamond carries the rod's yield key in its custom data. The rod takes it as fuel
        // because of that tag.
        tag.putDouble(TileEntityRBMKRod.KEY_YIELD, 1_000_000D);
        ItemStack fuel = new ItemStack(Items.DIAMOND);
        fuel.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        ServerPlayer player = holding(fuel);

        // Inserts from the top face, then runs 20 ticks so the rod can heat up.
        console("insert " + at(pos) + " up", "tick 20");
        assertTrue(player.getMainHandItem().isEmpty());
        assertTrue(rod.heat > 20, "rod heat " + rod.heat);
        // The one slot holds fuel now: anything else stays in hand.
        holding(new ItemStack(Items.DIAMOND));
        console("insert " + at(pos) + " up");
        // With the slot taken, the plain diamond stays in hand, count 1.
        assertEquals(1, player.getMainHandItem().getCount());
        // Empties the hand for later tests.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }
}
