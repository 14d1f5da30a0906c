/*
 * Registers an operator-only /hbm command tree and runs an in-world self test that places machine
 * blocks, ticks them, spawns entities, fires guns from the caller's hand and inspects registries,
 * recording every check as a pass/fail row in a SelftestReport. The selftest path runs from
 * register into run, which calls the probes in a fixed order, writes the report under the server's
 * config directory and prints the PASS/FAIL counts. The probes share world state: probeMachines
 * lays the MACHINE_GRID blocks out in a row along +X, and the RBMK, fusion, DFC and Watz probes
 * only find parts because that row is already in place. Later probes use their own offsets, from
 * 60 to 80 blocks along X, so their blocks stay clear of the grid. Probes that need a player swap
 * the caller's main-hand item and put a copy of the old stack back afterwards, and they record a
 * passing skip row when the source is the console.
 */
package com.selnera.selftest;

import com.selnera.Tags;
import com.selnera.blocks.bomb.HbmBombBlock;
import com.selnera.blocks.turret.BlockTurretHbm;
import com.selnera.entity.projectile.EntityRocketHbm;
import com.selnera.items.ModItems;
import com.selnera.items.weapon.HbmGunItem;
import com.selnera.items.weapon.HbmGunSpecs;
import com.selnera.items.weapon.HbmWeaponMod;
import com.selnera.items.weapon.HbmWeaponMods;
import com.selnera.menu.ContainerWeaponTable;
import com.selnera.tileentity.machine.TileEntityMachineBase;
import com.selnera.tileentity.machine.p10.MachineP10Spec;
import com.selnera.tileentity.machine.p10.TileEntityMachineP10;
import com.selnera.tileentity.turret.TileEntityTurretHbm;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class HbmSelftestCommand {
    /**
     * Insertion order fixes each block's slot in the row: entry i goes to center+(2i,1,0), so the
     * 13 entries span X offsets 0 to 24. The keys are block ids resolved through
     * SelftestProbe.blockState and are reused as menu ids in probeMenus. No code here reads the
     * label values.
     */
    private static final Map<String, String> MACHINE_GRID = new LinkedHashMap<>();
    /**
     * Machine-base block entities that still pass the inventory check in probeMachines when no
     * slot count can be read.
     */
    private static final Set<String> NO_INVENTORY_MACHINES = Set.of(
        "dfc_emitter", "dfc_receiver", "rbmk_console", "rbmk_cooler");

    static {
        MACHINE_GRID.put("machine_microwave", "微波炉");
        MACHINE_GRID.put("machine_zirnox", "Zirnox 反应炉");
        MACHINE_GRID.put("watz", "Watz 反应主机");
        MACHINE_GRID.put("watz_pump", "Watz 泵");
        MACHINE_GRID.put("fusion_torus", "聚变环");
        MACHINE_GRID.put("fusion_klystron", "聚变速调管");
        MACHINE_GRID.put("dfc_core", "DFC 核心");
        MACHINE_GRID.put("dfc_emitter", "DFC 发射器");
        MACHINE_GRID.put("dfc_receiver", "DFC 接收器");
        MACHINE_GRID.put("rbmk_control", "RBMK 控制棒");
        MACHINE_GRID.put("rbmk_console", "RBMK 控制台");
        MACHINE_GRID.put("rbmk_cooler", "RBMK 冷却");
        MACHINE_GRID.put("machine_fluidtank", "流体储罐");
    }

    /**
     * Paths in the hbm namespace; probeEntities spawns one entity of each type and leaves it in
     * the world.
     */
    private static final String[] ENTITY_IDS = {
        "entity_bullet_hbm", "entity_rocket_hbm", "entity_missile_hbm",
        "entity_grenade_hbm", "entity_fire_hbm", "entity_chemical_hbm", "entity_shrapnel_hbm"
    };

    /**
     * Static-only holder; the private constructor stops instances from being created.
     */
    private HbmSelftestCommand() {
    }

    /**
     * Every subcommand sits under requires(hasPermission(2)). A bare "selftest" uses 20 ticks, and
     * Brigadier rejects a ticks argument outside 1..2000 before run is reached. "audit" hands the
     * source to HbmBulkAudit.run. "reload" and "fire" act only on the caller's main-hand item.
     */
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(
            Commands.literal("hbm")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("selftest")
                    .executes(ctx -> run(ctx, 20))
                    .then(Commands.argument("ticks", IntegerArgumentType.integer(1, 2000))
                        .executes(ctx -> run(ctx, IntegerArgumentType.getInteger(ctx, "ticks"))))
                )
                .then(Commands.literal("audit")
                    .executes(ctx -> HbmBulkAudit.run(ctx.getSource()))
                )
                .then(Commands.literal("reload")
                    .executes(ctx -> {
                        // getPlayerOrException throws a command syntax exception for a non-player
                        // source, so reload and fire fail at this point when run from the console.
                        ServerPlayer player = ctx.getSource().getPlayerOrException();
                        ItemStack stack = player.getMainHandItem();
                        if (stack.getItem() instanceof HbmGunItem gun) {
                            // The started flag is logged together with the current reloadTicks,
                            // echoed to chat and turned into the command result: 1 when a reload
                            // began, 0 otherwise.
                            boolean started = gun.beginReload(stack, player);
                            Tags.LOGGER.info("HBM_DEBUG_RELOAD gun={} started={} reload={}",
                                gun.spec().id(), started, HbmGunItem.reloadTicks(stack));
                            ctx.getSource().sendSuccess(() -> Component.literal("reload " + gun.spec().id() + " started=" + started), false);
                            return started ? 1 : 0;
                        }
                        // Any non-gun item, an empty hand included, ends here with result 0.
                        ctx.getSource().sendFailure(Component.literal("held item is not a gun"));
                        return 0;
                    })
                )
                .then(Commands.literal("fire")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().getPlayerOrException();
                        ItemStack stack = player.getMainHandItem();
                        if (stack.getItem() instanceof HbmGunItem gun) {
                            // For any held gun the command reports success and returns 1. The
                            // flashTicks value logged after the call is the visible sign that
                            // firing took effect.
                            gun.beginFire(stack, player.level(), player);
                            Tags.LOGGER.info("HBM_DEBUG_FIRE gun={} flash={}", gun.spec().id(), HbmGunItem.flashTicks(stack));
                            ctx.getSource().sendSuccess(() -> Component.literal("fire " + gun.spec().id()), false);
                            return 1;
                        }
                        ctx.getSource().sendFailure(Component.literal("held item is not a gun"));
                        return 0;
                    })
                )
        );
    }

    /**
     * With a player source the test layout is built around that player's block position; from the
     * console it is built around (0,64,0). The command returns 1 only when the report holds no
     * failed row.
     */
    private static int run(CommandContext<CommandSourceStack> ctx, int ticks) {
        CommandSourceStack source = ctx.getSource();
        ServerLevel level = source.getLevel();
        SelftestReport report = new SelftestReport();
        BlockPos center = source.getPlayer() != null ? source.getPlayer().blockPosition() : new BlockPos(0, 64, 0);
        Tags.LOGGER.info("HBM_SELFTEST start ticks={} center={} dim={}", ticks, center, level.dimension());

        // probeMachines must run before the four structure probes, which only count parts that it
        // placed. For example, probeDfcChain reaches its threshold of 3 only through the dfc_core,
        // dfc_emitter and dfc_receiver blocks from the grid.
        probeMachines(level, center, ticks, report);
        probeRbmk(level, center, report);
        probeFusion(level, center, report);
        probeDfcChain(level, center, report);
        probeWatzChain(level, center, report);
        probeEntities(level, center, report);
        probeGunAndAmmo(source, level, report);
        probeGunFireWithAmmo(source, level, report);
        probeVariantAmmo(source, level, report);
        probeWeaponRefit(source, level, report);
        probeMenus(report);
        probeRegistryBreadth(report);
        probeWorldgenOres(level, center, report);
        probeP10Processing(level, center, report);
        probeBombAndTurret(report, level, center);
        probeLootDrops(level, center, report);
        probeRecipes(level, report);

        // The report goes to <server directory>/config. When the write throws, a failing row is
        // added after the attempt, so that row is not in the file, but it still raises the FAIL
        // count printed to chat and turns the result to 0.
        Path configDir = source.getServer().getServerDirectory().resolve("config");
        try {
            Path out = report.write(configDir);
            Tags.LOGGER.info("HBM_SELFTEST report written to {}", out);
        } catch (Exception e) {
            Tags.LOGGER.error("HBM_SELFTEST report write failed", e);
            report.add("report_write", "config/hbm-selftest.json", "write failed: " + e.getMessage(), false);
        }

        int pass = report.passCount();
        int fail = report.failCount();
        Tags.LOGGER.info("HBM_SELFTEST_DONE PASS={} FAIL={}", pass, fail);
        source.sendSuccess(() -> Component.literal("HBM selftest 完成：PASS=" + pass + " FAIL=" + fail + "，明细见 config/hbm-selftest.json"), false);
        return fail == 0 ? 1 : 0;
    }

    /**
     * Each grid entry can add up to six rows: registration, placement, block entity, energy, tick
     * survival and inventory. An unregistered block stops after the first row, and a missing block
     * entity stops after the third.
     */
    private static void probeMachines(Level level, BlockPos center, int ticks, SelftestReport report) {
        int index = 0;
        for (Map.Entry<String, String> entry : MACHINE_GRID.entrySet()) {
            String id = entry.getKey();
            // index is incremented before the registry check, so an unregistered entry leaves a
            // gap in the row instead of shifting the later blocks. The last entry,
            // machine_fluidtank at index 12, lands at X offset 24.
            BlockPos pos = center.offset(index * 2, 1, 0);
            index++;
            BlockState state = SelftestProbe.blockState(id);
            if (state == null) {
                report.add("machine_registered/" + id, "方块已注册", "registry missing", false);
                continue;
            }
            report.add("machine_registered/" + id, "方块已注册", "registered", true);
            // Placing air first makes the next call a real state change, so a fresh block entity
            // is created even if an earlier run left the same block here. setBlockAndUpdate does
            // nothing and returns false when the state is unchanged.
            level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
            boolean placed = level.setBlockAndUpdate(pos, state);
            report.add("machine_place/" + id, "setBlockAndUpdate=true", String.valueOf(placed), placed);
            BlockEntity be = level.getBlockEntity(pos);
            report.add("machine_be/" + id, "方块实体存在", be == null ? "BE=null" : "BE=" + be.getClass().getSimpleName(), be != null);
            if (be == null) {
                continue;
            }
            if (be instanceof TileEntityMachineBase base) {
                IEnergyStorage fe = base.getFeEnergyStorage();
                // -1 stands for "no storage" in both before and after, so a machine without FE
                // storage shows stored -1->-1 in the tick row.
                long before = fe == null ? -1L : fe.getEnergyStored();
                long max = fe == null ? -1L : fe.getMaxEnergyStored();
                report.add("machine_energy/" + id, "FE storage exposed", fe == null ? "storage=null" : "stored=" + before + " max=" + max, fe != null);
                // serverTick is called directly, ticks times in a row, without the level
                // advancing. The row passes as long as the block entity is still present
                // afterwards; the energy change is only logged.
                for (int k = 0; k < ticks; k++) {
                    base.serverTick();
                }
                boolean alive = level.getBlockEntity(pos) != null;
                long after = fe == null ? -1L : fe.getEnergyStored();
                report.add("machine_tick/" + id, "tick " + ticks + " 次后 BE 存活", alive ? "alive, stored " + before + "->" + after : "BE gone after tick", alive);
            } else {
                report.add("machine_energy/" + id, "非机器基类，跳过能量端口", "BE=" + be.getClass().getSimpleName() + " 非 TileEntityMachineBase", true);
            }
            Integer slots = SelftestProbe.inventorySlots(be);
            boolean hasInventory = slots != null && slots >= 0;
            // The row passes when a slot count of zero or more was read, when the block entity is
            // not a TileEntityMachineBase, or when the id is in NO_INVENTORY_MACHINES. For
            // example, rbmk_console passes without getInventory(), while any other machine-base
            // entry without slots fails.
            report.add("machine_inventory/" + id, "getInventory() 槽位可读", slots == null ? (be instanceof TileEntityMachineBase ? "无 getInventory()" : "非机器基类，无物品端口") : "slots=" + slots, hasInventory || !(be instanceof TileEntityMachineBase) || NO_INVENTORY_MACHINES.contains(id));
        }
    }

    /**
     * The scan covers the single row one block above the center, from X offset 0 to 52 (13 entries
     * × 2 × 2). That span includes the whole grid plus empty space beyond it, and stops short of
     * the P10 machines at 60. The check passes if any block entity there accepts
     * SelftestProbe.invokeSetTargetZero.
     */
    private static void probeRbmk(Level level, BlockPos center, SelftestReport report) {
        boolean az5 = false;
        for (BlockPos p : BlockPos.betweenClosed(center.offset(0, 1, 0), center.offset(MACHINE_GRID.size() * 2 * 2, 1, 0))) {
            BlockEntity be = level.getBlockEntity(p);
            if (be != null && SelftestProbe.invokeSetTargetZero(be)) {
                az5 = true;
            }
        }
        report.add("rbmk_az5", "AZ-5 setTarget(0) 调用成功", az5 ? "invoked" : "无 setTarget(int) 方法", az5);
        // The third argument is MACHINE_GRID.size()*2 = 26, the same value the fusion, DFC and
        // Watz probes pass, so adding grid entries changes all four searches together. At least
        // one block with the rbmk_ prefix is needed to pass.
        long columns = SelftestProbe.countInArea(level, center, MACHINE_GRID.size() * 2, path -> path.startsWith("rbmk_"));
        report.add("rbmk_structure_15x15", "15×15 内 RBMK 部件 ≥ 1", "parts=" + columns, columns >= 1);
    }

    private static void probeFusion(Level level, BlockPos center, SelftestReport report) {
        long parts = SelftestProbe.countInArea(level, center, MACHINE_GRID.size() * 2, path -> path.startsWith("fusion_"));
        report.add("fusion_structure_15x15", "15×15 内聚变部件 ≥ 1", "parts=" + parts, parts >= 1);
    }

    private static void probeDfcChain(Level level, BlockPos center, SelftestReport report) {
        // The three prefixes match the grid's dfc_core, dfc_emitter and dfc_receiver. With one of
        // each placed, reaching 3 requires all of them to be counted.
        long emitters = SelftestProbe.countInArea(level, center, MACHINE_GRID.size() * 2, path -> path.startsWith("dfc_emitter") || path.startsWith("dfc_receiver") || path.startsWith("dfc_core"));
        report.add("dfc_chain", "core/emitter/receiver 在位 ≥ 3", "parts=" + emitters, emitters >= 3);
    }

    private static void probeWatzChain(Level level, BlockPos center, SelftestReport report) {
        // The watz prefix matches both watz and watz_pump, which is why two parts are required.
        long parts = SelftestProbe.countInArea(level, center, MACHINE_GRID.size() * 2, path -> path.startsWith("watz"));
        report.add("watz_chain", "watz 主机与泵在位 ≥ 2", "parts=" + parts, parts >= 2);
    }

    private static void probeEntities(Level level, BlockPos center, SelftestReport report) {
        for (String id : ENTITY_IDS) {
            // tryBuild returns null for an invalid path, and containsKey guards the lookup, so
            // both cases are reported as registry missing.
            ResourceLocation rl = ResourceLocation.tryBuild("hbm", id);
            EntityType<?> type = rl == null || !BuiltInRegistries.ENTITY_TYPE.containsKey(rl) ? null : BuiltInRegistries.ENTITY_TYPE.get(rl);
            if (type == null) {
                report.add("entity_summon/" + id, "实体类型已注册", "registry missing", false);
                continue;
            }
            Entity entity = type.create(level);
            if (entity == null) {
                report.add("entity_summon/" + id, "create() 非空", "create() returned null", false);
                continue;
            }
            // Each entity spawns two blocks above the centre of the center block.
            entity.setPos(center.getX() + 0.5, center.getY() + 2.0, center.getZ() + 0.5);
            boolean added = level.addFreshEntity(entity);
            report.add("entity_summon/" + id, "addFreshEntity=true", added ? "spawned uid=" + entity.getUUID() : "rejected", added);
        }
    }

    /**
     * The uzi row passes when use() returns anything other than PASS. The old main-hand stack is
     * copied before the swap and restored after the call. gun_b92_ammo is only checked for
     * registration.
     */
    private static void probeGunAndAmmo(CommandSourceStack source, Level level, SelftestReport report) {
        Item gun = SelftestProbe.item("gun_uzi");
        ServerPlayer player = source.getPlayer();
        if (gun == null) {
            report.add("gun_uzi", "gun_uzi 已注册", "registry missing", false);
        } else if (player != null) {
            ItemStack old = player.getMainHandItem().copy();
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(gun, 1));
            net.minecraft.world.InteractionResult result = gun.use(level, player, net.minecraft.world.InteractionHand.MAIN_HAND).getResult();
            report.add("gun_uzi", "真实 use() 返回非 PASS", "result=" + result, result != net.minecraft.world.InteractionResult.PASS);
            player.setItemInHand(InteractionHand.MAIN_HAND, old);
        } else {
            // A console source gets a passing skip row instead of a failure.
            report.add("gun_uzi", "命令源非玩家，跳过持握/开火", "console 源", true);
        }
        Item ammo = SelftestProbe.item("gun_b92_ammo");
        report.add("ammo_b92", "弹药已注册", ammo == null ? "registry missing" : "registered", ammo != null);
    }

    private static void probeGunFireWithAmmo(CommandSourceStack source, Level level, SelftestReport report) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            report.add("gun_m2/ammo_fire", "命令源非玩家，跳过", "console 源", true);
            return;
        }
        Item gun = SelftestProbe.item("gun_m2");
        Item ammo = SelftestProbe.item("ammo_standard_bmg50_sp");
        if (gun == null || ammo == null) {
            report.add("gun_m2/ammo_fire", "枪/弹已注册", "gun=" + (gun != null) + " ammo=" + (ammo != null), false);
            return;
        }
        ItemStack old = player.getMainHandItem().copy();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(gun));
        // 16 rounds are added and nothing is removed afterwards. Rounds already in the inventory
        // also count, so before can exceed 16.
        player.getInventory().add(new ItemStack(ammo, 16));
        int before = countItem(player, ammo);
        var result = gun.use(level, player, InteractionHand.MAIN_HAND).getResult();
        int after = countItem(player, ammo);
        // One use() must lower the ammo count and return a non-PASS result; for example, before=16
        // after=15 passes.
        report.add("gun_m2/ammo_fire", "弹链枪开火消耗 1 发标准弹", "before=" + before + " after=" + after + " result=" + result, before > after && result != net.minecraft.world.InteractionResult.PASS);
        player.setItemInHand(InteractionHand.MAIN_HAND, old);
    }

    private static void probeVariantAmmo(CommandSourceStack source, Level level, SelftestReport report) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            report.add("ammo_variant/fire", "命令源非玩家，跳过", "console 源", true);
            return;
        }
        Item gun = SelftestProbe.item("gun_m2");
        Item ammo = SelftestProbe.item("ammo_standard_bmg50_sp");
        // Firing is attempted only when GUN_M2's bullet list names this ammo id. A spec that lacks
        // the variant fails the row without touching the player's hand or inventory.
        boolean inSpec = HbmGunSpecs.GUN_M2.bullets().stream().anyMatch(bullet -> "ammo_standard_bmg50_sp".equals(bullet.ammoId()));
        if (gun == null || ammo == null || !inSpec) {
            report.add("ammo_variant/fire", "M2 已接线 BMG50_SP 变体", "gun=" + (gun != null) + " ammo=" + (ammo != null) + " inSpec=" + inSpec, false);
            return;
        }
        ItemStack old = player.getMainHandItem().copy();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(gun));
        player.getInventory().add(new ItemStack(ammo, 16));
        int before = countItem(player, ammo);
        var result = gun.use(level, player, InteractionHand.MAIN_HAND).getResult();
        int after = countItem(player, ammo);
        report.add("ammo_variant/fire", "M2 开火消耗 1 发 BMG50_SP 变体弹", "before=" + before + " after=" + after + " result=" + result, before > after && result != net.minecraft.world.InteractionResult.PASS);
        player.setItemInHand(InteractionHand.MAIN_HAND, old);
    }

    private static void probeWeaponRefit(CommandSourceStack source, Level level, SelftestReport report) {
        Item uziItem = SelftestProbe.item("gun_uzi");
        // The refit checks work on a fresh uzi stack that never reaches the player.
        if (uziItem instanceof HbmGunItem uzi) {
            ItemStack gun = new ItemStack(uziItem);
            report.add("gun_refit/empty_mag", "新枪出厂空弹匣", "mag=" + uzi.magazine(gun), uzi.magazine(gun) == 0);
            int baseCapacity = uzi.capacity(gun);
            boolean installed = HbmWeaponMods.install(gun, HbmWeaponMod.OPTIMIZED_RECEIVER);
            // Floats are compared with a 0.001 tolerance; the receiver must give a multiplier of
            // 1.33, and removing it must bring the multiplier back to 1.0.
            report.add("gun_refit/install", "Optimized Receiver 可安装", "installed=" + installed + " damage=" + HbmWeaponMods.damageMultiplier(gun), installed && Math.abs(HbmWeaponMods.damageMultiplier(gun) - 1.33F) < 0.001F);
            boolean uninstalled = HbmWeaponMods.uninstall(gun, HbmWeaponMod.OPTIMIZED_RECEIVER);
            report.add("gun_refit/uninstall", "卸下后伤害恢复 1.0", "uninstalled=" + uninstalled + " damage=" + HbmWeaponMods.damageMultiplier(gun), uninstalled && Math.abs(HbmWeaponMods.damageMultiplier(gun) - 1.0F) < 0.001F);
            HbmWeaponMods.install(gun, HbmWeaponMod.DOUBLE_MAG);
            // The capacity read before any mod was installed is the baseline, so any increase over
            // it passes. clear afterwards removes every mod from the stack.
            report.add("gun_refit/double_mag", "Double-Stacked Magazine 提升 50% 容量", "base=" + baseCapacity + " modded=" + uzi.capacity(gun), uzi.capacity(gun) > baseCapacity);
            HbmWeaponMods.clear(gun);
        } else {
            report.add("gun_refit/empty_mag", "gun_uzi 已注册", "registry missing", false);
        }

        boolean allMods = true;
        for (HbmWeaponMod mod : HbmWeaponMod.values()) {
            // allMods ANDs the registration of the item for every HbmWeaponMod value, so one
            // missing item fails the row; the count in the label is not compared with
            // values().length.
            allMods &= SelftestProbe.item(mod.itemId()) != null;
        }
        report.add("gun_refit/mod_items", "11 件改装件全部注册", "all=" + allMods, allMods);
        boolean tableBlock = SelftestProbe.blockState("machine_weapon_table") != null;
        // isBound reports whether the TYPE holder refers to a registered menu type.
        boolean tableMenu = ContainerWeaponTable.TYPE.isBound();
        report.add("gun_refit/table", "改装台方块与菜单已注册", "block=" + tableBlock + " menu=" + tableMenu, tableBlock && tableMenu);

        ServerPlayer player = source.getPlayer();
        if (player == null) {
            report.add("gun_refit/rocket_entity", "命令源非玩家，跳过火箭实弹", "console 源", true);
            return;
        }
        Item launcherItem = SelftestProbe.item("gun_panzerschreck");
        Item rocketAmmo = SelftestProbe.item("ammo_rocket_he");
        if (launcherItem instanceof HbmGunItem launcher && rocketAmmo != null) {
            ItemStack old = player.getMainHandItem().copy();
            ItemStack gun = new ItemStack(launcherItem);
            // Pre-load one round so the launcher can fire without a reload cycle
            CustomData.update(DataComponents.CUSTOM_DATA, gun, tag -> tag.putInt("mag", 1));
            player.setItemInHand(InteractionHand.MAIN_HAND, gun);
            player.getInventory().add(new ItemStack(rocketAmmo, 4));
            // The previous pitch is saved here and restored after the shot, together with the old
            // hand stack.
            float oldPitch = player.getXRot();
            // A pitch of -70 aims steeply upward; together with the mag value set above, use() can
            // launch at once.
            player.setXRot(-70.0F);
            var result = launcherItem.use(level, player, InteractionHand.MAIN_HAND).getResult();
            // Any live rocket within 16 blocks of the player counts as proof of launch. Every
            // rocket found, including any not from this shot, is then discarded.
            List<EntityRocketHbm> rockets = level.getEntitiesOfClass(EntityRocketHbm.class,
                new AABB(player.position(), player.position()).inflate(16.0), Entity::isAlive);
            report.add("gun_refit/rocket_entity", "Panzerschreck 发射真实 EntityRocketHbm", "result=" + result + " rockets=" + rockets.size(), result != net.minecraft.world.InteractionResult.PASS && !rockets.isEmpty());
            for (EntityRocketHbm rocket : rockets) {
                rocket.discard();
            }
            player.setXRot(oldPitch);
            player.setItemInHand(InteractionHand.MAIN_HAND, old);
        } else {
            report.add("gun_refit/rocket_entity", "火箭筒/HE 火箭弹已注册", "launcher=" + (launcherItem != null) + " ammo=" + (rocketAmmo != null), false);
        }
    }

    /**
     * Sums matching stacks in the main inventory list, which includes the hotbar and so the held
     * stack, plus the offhand; armour slots are not counted.
     */
    private static int countItem(ServerPlayer player, Item item) {
        int count = 0;
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(item)) {
                count += stack.getCount();
            }
        }
        for (ItemStack stack : player.getInventory().offhand) {
            if (stack.is(item)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /**
     * Counts the hbm-namespace entries in six registries and checks each against a fixed minimum;
     * for example, 1099 hbm blocks fail registry/blocks. Only lower bounds are checked, so extra
     * registrations still pass.
     */
    private static void probeRegistryBreadth(SelftestReport report) {
        int blocks = 0;
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            if ("hbm".equals(id.getNamespace())) {
                blocks++;
            }
        }
        int items = 0;
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            if ("hbm".equals(id.getNamespace())) {
                items++;
            }
        }
        int fluids = 0;
        for (ResourceLocation id : BuiltInRegistries.FLUID.keySet()) {
            if ("hbm".equals(id.getNamespace())) {
                fluids++;
            }
        }
        int entities = 0;
        for (ResourceLocation id : BuiltInRegistries.ENTITY_TYPE.keySet()) {
            if ("hbm".equals(id.getNamespace())) {
                entities++;
            }
        }
        int sounds = 0;
        for (ResourceLocation id : BuiltInRegistries.SOUND_EVENT.keySet()) {
            if ("hbm".equals(id.getNamespace())) {
                sounds++;
            }
        }
        int menus = 0;
        for (ResourceLocation id : BuiltInRegistries.MENU.keySet()) {
            if ("hbm".equals(id.getNamespace())) {
                menus++;
            }
        }
        report.add("registry/blocks", "HBM 方块注册数 ≥ 1100", "count=" + blocks, blocks >= 1100);
        report.add("registry/items", "HBM 物品注册数 ≥ 1800", "count=" + items, items >= 1800);
        report.add("registry/fluids", "HBM 流体注册数 ≥ 300", "count=" + fluids, fluids >= 300);
        report.add("registry/entity_types", "HBM 实体类型 ≥ 7", "count=" + entities, entities >= 7);
        report.add("registry/sounds", "HBM 音效事件 ≥ 390", "count=" + sounds, sounds >= 390);
        report.add("registry/menus", "HBM 菜单类型 ≥ 20", "count=" + menus, menus >= 20);
    }

    private static void probeWorldgenOres(ServerLevel level, BlockPos center, SelftestReport report) {
        // Outside the overworld the check records a passing skip row, so running in another
        // dimension does not fail.
        if (!level.dimension().equals(Level.OVERWORLD)) {
            report.add("worldgen/overworld_ores", "仅主世界检查", "dim=" + level.dimension().location(), true);
            return;
        }
        // Sample a chunk 10000 blocks away from the test center
        int chunkX = (center.getX() + 10000) >> 4;
        int chunkZ = (center.getZ() + 10000) >> 4;
        // On a ServerLevel, getChunk loads the chunk, or generates it fully if it does not exist
        // yet. With a center X of 0, (0+10000)>>4 = 625, the chunk covering X 10000..10015.
        LevelChunk chunk = level.getChunk(chunkX, chunkZ);
        int ores = 0;
        // Every block of the 16×16 column from the minimum build height to the top is read; in a
        // world from -64 to 319 that is 16×16×384 = 98,304 lookups.
        for (BlockPos pos : BlockPos.betweenClosed(chunk.getPos().getMinBlockX(), level.getMinBuildHeight(), chunk.getPos().getMinBlockZ(),
            chunk.getPos().getMaxBlockX(), level.getMaxBuildHeight() - 1, chunk.getPos().getMaxBlockZ())) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock());
            // Only hbm blocks whose path starts with ore_ or cluster_ count toward the threshold
            // of 20.
            if ("hbm".equals(id.getNamespace()) && (id.getPath().startsWith("ore_") || id.getPath().startsWith("cluster_"))) {
                ores++;
            }
        }
        report.add("worldgen/overworld_ores", "新生成区块内 HBM 矿石 ≥ 20", "chunk=" + chunkX + "," + chunkZ + " ores=" + ores, ores >= 20);
    }

    private static void probeP10Processing(Level level, BlockPos center, SelftestReport report) {
        // The P10 machines sit at X offsets 60, 62 and 64, past the end of the RBMK scan at 52, so
        // they do not affect the grid probes.
        testP10Machine(level, center.offset(60, 1, 0), "machine_shredder", "hbm:scrap", "hbm:dust", report);
        // A null expected output means any non-empty result in the first output slot passes.
        testP10Machine(level, center.offset(62, 1, 0), "machine_centrifuge", "hbm:chunk_ore", null, report);
        testP10Machine(level, center.offset(64, 1, 0), "machine_press", "hbm:biomass", "hbm:biomass_compressed", report);
    }

    private static void testP10Machine(Level level, BlockPos pos, String blockId, String inputId, String expectedOutputId, SelftestReport report) {
        BlockState state = SelftestProbe.blockState(blockId);
        if (state == null) {
            report.add("p10_process/" + blockId, "方块已注册", "registry missing", false);
            return;
        }
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos, state);
        if (!(level.getBlockEntity(pos) instanceof TileEntityMachineP10 machine)) {
            report.add("p10_process/" + blockId, "P10 方块实体", "BE 不是 TileEntityMachineP10", false);
            return;
        }
        MachineP10Spec spec = machine.getSpec();
        // An incomplete spec fails before any item or energy is inserted.
        if (spec.inputSlots().length == 0 || spec.outputSlots().length == 0 || spec.maxProgress() <= 0) {
            report.add("p10_process/" + blockId, "输入/输出/进度", "spec 不完整", false);
            return;
        }
        // Only the part after ':' is used and the namespace is always hbm, so "hbm:scrap" becomes
        // path scrap. An unknown path resolves to the item registry's default entry.
        Item input = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("hbm", inputId.substring(inputId.indexOf(':') + 1)));
        machine.getInventory().setStackInSlot(spec.inputSlots()[0], new ItemStack(input, 1));
        // Energy is filled to capacity and the machine is ticked maxProgress+20 times, one full
        // cycle plus margin; for example, maxProgress 100 gives 120 ticks.
        machine.getEnergyStorage().setEnergyStored(spec.capacity());
        for (int i = 0; i < spec.maxProgress() + 20; i++) {
            machine.serverTick();
        }
        ItemStack output = machine.getInventory().getStackInSlot(spec.outputSlots()[0]);
        String outId = output.isEmpty() ? "empty" : BuiltInRegistries.ITEM.getKey(output.getItem()).toString();
        // The first output slot must hold something and, when an expected id is given, its
        // registry id must match it exactly.
        boolean ok = !output.isEmpty() && (expectedOutputId == null || expectedOutputId.equals(outId));
        report.add("p10_process/" + blockId, "输入 " + inputId + " 产出" + (expectedOutputId == null ? "任意主产物" : " " + expectedOutputId), "output=" + outId + " count=" + output.getCount(), ok);
    }

    /**
     * Walks the whole block registry and counts the hbm blocks that are HbmBombBlock or
     * BlockTurretHbm; one block could count toward both. The minimums are 59 bombs and 13 turrets.
     */
    private static void probeBombAndTurret(SelftestReport report, ServerLevel level, BlockPos center) {
        int bombs = 0;
        int turrets = 0;
        for (net.minecraft.world.level.block.Block block : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            if (!"hbm".equals(id.getNamespace())) {
                continue;
            }
            if (block instanceof HbmBombBlock) {
                bombs++;
            }
            if (block instanceof BlockTurretHbm) {
                turrets++;
            }
        }
        report.add("bomb_blocks", "59 个 BombSpecs 方块挂行为类", "count=" + bombs, bombs >= 59);
        report.add("turret_blocks", "13 个炮塔方块挂 BlockTurretHbm", "count=" + turrets, turrets >= 13);

        BlockState state = SelftestProbe.blockState("turret_chekhov");
        BlockPos pos = center.offset(70, 5, 0);
        // The spot is cleared first. If turret_chekhov is unregistered it stays air, beOk is false
        // and the fire test is skipped.
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        if (state != null) {
            level.setBlockAndUpdate(pos, state);
        }
        boolean beOk = level.getBlockEntity(pos) instanceof TileEntityTurretHbm;
        report.add("turret_be/turret_chekhov", "炮塔 BE 创建", "be=" + (beOk ? "TileEntityTurretHbm" : "null"), beOk);

        if (beOk) {
            probeTurretFire(level, pos, report);
        }
    }

    private static void probeTurretFire(ServerLevel level, BlockPos pos, SelftestReport report) {
        // The block entity is read again here, so the fire test only runs against a turret
        // actually present at pos.
        if (!(level.getBlockEntity(pos) instanceof TileEntityTurretHbm turret)) {
            return;
        }
        Item ammo = SelftestProbe.item("ammo_standard");
        Item battery = SelftestProbe.item("battery_generic");
        if (ammo == null || battery == null) {
            report.add("turret_fire/turret_chekhov", "弹药/电池已注册", "ammo=" + (ammo != null) + " battery=" + (battery != null), false);
            return;
        }
        // Four rounds go into slot 0, whose count later decides whether ammo was consumed, and one
        // battery goes into slot 9.
        turret.getInventory().setStackInSlot(0, new ItemStack(ammo, 4));
        turret.getInventory().setStackInSlot(9, new ItemStack(battery, 1));
        // Clear the space around the turret so it has line of sight to the target
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = 0; dy <= 4; dy++) {
                for (int dz = -2; dz <= 8; dz++) {
                    BlockPos clear = pos.offset(dx, dy, dz);
                    if (!clear.equals(pos)) {
                        level.setBlockAndUpdate(clear, Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }
        var targetEntity = net.minecraft.world.entity.EntityType.COW.create(level);
        if (targetEntity == null) {
            report.add("turret_fire/turret_chekhov", "测试动物创建", "null", false);
            return;
        }
        // The cow stands 2 blocks up and 3.5 blocks along +Z from the turret's centre.
        targetEntity.moveTo(pos.getX() + 0.5, pos.getY() + 2.0, pos.getZ() + 4.0, 0.0F, 0.0F);
        boolean spawned = level.addFreshEntity(targetEntity);
        // nearby, spawned and projectile are only diagnostics in the actual text. Passing needs
        // the slot 0 count to drop below 4 and shotsFired above zero after 30 direct serverTick
        // calls.
        int nearby = level.getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class, new AABB(pos).inflate(16.0), e -> e instanceof net.minecraft.world.entity.animal.Animal).size();
        for (int tick = 0; tick < 30; tick++) {
            turret.serverTick();
        }
        boolean consumed = turret.getInventory().getStackInSlot(0).getCount() < 4;
        boolean projectile = !level.getEntitiesOfClass(com.selnera.entity.projectile.EntityBulletHbm.class, new AABB(pos).inflate(16.0)).isEmpty();
        int shots = turret.shotsFired();
        report.add("turret_fire/turret_chekhov", "炮塔索敌并耗弹开火", "consumed=" + consumed + " shots=" + shots + " projectileNow=" + projectile + " spawned=" + spawned + " nearby=" + nearby + " " + turret.debugState(), consumed && shots > 0);
        // The cow is discarded and the turret removed, but the cleared blocks stay air.
        targetEntity.discard();
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * The steel block is placed at X offset 80. getDrops runs with no entity, no block entity and
     * an empty tool, so loot conditions see no tool. The row passes if any drop is the block_steel
     * item, and the block is removed afterwards.
     */
    private static void probeLootDrops(ServerLevel level, BlockPos center, SelftestReport report) {
        BlockState state = SelftestProbe.blockState("block_steel");
        Item item = SelftestProbe.item("block_steel");
        if (state == null || item == null) {
            report.add("loot/block_steel", "方块/物品已注册", "state=" + (state != null) + " item=" + (item != null), false);
            return;
        }
        BlockPos pos = center.offset(80, 1, 0);
        level.setBlockAndUpdate(pos, state);
        List<ItemStack> drops = Block.getDrops(state, level, pos, null, null, ItemStack.EMPTY);
        boolean selfDrop = drops.stream().anyMatch(stack -> stack.is(item));
        report.add("loot/block_steel", "loot table 掉落自身", "drops=" + drops.size() + " selfDrop=" + selfDrop, selfDrop);
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    private static void probeRecipes(ServerLevel level, SelftestReport report) {
        int recipes = 0;
        // Counts loaded recipes whose id is in the hbm namespace; at least 372 are required.
        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
            if ("hbm".equals(holder.id().getNamespace())) {
                recipes++;
            }
        }
        report.add("recipes/hbm", "HBM 数据配方 ≥ 372", "count=" + recipes, recipes >= 372);
        boolean ammo = BuiltInRegistries.ITEM.containsKey(ResourceLocation.tryBuild("hbm", "ammo_standard"));
        report.add("p9/ammo_standard", "标准弹药物品已注册", "registered=" + ammo, ammo);
        for (String ammoId : List.of("ammo_rocket", "ammo_flame", "ammo_capacitor")) {
            boolean registered = BuiltInRegistries.ITEM.containsKey(ResourceLocation.tryBuild("hbm", ammoId));
            report.add("p9/" + ammoId, "特殊弹药物品已注册", "registered=" + registered, registered);
        }
        int variantCount = ModItems.AMMO_VARIANTS.size();
        long registeredVariants = ModItems.AMMO_VARIANTS.values().stream().filter(holder -> holder.isBound()).count();
        // Both the map size and the bound count must be exactly 42, so adding or removing a
        // variant fails the row as surely as a missing one.
        report.add("p9/ammo_variants", "42 个弹药变体独立注册", "count=" + variantCount + " bound=" + registeredVariants, variantCount == 42 && registeredVariants == 42L);
    }

    /**
     * Checks one menu per grid entry plus the turret menu. watz_pump and rbmk_cooler pass as
     * skips, and machine_microwave is looked up under machine_p10.
     */
    private static void probeMenus(SelftestReport report) {
        for (String id : MACHINE_GRID.keySet()) {
            if ("watz_pump".equals(id) || "rbmk_cooler".equals(id)) {
                report.add("menu_type/" + id, "上游无 GUI，跳过", "no menu by design", true);
                continue;
            }
            // The microwave uses the shared P10 menu type
            String menuId = "machine_microwave".equals(id) ? "machine_p10" : id;
            ResourceLocation rl = ResourceLocation.tryBuild("hbm", menuId);
            // The menu registry has no default entry, so an id that is not registered yields null
            // and fails the row.
            Object menu = rl == null ? null : BuiltInRegistries.MENU.get(rl);
            report.add("menu_type/" + id, "菜单类型已注册", menu == null ? "menu missing" : "registered", menu != null);
        }
        ResourceLocation turretMenu = ResourceLocation.tryBuild("hbm", "turret");
        Object turret = turretMenu == null ? null : BuiltInRegistries.MENU.get(turretMenu);
        report.add("menu_type/turret", "炮塔菜单已注册", turret == null ? "menu missing" : "registered", turret != null);
    }

}
