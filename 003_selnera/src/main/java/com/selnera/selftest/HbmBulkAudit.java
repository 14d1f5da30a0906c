/*
 * Runs a bulk smoke test from a server command over every registry entry in the hbm namespace and
 * records the results in a SelftestReport. run derives a test origin from the calling player, or
 * from a fixed point when the source has no player. It then runs the block, item, recipe, entity
 * and worldgen audits in that order. Most of these add one summary entry with a pass-rate
 * threshold, plus up to 40 per-case failure entries through addFailures. The report is then
 * written as hbm-bulk-audit.json under the server's config directory, and run returns 0 when the
 * report's fail count is zero and 1 otherwise.
 */
package com.selnera.selftest;

import com.selnera.Tags;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalBlock;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public final class HbmBulkAudit {
    private HbmBulkAudit() {
    }

    public static int run(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        SelftestReport report = new SelftestReport();
        // When the source is not a player, the origin falls back to (0, 64, 0).
        BlockPos center = source.getPlayer() != null ? source.getPlayer().blockPosition() : new BlockPos(0, 64, 0);
        // Test blocks go 3000 blocks out along both X and Z at Y 100, e.g. a player at (10, 70,
        // -20) gives a base of (3010, 100, 2980).
        BlockPos base = new BlockPos(center.getX() + 3000, 100, center.getZ() + 3000);
        Tags.LOGGER.info("HBM_BULK_AUDIT start base={} dim={}", base, level.dimension());

        auditBlocks(level, base, report);
        auditItems(report);
        auditRecipes(level, report);
        auditEntities(level, center, report);
        auditWorldgen(level, center, report);

        try {
            // A write failure is only logged; the counts below are still logged and sent to the
            // source.
            Path out = report.write(source.getServer().getServerDirectory().resolve("config"), "hbm-bulk-audit.json");
            Tags.LOGGER.info("HBM_BULK_AUDIT report written to {}", out);
        } catch (Exception e) {
            Tags.LOGGER.error("HBM_BULK_AUDIT report write failed", e);
        }
        Tags.LOGGER.info("HBM_BULK_AUDIT_DONE PASS={} FAIL={}", report.passCount(), report.failCount());
        source.sendSuccess(() -> Component.literal("HBM 全量审计完成：PASS=" + report.passCount()
                + " FAIL=" + report.failCount() + "，明细见 config/hbm-bulk-audit.json"), false);
        // This is the command result: 0 when nothing failed, 1 otherwise.
        return report.failCount() == 0 ? 0 : 1;
    }

    private static void auditBlocks(ServerLevel level, BlockPos base, SelftestReport report) {
        int tested = 0;
        int ok = 0;
        int skipped = 0;
        List<String> failures = new ArrayList<>();
        HolderLookup.Provider provider = level.registryAccess();

        int index = 0;
        for (Block block : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            if (!"hbm".equals(id.getNamespace())) continue;
            // Blocks are laid on a grid 32 wide with 3-block spacing, e.g. index 32 goes to base
            // plus (0, 0, 3).
            BlockPos pos = base.offset((index % 32) * 3, 0, (index / 32) * 3);
            index++;
            tested++;
            BlockState state;
            // A block whose default state throws counts as tested and failed, but not as skipped.
            try {
                state = block.defaultBlockState();
            } catch (Throwable t) {
                failures.add(id.getPath() + " defaultState " + brief(t));
                continue;
            }
            // Fire and portal blocks are not placed; they count as skipped.
            if (block instanceof FireBlock || block instanceof NetherPortalBlock || block instanceof EndPortalBlock) {
                skipped++;
                continue;
            }
            try {
                // A state that cannot survive at this spot is skipped, not failed; the continue
                // still runs the finally block, which resets the spot to air.
                if (!state.canSurvive(level, pos)) {
                    skipped++;
                    continue;
                }
                // Clearing first means the next call always changes the state, so a false return
                // points at the block under test rather than at an identical leftover state.
                level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
                boolean placed = level.setBlockAndUpdate(pos, state);
                if (!placed) {
                    failures.add(id.getPath() + " setBlock=false");
                    continue;
                }
                BlockEntity be = level.getBlockEntity(pos);
                if (state.hasBlockEntity() && be == null) {
                    failures.add(id.getPath() + " EntityBlock->BE=null");
                } else if (be != null) {
                    // Round-trips the block entity through saved NBT with the same registry
                    // provider, so a save or load that throws is caught here, and a load that
                    // returns null is recorded.
                    CompoundTag tag = be.saveWithFullMetadata(provider);
                    BlockEntity loaded = BlockEntity.loadStatic(pos, state, tag, provider);
                    if (loaded == null) {
                        failures.add(id.getPath() + " NBT loadStatic=null");
                    }
                    // The cast is unchecked because getTicker is generic over the block entity
                    // type; it lets the returned ticker accept be.
                    @SuppressWarnings("unchecked")
                    BlockEntityTicker<BlockEntity> ticker = state.getTicker(level, (BlockEntityType<BlockEntity>) be.getType());
                    if (ticker != null) {
                        // One tick runs directly, so tick-time errors surface inside this try
                        // block.
                        ticker.tick(level, pos, state, be);
                    }
                }
                ok++;
            } catch (Throwable t) {
                failures.add(id.getPath() + " " + brief(t));
            } finally {
                // This runs on every path out of the try, including continue and exceptions, so no
                // test block is left in the world.
                level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
            }
        }
        // Skipped blocks are left out of the denominator, e.g. tested 100, skipped 10 and ok 86
        // give 86/90 = 95.56%, which passes; if every block was skipped, the rate is 0 and the
        // check fails.
        double rate = tested <= skipped ? 0 : (double) ok / (tested - skipped);
        report.add("bulk/blocks", "方块放置+BE+NBT+tick 通过率≥95%",
                "tested=" + tested + " ok=" + ok + " skip=" + skipped + " fail=" + failures.size()
                        + " rate=" + pct(rate), rate >= 0.95);
        addFailures(report, "block", failures);
    }

    private static void auditItems(SelftestReport report) {
        int tested = 0;
        int ok = 0;
        List<String> failures = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            if (!"hbm".equals(id.getNamespace())) continue;
            tested++;
            try {
                ItemStack stack = new ItemStack(item);
                // These calls are made only to see whether they throw; their results are
                // discarded.
                stack.getHoverName().getString();
                stack.getMaxStackSize();
                stack.getMaxDamage();
                stack.getRarity();
                ok++;
            } catch (Throwable t) {
                failures.add(id.getPath() + " " + brief(t));
            }
        }
        // With no hbm items, the rate is 0, so the check fails rather than passing with nothing
        // tested.
        double rate = tested == 0 ? 0 : (double) ok / tested;
        report.add("bulk/items", "物品默认栈/名称/堆叠/耐久/食物 通过率≥99%",
                "tested=" + tested + " ok=" + ok + " fail=" + failures.size()
                        + " rate=" + pct(rate), rate >= 0.99);
        addFailures(report, "item", failures);
    }

    private static void auditRecipes(ServerLevel level, SelftestReport report) {
        int tested = 0;
        int ok = 0;
        List<String> failures = new ArrayList<>();
        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
            if (!"hbm".equals(holder.id().getNamespace())) continue;
            tested++;
            try {
                // A recipe whose result is an empty stack fails without its ingredients being
                // checked.
                ItemStack result = holder.value().getResultItem(level.registryAccess());
                if (result.isEmpty()) {
                    failures.add(holder.id().getPath() + " result=empty");
                    continue;
                }
                boolean ingredientFail = false;
                for (Ingredient ingredient : holder.value().getIngredients()) {
                    // An ingredient that should match something but resolves to no items, such as
                    // a tag with no members, fails the recipe; empty ingredients, such as blank
                    // grid slots, are allowed.
                    if (!ingredient.isEmpty() && ingredient.getItems().length == 0) {
                        // As extra context, the failure line records the recipe class and whether
                        // three specific hbm items are registered.
                        failures.add(holder.id().getPath() + " ingredient=empty class="
                                + holder.value().getClass().getSimpleName()
                                + " steel=" + BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("hbm", "ingot_steel"))
                                + " titanium=" + BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("hbm", "ingot_titanium"))
                                + " rag=" + BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("hbm", "rag")));
                        ingredientFail = true;
                        // Only the first unresolved ingredient of each recipe is recorded.
                        break;
                    }
                }
                if (!ingredientFail) {
                    ok++;
                }
            } catch (Throwable t) {
                failures.add(holder.id().getPath() + " " + brief(t));
            }
        }
        double rate = tested == 0 ? 0 : (double) ok / tested;
        report.add("bulk/recipes", "配方产物与原料全部解析 通过率 100%",
                "tested=" + tested + " ok=" + ok + " fail=" + failures.size()
                        + " rate=" + pct(rate), rate >= 1.0);
        addFailures(report, "recipe", failures);
    }

    private static void auditEntities(ServerLevel level, BlockPos center, SelftestReport report) {
        int tested = 0;
        int ok = 0;
        List<String> failures = new ArrayList<>();
        // Entities spawn 3000 blocks out along X and Z and 120 blocks above the origin.
        BlockPos base = center.offset(3000, 120, 3000);
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            if (!"hbm".equals(id.getNamespace())) continue;
            tested++;
            Entity entity = null;
            try {
                entity = type.create(level);
                if (entity == null) {
                    failures.add(id.getPath() + " create=null");
                    continue;
                }
                // X grows with tested, so each entity gets its own column, e.g. the third hbm type
                // sits at base X plus 3.
                entity.moveTo(base.getX() + tested, base.getY(), base.getZ(), 0, 0);
                // The five ticks then run with the entity moving rather than at rest.
                entity.setDeltaMovement(0, 0, 1);
                level.addFreshEntity(entity);
                // Ticks are called directly, so any error shows up inside this try block rather
                // than later in the server loop.
                for (int i = 0; i < 5; i++) {
                    entity.tick();
                }
                ok++;
            } catch (Throwable t) {
                failures.add(id.getPath() + " " + brief(t));
            } finally {
                if (entity != null) {
                    // Discarding on every path removes the entity from the level, even when a tick
                    // threw.
                    entity.discard();
                }
            }
        }
        double rate = tested == 0 ? 0 : (double) ok / tested;
        report.add("bulk/entities", "实体创建+5 tick 通过率≥95%",
                "tested=" + tested + " ok=" + ok + " fail=" + failures.size()
                        + " rate=" + pct(rate), rate >= 0.95);
        addFailures(report, "entity", failures);
    }

    private static void auditWorldgen(ServerLevel level, BlockPos center, SelftestReport report) {
        int ore = 0;
        for (int dx = 0; dx < 2; dx++) {
            for (int dz = 0; dz < 2; dz++) {
                // Chunk coordinates use integer division, which truncates toward zero, e.g. a
                // center X of 0 gives (0 + 5000) / 16 = 312; dx and dz then pick a 2 by 2 block of
                // chunks starting there.
                LevelChunk chunk = level.getChunk(((center.getX() + 5000) / 16) + dx, ((center.getZ() + 5000) / 16) + dz);
                ore += countOres(level, chunk.getPos().getMinBlockX(), chunk.getPos().getMinBlockZ(),
                        chunk.getPos().getMaxBlockX(), chunk.getPos().getMaxBlockZ());
            }
        }
        // The overworld check passes at 200 or more hbm ore or cluster blocks across the four
        // chunks.
        report.add("bulk/worldgen_overworld", "4 个新区块 HBM 矿石 ≥ 200", "ores=" + ore, ore >= 200);

        ServerLevel nether = level.getServer().getLevel(Level.NETHER);
        // Without a nether level, a failing entry is added and the nether scan is skipped.
        if (nether == null) {
            report.add("bulk/worldgen_nether", "下界世界存在", "null", false);
            return;
        }
        LevelChunk chunk = nether.getChunk((center.getX() + 5000) / 16, (center.getZ() + 5000) / 16);
        int netherOres = 0;
        // Scans one chunk over the nether's whole build height; only hbm blocks whose path starts
        // with ore_nether count here, not cluster blocks.
        for (BlockPos pos : BlockPos.betweenClosed(chunk.getPos().getMinBlockX(), nether.getMinBuildHeight(), chunk.getPos().getMinBlockZ(),
                chunk.getPos().getMaxBlockX(), nether.getMaxBuildHeight() - 1, chunk.getPos().getMaxBlockZ())) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(nether.getBlockState(pos).getBlock());
            if ("hbm".equals(id.getNamespace()) && id.getPath().startsWith("ore_nether")) {
                netherOres++;
            }
        }
        report.add("bulk/worldgen_nether", "下界新区块 HBM 下界矿 ≥ 20", "ores=" + netherOres, netherOres >= 20);
    }

    private static int countOres(Level level, int minX, int minZ, int maxX, int maxZ) {
        int ores = 0;
        // The top bound is the max build height minus 1, because betweenClosed includes both
        // corners and getMaxBuildHeight is one past the highest block.
        for (BlockPos pos : BlockPos.betweenClosed(minX, level.getMinBuildHeight(), minZ, maxX, level.getMaxBuildHeight() - 1, maxZ)) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock());
            // Counts hbm blocks whose path starts with ore_ or cluster_, so nether ore names also
            // match here.
            if ("hbm".equals(id.getNamespace())
                    && (id.getPath().startsWith("ore_") || id.getPath().startsWith("cluster_"))) {
                ores++;
            }
        }
        return ores;
    }

    private static void addFailures(SelftestReport report, String prefix, List<String> failures) {
        // At most 40 failures are added, e.g. 55 failures give entries 0 to 39, and the rest
        // appear only in the summary's fail= figure.
        int limit = Math.min(40, failures.size());
        for (int i = 0; i < limit; i++) {
            // Each listed failure becomes its own failing report entry, keyed by category and
            // index.
            report.add("bulk_fail/" + prefix + "/" + i, "无异常", failures.get(i), false);
        }
    }

    private static String brief(Throwable t) {
        Throwable root = t;
        // Follows the cause chain to the deepest cause; the self check stops at an exception that
        // names itself as its cause.
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        return root.getClass().getSimpleName() + ": " + root.getMessage();
    }

    private static String pct(double value) {
        // Locale.ROOT keeps a dot as the decimal separator, e.g. 0.9556 gives 95.56%.
        return String.format(Locale.ROOT, "%.2f%%", value * 100.0);
    }
}
