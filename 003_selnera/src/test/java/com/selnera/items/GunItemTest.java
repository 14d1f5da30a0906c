/*
 * Tests the mod's guns by calling the item's use on the server player and then advancing world
 * ticks, so reloads, held automatic fire and rockets can play out. arm resets the player's
 * inventory, position, facing and use state before each scenario. cowAhead places a target on the
 * line of a level shot, and trigger stands in for a right click. Tests that should fire at once
 * write the magazine through the custom data key "mag" and skip the reload. Weapon mods are added
 * with HbmWeaponMods.install before firing. The file also checks the tooltip's magazine line and
 * moving a gun through the weapon table menu.
 */
package com.selnera.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.blocks.ModBlocks;
import com.selnera.entity.projectile.EntityRocketHbm;
import com.selnera.items.weapon.HbmGunItem;
import com.selnera.items.weapon.HbmWeaponMod;
import com.selnera.items.weapon.HbmWeaponMods;
import com.selnera.menu.ContainerWeaponTable;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import stubhost.neoforge.NeoForgeHost;

/** Guns used by the host's player in the booted mod: reload, the shot, rockets and installed mods. */
class GunItemTest {

    /** The player at a fresh spot, looking along +X, holding a new stack of the gun and the given ammo. */
    static ItemStack arm(ServerPlayer player, BlockPos p, String gunId, String ammoId, int ammo) {
        // Empties every slot, not only the hand, so rounds left from an earlier test cannot feed a
        // reload.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) player.getInventory().setItem(i, ItemStack.EMPTY);
        // Ends any trigger still held from a previous test.
        player.stopUsingItem();
        // A yaw of −90 faces +X and a pitch of 0 looks level, from the centre of the block.
        player.moveTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, -90f, 0f);
        ItemStack gun = MachineTestWorld.stack(gunId);
        player.setItemInHand(InteractionHand.MAIN_HAND, gun);
        // With ammo 0 the ammo id is never looked up, so tests that load no ammo may pass null.
        if (ammo > 0) player.getInventory().add(new ItemStack(ModItems.AMMO_VARIANTS.get(ammoId).get(), ammo));
        return gun;
    }

    /**
     * Places the cow distance blocks along +X, at the player's eye height less 0.7, which is where
     * a level shot from arm's facing passes.
     */
    static Cow cowAhead(ServerLevel level, ServerPlayer player, double distance) {
        Cow cow = EntityType.COW.create(level);
        cow.moveTo(player.getX() + distance, player.getEyeY() - 0.7, player.getZ());
        level.addFreshEntity(cow);
        return cow;
    }

    static void trigger(ServerPlayer player, ItemStack gun) {
        // The InteractionResult that use returns is discarded; tests read the effects from the
        // stack and the world instead.
        gun.getItem().use(player.serverLevel(), player, InteractionHand.MAIN_HAND);
    }

    @Test
    void uziReloadsFromInventoryThenItsShotHurtsTheTarget() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        ItemStack gun = arm(player, MachineTestWorld.area(), "gun_uzi", "ammo_standard_p9_sp", 64);
        HbmGunItem uzi = (HbmGunItem) gun.getItem();
        Item ammo = ModItems.AMMO_VARIANTS.get("ammo_standard_p9_sp").get();

        // The empty magazine turns the first pull into a reload.
        trigger(player, gun);
        player.stopUsingItem();
        // A reload of 55 ticks is started, and after those ticks it has loaded 30 of the 64
        // rounds, leaving 34 in the inventory.
        assertEquals(55, HbmGunItem.reloadTicks(gun));
        MachineTestWorld.tick(55);
        assertEquals(30, uzi.magazine(gun));
        assertEquals(34, player.getInventory().countItem(ammo));

        Cow cow = cowAhead(player.serverLevel(), player, 4);
        float health = cow.getHealth();
        // One pull spends one round, from 30 to 29. The target losing health and the gun's damage
        // value rising show that the shot hit and wore the gun.
        trigger(player, gun);
        player.stopUsingItem();
        assertEquals(29, uzi.magazine(gun));
        assertTrue(cow.getHealth() < health, "cow health " + cow.getHealth());
        assertTrue(gun.getDamageValue() > 0);
        cow.discard();
    }

    @Test
    void heldTriggerKeepsAnAutomaticGunFiring() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        ItemStack gun = arm(player, MachineTestWorld.area(), "gun_uzi", "ammo_standard_p9_sp", 0);
        // A full magazine with no ammo in the inventory lets the gun fire at once, and no reload
        // can start.
        CustomData.update(DataComponents.CUSTOM_DATA, gun, t -> t.putInt("mag", 30));
        trigger(player, gun);
        MachineTestWorld.tick(10);
        player.stopUsingItem();
        // Fewer than 29 rounds left shows that the held trigger fired more than once. 30 less 24
        // is six shots: one at the pull and five over the ten ticks.
        assertTrue(((HbmGunItem) gun.getItem()).magazine(gun) < 29, "mag " + ((HbmGunItem) gun.getItem()).magazine(gun));
        // The uzi's two-tick fire cycle holds while the trigger is held: a shot now and one every other tick.
        assertEquals(24, ((HbmGunItem) gun.getItem()).magazine(gun));
    }

    @Test
    void beltFedM2SpendsInventoryRoundsAndNeverReloads() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        ItemStack gun = arm(player, MachineTestWorld.area(), "gun_m2", "ammo_standard_bmg50_sp", 16);
        trigger(player, gun);
        player.stopUsingItem();
        // From 16 rounds, one pull leaves 15 in the inventory, and no reload timer is set.
        assertEquals(15, player.getInventory().countItem(ModItems.AMMO_VARIANTS.get("ammo_standard_bmg50_sp").get()));
        assertEquals(0, HbmGunItem.reloadTicks(gun));
    }

    @Test
    void panzerschreckRocketFliesAndBlastsTheGround() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        BlockPos p = MachineTestWorld.area();
        ItemStack gun = arm(player, p, "gun_panzerschreck", "ammo_rocket_he", 4);
        // One loaded rocket makes the pull fire instead of reload. The four in the inventory stay
        // unused.
        CustomData.update(DataComponents.CUSTOM_DATA, gun, t -> t.putInt("mag", 1));
        // Aimed 10 degrees down, the rocket meets the ground about nine blocks ahead.
        player.setXRot(10f);
        trigger(player, gun);
        ServerLevel level = player.serverLevel();
        AABB around = new AABB(p).inflate(32);
        // Exactly one rocket exists right after the pull. After 20 ticks none is left.
        assertEquals(1, level.getEntitiesOfClass(EntityRocketHbm.class, around).size());
        MachineTestWorld.tick(20);
        // Restores the player's health after the blast, so later tests start at full health.
        player.setHealth(player.getMaxHealth());
        assertTrue(level.getEntitiesOfClass(EntityRocketHbm.class, around).isEmpty());
        // The box runs from 3 to 16 blocks along +X, 1 to 6 below the start and 6 to each side,
        // around where the rocket lands. More than 10 air blocks in it counts as a crater.
        assertTrue(blasted(level, p.offset(3, -6, -6), p.offset(16, -1, 6)) > 10);
    }

    // ---- weapon mods ----

    @Test
    void silencerHidesTheMuzzleFlash() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        ItemStack gun = arm(player, MachineTestWorld.area(), "gun_g3", "ammo_standard_r556_sp", 0);
        CustomData.update(DataComponents.CUSTOM_DATA, gun, t -> t.putInt("mag", 30));
        trigger(player, gun);
        player.stopUsingItem();
        // Without mods, a shot sets a nonzero flash timer.
        assertNotEquals(0, HbmGunItem.flashTicks(gun));

        ItemStack quiet = arm(player, MachineTestWorld.area(), "gun_g3", "ammo_standard_r556_sp", 0);
        CustomData.update(DataComponents.CUSTOM_DATA, quiet, t -> t.putInt("mag", 30));
        assertTrue(HbmWeaponMods.install(quiet, HbmWeaponMod.SILENCER));
        trigger(player, quiet);
        player.stopUsingItem();
        // The silenced gun still fires, from 30 to 29, but its flash timer stays at 0.
        assertEquals(29, ((HbmGunItem) quiet.getItem()).magazine(quiet));
        assertEquals(0, HbmGunItem.flashTicks(quiet));
    }

    @Test
    void automaticReceiverMakesTheLaserRifleFireWhileHeld() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        ItemStack gun = arm(player, MachineTestWorld.area(), "gun_lasrifle", "ammo_capacitor_capacitor", 0);
        CustomData.update(DataComponents.CUSTOM_DATA, gun, t -> t.putInt("mag", 24));
        trigger(player, gun);
        MachineTestWorld.tick(20);
        player.stopUsingItem();
        // Held for 20 ticks, the unmodified rifle fires only once, from 24 to 23.
        assertEquals(23, ((HbmGunItem) gun.getItem()).magazine(gun));

        ItemStack auto = arm(player, MachineTestWorld.area(), "gun_lasrifle", "ammo_capacitor_capacitor", 0);
        CustomData.update(DataComponents.CUSTOM_DATA, auto, t -> t.putInt("mag", 24));
        assertTrue(HbmWeaponMods.install(auto, HbmWeaponMod.LASER_AUTO));
        trigger(player, auto);
        MachineTestWorld.tick(20);
        player.stopUsingItem();
        // With the automatic mod the same 20 held ticks spend more than two rounds.
        assertTrue(((HbmGunItem) auto.getItem()).magazine(auto) < 22, "mag " + ((HbmGunItem) auto.getItem()).magazine(auto));
    }

    @Test
    void speedloaderFillsASingleLoadGunInOneReload() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        ItemStack gun = arm(player, MachineTestWorld.area(), "gun_spas12", "ammo_standard_g12", 20);
        HbmGunItem spas = (HbmGunItem) gun.getItem();
        // A started reload returns true. After 25 ticks the plain shotgun holds one shell.
        assertTrue(spas.beginReload(gun, player));
        MachineTestWorld.tick(25);
        assertEquals(1, spas.magazine(gun));

        assertTrue(HbmWeaponMods.install(gun, HbmWeaponMod.SPEEDLOADER));
        assertTrue(spas.beginReload(gun, player));
        MachineTestWorld.tick(25);
        // With the speedloader the next reload goes from 1 to 8 in the same 25 ticks.
        assertEquals(8, spas.magazine(gun));
    }

    /** The charge beam gun charges while its trigger is held and fires its beam when the trigger is let go. */
    @Test
    void chargeBeamFiresOnRelease() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        // No ammo is loaded, and the beam still fires.
        ItemStack gun = arm(player, MachineTestWorld.area(), "gun_b92", null, 0);
        trigger(player, gun);
        MachineTestWorld.tick(20);
        // The cow is placed only after the 20 charging ticks, so only the release can hurt it.
        Cow cow = cowAhead(player.serverLevel(), player, 6);
        float health = cow.getHealth();
        player.releaseUsingItem();
        assertTrue(cow.getHealth() < health, "cow health " + cow.getHealth());
        assertFalse(player.isUsingItem());
        cow.discard();
    }

    @Test
    void modsInstallOnlyWhereTheirRulesAllow() {
        ItemStack uzi = MachineTestWorld.stack("gun_uzi");
        ItemStack lasrifle = MachineTestWorld.stack("gun_lasrifle");
        ItemStack panzerschreck = MachineTestWorld.stack("gun_panzerschreck");
        // Each false result means the rules turned down that mod for that gun, and the stack is
        // unchanged.
        assertFalse(HbmWeaponMods.install(uzi, HbmWeaponMod.LASER_SPLITTER));
        assertFalse(HbmWeaponMods.install(uzi, HbmWeaponMod.SPEEDLOADER));
        assertFalse(HbmWeaponMods.install(panzerschreck, HbmWeaponMod.SCOPE));
        assertTrue(HbmWeaponMods.install(lasrifle, HbmWeaponMod.LASER_CAPACITOR));
        // A second copy of the same mod is refused.
        assertFalse(HbmWeaponMods.install(lasrifle, HbmWeaponMod.LASER_CAPACITOR));
        // The capacitor mod gives a capacity of 36.
        assertEquals(36, ((HbmGunItem) lasrifle.getItem()).capacity(lasrifle));
        assertTrue(HbmWeaponMods.install(uzi, HbmWeaponMod.DOUBLE_MAG));
        // The double magazine raises the uzi from the 30 its tooltip shows to 45.
        assertEquals(45, ((HbmGunItem) uzi.getItem()).capacity(uzi));
    }

    /** The tooltip's magazine line reads its translation with the rounds loaded and the capacity. */
    @Test
    void tooltipShowsTheMagazineCount() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        ItemStack gun = arm(player, MachineTestWorld.area(), "gun_uzi", null, 0);
        // A magazine of 12 against the plain uzi's capacity of 30 gives the line "Magazine: 12 /
        // 30".
        CustomData.update(DataComponents.CUSTOM_DATA, gun, t -> t.putInt("mag", 12));
        List<String> lines = NeoForgeHost.tooltip(gun, player).stream().map(Component::getString).toList();
        assertTrue(lines.contains("Magazine: 12 / 30"), lines.toString());
    }

    /** A gun shift-clicked out of the weapon table carries the mods slotted beside it. */
    @Test
    void gunShiftClickedOutOfTheTableTakesItsMods() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        BlockPos pos = MachineTestWorld.area();
        // Places the weapon table whose menu the player opens further down.
        MachineTestWorld.place(ModBlocks.machine_weapon_table, pos, Direction.NORTH);
        player.getInventory().clearContent();
        // The gun goes in hotbar slot 0 and the mod in hotbar slot 1.
        player.getInventory().setItem(0, MachineTestWorld.stack("gun_uzi"));
        player.getInventory().setItem(1, MachineTestWorld.stack("weapon_mod_double_mag"));
        // Using the block with an empty hand opens the table menu, which becomes
        // player.containerMenu.
        player.serverLevel().getBlockState(pos).useWithoutItem(player.serverLevel(), player, MachineTestWorld.topHit(pos));
        AbstractContainerMenu table = player.containerMenu;

        // Eight table slots, then 27 of the main inventory: hotbar slots 0 and 1 are menu slots 35 and 36.
        table.quickMoveStack(player, 35);
        // The gun (menu slot 35) is shift-clicked in first, then the mod (menu slot 36), and then
        // the gun is shift-clicked out of GUN_SLOT.
        table.quickMoveStack(player, 36);
        table.quickMoveStack(player, ContainerWeaponTable.GUN_SLOT);
        player.closeContainer();

        // The gun comes back into the last hotbar slot.
        ItemStack gun = player.getInventory().getItem(8);
        // A capacity of 45 is the double-magazine value, so the mod left the table with the gun.
        assertEquals(45, ((HbmGunItem) gun.getItem()).capacity(gun));
    }

    /** Air blocks in the box, which lies under the ground. */
    static int blasted(ServerLevel level, BlockPos from, BlockPos to) {
        // Counts air blocks over the inclusive box from one corner to the other.
        int air = 0;
        for (BlockPos b : BlockPos.betweenClosed(from, to)) {
            if (level.getBlockState(b).isAir()) air++;
        }
        return air;
    }
}
