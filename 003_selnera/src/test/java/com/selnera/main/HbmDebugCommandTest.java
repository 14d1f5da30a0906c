/*
 * Places a battery block and runs the hbmdebug battery subcommands through the server's command
 * dispatcher as the player. It then reads the result back from the block entity: the mode
 * subcommand sets both redstone modes, and the face subcommand sets one face's side mode.
 */
package com.selnera.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.blocks.ModBlocks;
import com.selnera.tileentity.machine.TileEntityMachineBase.SideMode;
import com.selnera.tileentity.machine.TileEntityMachineBattery;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class HbmDebugCommandTest {

    @Test
    void batteryBranchesSetModeAndFacePolicy() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        // Sets the block 40 blocks along −X from the player directly, then fetches its block
        // entity at that position.
        BlockPos pos = player.blockPosition().offset(-40, 0, 0);
        player.serverLevel().setBlockAndUpdate(pos, ModBlocks.machine_battery.get().defaultBlockState());
        TileEntityMachineBattery battery = (TileEntityMachineBattery) player.serverLevel().getBlockEntity(pos);
        // Formats the position as three space-separated integers, the form the commands take.
        String at = pos.getX() + " " + pos.getY() + " " + pos.getZ();

        // A single mode value, 3, sets both the low and the high redstone mode.
        type(player, "hbmdebug battery mode " + at + " 3");
        assertEquals(3, battery.getRedLow());
        assertEquals(3, battery.getRedHigh());

        type(player, "hbmdebug battery face " + at + " north out");
        assertEquals(SideMode.OUT, battery.getFaceMode(Direction.NORTH));
        // An unknown direction or policy changes nothing.
        type(player, "hbmdebug battery face " + at + " sideways none");
        type(player, "hbmdebug battery face " + at + " north sideways");
        assertEquals(SideMode.OUT, battery.getFaceMode(Direction.NORTH));
        // Only the north face was changed: south still reads BOTH.
        assertEquals(SideMode.BOTH, battery.getFaceMode(Direction.SOUTH));
    }

    /** A line typed at the host: the command runs as the player, as the host runs it. */
    private static void type(ServerPlayer player, String line) {
        // Dispatches the line through the server's command system with the player as the source.
        // The result is discarded, and the tests check only its effect.
        player.getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
    }
}
