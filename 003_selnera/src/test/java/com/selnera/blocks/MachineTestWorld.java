package com.selnera.blocks;

import com.selnera.blocks.machine.BlockMachineBase;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import stubhost.neoforge.NeoForgeHost;

/** The world of the stand-in host, with the mod booted once per test run, for the machine tests. */
public final class MachineTestWorld {

    private static int nextArea;

    private MachineTestWorld() {}

    /** The host's player, booting the mod through the host first when no world is open yet. */
    public static ServerPlayer player() throws Exception {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            InputStream console = System.in;
            System.setIn(new ByteArrayInputStream(new byte[0]));
            try {
                NeoForgeHost.main(new String[]{"com.selnera.main.MainRegistry"});
            } finally {
                System.setIn(console);
            }
        }
        return (ServerPlayer) mc.level.players().get(0);
    }

    public static ServerLevel level() throws Exception {
        return player().serverLevel();
    }

    /** A spot on the ground far from every other test's; the first call boots the mod. */
    public static BlockPos area() throws Exception {
        player();
        return new BlockPos(-5000 - 100 * nextArea++, Level.GROUND_LEVEL, 3000);
    }

    /** n game ticks of the server: level tick events, block entities and entities. */
    public static void tick(int n) throws Exception {
        ServerLevel level = level();
        for (int i = 0; i < n; i++) level.getServer().tickServer();
    }

    /** Sets the block with the given facing and lets it finish its placement, as the host's place verb does. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> T place(Supplier<? extends Block> holder, BlockPos pos, Direction facing) throws Exception {
        ServerLevel level = level();
        Block block = holder.get();
        BlockState state = block.defaultBlockState();
        if (state.hasProperty(BlockMachineBase.FACING)) {
            state = state.setValue(BlockMachineBase.FACING, facing);
        }
        level.setBlockAndUpdate(pos, state);
        block.setPlacedBy(level, pos, state, player(), new ItemStack(block));
        return (T) level.getBlockEntity(pos);
    }

    /** The player, holding only the stack in hotbar slot 0, opens the machine's menu, shift-clicks that slot once (the host's shift verb) and closes it. */
    public static void shiftIn(MenuProvider machine, ItemStack stack) throws Exception {
        ServerPlayer player = player();
        player.getInventory().clearContent();
        player.getInventory().setItem(0, stack);
        player.openMenu(machine);
        // The hotbar is the menu's last nine slots.
        console("shift " + (player.containerMenu.slots.size() - 9));
        player.closeContainer();
    }

    /** Types the lines into the host's console, as a player would after the start, and returns what it printed. */
    public static String console(String... lines) throws Exception {
        player();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            NeoForgeHost.running().readLines(new BufferedReader(new StringReader(String.join("\n", lines))));
        } finally {
            System.setOut(out);
        }
        out.print(printed.toString(StandardCharsets.UTF_8));
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** One of the mod's items by its path, for the items registered by name only. */
    public static ItemStack stack(String path) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("hbm", path)));
    }

    /** A right click with an empty hand or the held item on the block's top face. */
    public static BlockHitResult topHit(BlockPos pos) {
        return new BlockHitResult(Vec3.atCenterOf(pos).add(0, 0.5, 0), Direction.UP, pos, false);
    }
}
