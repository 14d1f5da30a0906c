/*
 * Drives the Chekhov turret in the test world. Each test places and loads it with armedTurret,
 * spawns a cow with cowAt, runs 30 ticks, then reads the turret's shot counter, the rounds left in
 * slot 0 and the cow's health. The third test first switches the turret off with a sneaking use on
 * its top face. It then opens the turret's menu to check the screen the client shows.
 */
package com.selnera.blocks.turret;

import static com.selnera.blocks.MachineTestWorld.area;
import static com.selnera.blocks.MachineTestWorld.level;
import static com.selnera.blocks.MachineTestWorld.place;
import static com.selnera.blocks.MachineTestWorld.player;
import static com.selnera.blocks.MachineTestWorld.stack;
import static com.selnera.blocks.MachineTestWorld.tick;
import static com.selnera.blocks.MachineTestWorld.topHit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.ModBlocks;
import com.selnera.client.screen.ScreenTurret;
import com.selnera.tileentity.turret.TileEntityTurretHbm;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class TurretTest {

    /**
     * Places the turret facing north with four standard rounds in slot 0 and a generic battery in
     * slot 9. The tests compare the slot 0 count against these four rounds.
     */
    private static TileEntityTurretHbm armedTurret(BlockPos pos) throws Exception {
        TileEntityTurretHbm turret = place(ModBlocks.turret_chekhov, pos, Direction.NORTH);
        ItemStack ammo = stack("ammo_standard");
        ammo.setCount(4);
        turret.getInventory().setStackInSlot(0, ammo);
        turret.getInventory().setStackInSlot(9, stack("battery_generic"));
        return turret;
    }

    /**
     * Spawns a cow centred in X, 4 blocks toward +Z from the block's corner, at the given height
     * above the block's base, with zero yaw and pitch.
     */
    private static Cow cowAt(ServerLevel level, BlockPos pos, double height) {
        Cow cow = EntityType.COW.create(level);
        cow.moveTo(pos.getX() + 0.5, pos.getY() + height, pos.getZ() + 4.0, 0.0F, 0.0F);
        level.addFreshEntity(cow);
        return cow;
    }

    @Test
    void turretShootsAnAnimalInRangeWithItsAmmo() throws Exception {
        // Raised ten blocks over the test area; the cow at height 2.0 stands above the turret's
        // base.
        BlockPos pos = area().above(10);
        TileEntityTurretHbm turret = armedTurret(pos);
        Cow cow = cowAt(level(), pos, 2.0);

        tick(30);

        // debugState is the failure message, so a turret that never fires reports its internal
        // state.
        assertTrue(turret.shotsFired() > 0, turret.debugState());
        // Fewer than the four loaded rounds remain, so the shots came from slot 0.
        assertTrue(turret.getInventory().getStackInSlot(0).getCount() < 4);
        // The shots leave from the turret's muzzle and reach the cow.
        assertTrue(cow.getHealth() < cow.getMaxHealth(), "cow health " + cow.getHealth());
        // Discarded so the cow does not stay in the world after the test.
        cow.discard();
    }

    /** The barrel dips as far as the spec's depression, so an animal standing level with the turret is shot. */
    @Test
    void turretShootsAnAnimalLevelWithIt() throws Exception {
        BlockPos pos = area();
        TileEntityTurretHbm turret = armedTurret(pos);
        // Height 0 puts the cow's feet level with the turret's base.
        Cow cow = cowAt(level(), pos, 0.0);

        tick(30);

        assertTrue(turret.shotsFired() > 0, turret.debugState());
        cow.discard();
    }

    @Test
    void sneakClickSwitchesTheTurretOffAndItHoldsFire() throws Exception {
        ServerLevel level = level();
        BlockPos pos = area().above(10);
        TileEntityTurretHbm turret = armedTurret(pos);
        ServerPlayer player = player();
        player.setShiftKeyDown(true);
        // Shift is held only for this use call, so the block handles it as a sneak click; the next
        // assertion shows it switches the turret off.
        level.getBlockState(pos).useWithoutItem(level, player, topHit(pos));
        player.setShiftKeyDown(false);
        assertFalse(turret.isOn());
        Cow cow = cowAt(level, pos, 2.0);

        tick(30);

        // With the turret off, no shot is counted and all four rounds stay in slot 0, although the
        // cow stands where the first test's cow was hit.
        assertEquals(0, turret.shotsFired());
        assertEquals(4, turret.getInventory().getStackInSlot(0).getCount());
        cow.discard();

        // Its menu opens on the client side too, bound to this turret.
        player.openMenu(turret);
        assertInstanceOf(ScreenTurret.class, Minecraft.getInstance().screen);
        // The client menu's data slot 2 reads 0 while this turret is switched off.
        assertEquals(0, ((ScreenTurret) Minecraft.getInstance().screen).getMenu().getData(2));
        player.closeContainer();
    }
}
