/*
 * Registers an operator-only /hbmdebug command tree whose leaves each resolve a loaded block
 * position, act on what sits there, and report back to the command source. The battery branch
 * works on a TileEntityMachineBattery: info prints its power figures, redstone settings and
 * per-face policy, mode writes one value into both redstone settings, and face sets one side's
 * policy. The energy and nbt leaves work on any block, querying the energy capability on one side
 * or serialising the block entity, and they also write their output to stdout. Each handler
 * returns 1 on success and 0 after sending a failure message, and Brigadier passes that count back
 * to the caller.
 */
package com.selnera.main;

import com.selnera.tileentity.machine.TileEntityMachineBase;
import com.selnera.tileentity.machine.TileEntityMachineBattery;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * {@code /hbmdebug} — in-world probes for machine batteries and any capability block.
 * The energy and NBT probes also write their results to stdout.
 */
public final class HbmDebugCommand {

    private HbmDebugCommand() {
    }

    /**
     * Attached to the game event bus from MainRegistry.commonSetup, so it runs whenever the server
     * builds its command dispatcher. Permission level 2 guards the whole tree. Brigadier limits
     * the mode argument to 0..3 before setBatteryMode sees it, while direction and policy are free
     * single words that the handlers check themselves.
     */
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();
        d.register(Commands.literal("hbmdebug")
                .requires(s -> s.hasPermission(2))
                .then(Commands.literal("battery")
                        .then(Commands.literal("info")
                                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                        .executes(HbmDebugCommand::infoBattery)))
                        .then(Commands.literal("mode")
                                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                        .then(Commands.argument("mode", IntegerArgumentType.integer(0, 3))
                                                .executes(HbmDebugCommand::setBatteryMode))))
                        .then(Commands.literal("face")
                                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                        .then(Commands.argument("direction", StringArgumentType.word())
                                                .then(Commands.argument("policy", StringArgumentType.word())
                                                        .executes(HbmDebugCommand::setBatteryFace))))))
                .then(Commands.literal("energy")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .then(Commands.argument("direction", StringArgumentType.word())
                                        .executes(HbmDebugCommand::probeEnergy))))
                .then(Commands.literal("nbt")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(HbmDebugCommand::dumpBlockNbt))));
    }

    private static int infoBattery(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack src = c.getSource();
        // getLoadedBlockPos throws a CommandSyntaxException, which Brigadier reports to the
        // sender, when the position is unloaded or outside the world, so the block-entity lookup
        // only runs on loaded chunks.
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
        BlockEntity be = src.getLevel().getBlockEntity(pos);
        // Any other block entity, or none at all, fails with the same message. The pattern binding
        // gives the typed battery for the rest of the method.
        if (!(be instanceof TileEntityMachineBattery battery)) {
            src.sendFailure(Component.literal("坐标 " + formatPos(pos) + " 不是机器电池方块实体。"));
            return 0;
        }
        int mode = battery.getRelevantMode();
        // The false flag keeps the reply from being broadcast to other operators; every reply in
        // this class passes false.
        src.sendSuccess(() -> Component.literal("电池 " + formatPos(pos) + "：power=" + battery.getPowerLong()
                + "，capacity=" + battery.getCapacityLong()
                + "，delta=" + battery.getDeltaPerSecondLong() + " HE/s，当前模式=" + modeName(mode) + "(" + mode + ")"
                + "，redLow=" + battery.getRedLow()
                + "，redHigh=" + battery.getRedHigh()), false);
        StringBuilder faces = new StringBuilder("六面能量策略：");
        // Faces are listed in Direction.values() order (down, up, north, south, west, east), with
        // a separator after every entry except the last, so six entries get five separators.
        Direction[] dirs = Direction.values();
        for (int i = 0; i < dirs.length; i++) {
            Direction dir = dirs[i];
            faces.append(dir.getName()).append('=').append(battery.getFaceMode(dir).getLabel());
            if (i != dirs.length - 1) {
                faces.append("，");
            }
        }
        src.sendSuccess(() -> Component.literal(faces.toString()), false);
        return 1;
    }

    private static int setBatteryMode(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack src = c.getSource();
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
        BlockEntity be = src.getLevel().getBlockEntity(pos);
        if (!(be instanceof TileEntityMachineBattery battery)) {
            src.sendFailure(Component.literal("坐标 " + formatPos(pos) + " 不是机器电池方块实体。"));
            return 0;
        }
        // The argument is already range-checked to 0..3, so the short casts below lose nothing.
        int mode = IntegerArgumentType.getInteger(c, "mode");
        // Both redstone fields get the same value, so a later info call shows redLow and redHigh
        // as equal.
        battery.setRedLow((short) mode);
        battery.setRedHigh((short) mode);
        src.sendSuccess(() -> Component.literal("已设置电池 " + formatPos(pos) + " 模式：redLow=" + mode
                + "，redHigh=" + mode + "（" + modeName(mode) + "）。"), false);
        return 1;
    }

    private static int setBatteryFace(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack src = c.getSource();
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
        BlockEntity be = src.getLevel().getBlockEntity(pos);
        if (!(be instanceof TileEntityMachineBattery battery)) {
            src.sendFailure(Component.literal("坐标 " + formatPos(pos) + " 不是机器电池方块实体。"));
            return 0;
        }
        String dirName = StringArgumentType.getString(c, "direction");
        // Direction.byName gives null for any word that is not one of the six direction names;
        // that case is caught next so a null never reaches setFaceMode.
        Direction dir = Direction.byName(dirName);
        if (dir == null) {
            src.sendFailure(Component.literal("未知方向；可选 down/up/north/south/west/east。"));
            return 0;
        }
        String policyToken = StringArgumentType.getString(c, "policy");
        // A null from byToken is treated as an unknown policy, and the failure message offers
        // in/out/both/none instead.
        TileEntityMachineBase.SideMode mode = TileEntityMachineBase.SideMode.byToken(policyToken);
        if (mode == null) {
            src.sendFailure(Component.literal("未知面策略；可选 in/out/both/none。"));
            return 0;
        }
        battery.setFaceMode(dir, mode);
        src.sendSuccess(() -> Component.literal("已设置电池 " + formatPos(pos) + " 面 " + dir.getName()
                + " 的能量策略为 " + mode.getLabel() + "(" + mode.getToken() + ")。"), false);
        return 1;
    }

    private static int probeEnergy(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack src = c.getSource();
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
        // There is no block-entity type check here, so this probe works on any block that answers
        // the capability lookup, including blocks from other mods.
        Direction dir = Direction.byName(StringArgumentType.getString(c, "direction"));
        if (dir == null) {
            src.sendFailure(Component.literal("未知方向；可选 down/up/north/south/west/east。"));
            return 0;
        }
        // The capability is requested for this one side, so a block that exposes energy only on
        // some faces reports null on the others.
        IEnergyStorage cap = src.getLevel().getCapability(Capabilities.EnergyStorage.BLOCK, pos, dir);
        String line;
        if (cap == null) {
            line = "energy probe " + formatPos(pos) + " side=" + dir.getName() + " -> capability=null";
        } else {
            line = "energy probe " + formatPos(pos) + " side=" + dir.getName()
                    + " -> stored=" + cap.getEnergyStored()
                    + " max=" + cap.getMaxEnergyStored()
                    + " canReceive=" + cap.canReceive()
                    + " canExtract=" + cap.canExtract();
        }
        // The same line also goes to stdout with an [hbmdebug] prefix, so it can be read from the
        // server console as well as in chat.
        System.out.println("[hbmdebug] " + line);
        src.sendSuccess(() -> Component.literal(line), false);
        return 1;
    }

    private static int dumpBlockNbt(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack src = c.getSource();
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
        BlockEntity be = src.getLevel().getBlockEntity(pos);
        if (be == null) {
            src.sendFailure(Component.literal("坐标 " + formatPos(pos) + " 没有方块实体。"));
            return 0;
        }
        // saveWithFullMetadata serialises the block entity with its id and position included; the
        // level's registry access is passed so that registry-backed fields can be encoded.
        String nbt = be.saveWithFullMetadata(src.getLevel().registryAccess()).toString();
        System.out.println("[hbmdebug] nbt " + formatPos(pos) + " -> " + nbt);
        // Only the length goes to chat, because the full tag is printed to stdout above.
        src.sendSuccess(() -> Component.literal("nbt 已写入 stdout，长度 " + nbt.length()), false);
        return 1;
    }

    /**
     * Gives space-separated X Y Z, for example "10 64 -5", the same form the pos argument accepts
     * when typed.
     */
    private static String formatPos(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    /**
     * Maps the four modes 0..3 to input, buffer, output and off labels. Any value outside that
     * range, for example one returned by getRelevantMode, prints the unknown label instead of
     * failing.
     */
    private static String modeName(int mode) {
        return switch (mode) {
            case 0 -> "输入";
            case 1 -> "缓冲";
            case 2 -> "输出";
            case 3 -> "关闭";
            default -> "未知";
        };
    }
}
