package com.selnera.selftest;

import java.lang.reflect.Method;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Small lookup and reflection helpers for the self-test:
 * <ul>
 *   <li>{@link #item} / {@link #blockState} — registry resolution</li>
 *   <li>{@link #inventorySlots} — does this BE have a getInventory() that returns a real handler</li>
 *   <li>{@link #invokeSetTargetZero} — setTarget(0) for either int or double signatures</li>
 *   <li>{@link #countInArea} — counts matching hbm blocks around a position</li>
 * </ul>
 */
final class SelftestProbe {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private SelftestProbe() {}

    // ---------------------------------------------------------------------
    // Registry helpers
    // ---------------------------------------------------------------------

    /** Returns the default blockstate for the given hbm: id, or null. */
    static BlockState blockState(String id) {
        ResourceLocation rl = ResourceLocation.tryBuild("hbm", id);
        if (rl == null || !BuiltInRegistries.BLOCK.containsKey(rl)) return null;
        Block b = BuiltInRegistries.BLOCK.get(rl);
        return b == null ? null : b.defaultBlockState();
    }

    /**
     * Resolves in the hbm namespace, the same way blockState does.
     */
    static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.tryBuild("hbm", id));
    }

    /**
     * Returns the slot count of the BE's exposed inventory, or null if there
     * is no public getInventory()/getSlots() or the inventory is null.
     * Returns -1 if the reflective call fails or does not yield an Integer.
     */
    static Integer inventorySlots(BlockEntity be) {
        if (be == null) return null;
        try {
            // getMethod finds only public methods, inherited ones included. A missing getInventory
            // or getSlots lands in the NoSuchMethodException branch and gives null.
            Method getter = be.getClass().getMethod("getInventory");
            Object inv = getter.invoke(be);
            if (inv == null) return null;
            Method getSlots = inv.getClass().getMethod("getSlots");
            // A primitive int return arrives boxed as Integer. Any other return type fails the
            // cast and yields -1.
            return (Integer) getSlots.invoke(inv);
        } catch (NoSuchMethodException e) {
            // No inventory accessor exposed.
            return null;
        } catch (ReflectiveOperationException | ClassCastException e) {
            // Method exists but errored — caller distinguishes -1.
            return -1;
        }
    }

    /** Calls setTarget(0) on the BE; returns whether the call succeeded. */
    static boolean invokeSetTargetZero(BlockEntity be) {
        if (be == null) return false;
        // Try int overload first, then double.
        try {
            // An int overload that exists but throws returns false here without trying the double
            // overload. Only a missing int overload falls through.
            Method m = be.getClass().getMethod("setTarget", int.class);
            m.invoke(be, 0);
            return true;
        } catch (NoSuchMethodException ignored) {
            // fall through
        } catch (ReflectiveOperationException e) {
            return false;
        }
        try {
            Method m = be.getClass().getMethod("setTarget", double.class);
            m.invoke(be, 0.0);
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------------
    // Area scan
    // ---------------------------------------------------------------------

    /**
     * Count hbm blocks whose path matches the predicate within `radius` horizontal blocks
     * of `center`, vertical range from one below to two above (4 layers).
     */
    static long countInArea(Level level, BlockPos center, int radius, Predicate<String> idMatch) {
        long count = 0;
        // Scans (2·radius+1)² columns by 4 layers; radius 2 gives 5·5·4 = 100 positions. A
        // negative radius scans nothing and returns 0.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -1; dy <= 2; dy++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(pos);
                    // Air is skipped before the registry lookup, so it is never counted even if
                    // the predicate would accept its path.
                    if (state.isAir()) continue;
                    ResourceLocation rl = BuiltInRegistries.BLOCK.getKey(state.getBlock());
                    // The predicate sees only the path, e.g. "foo" for hbm:foo. Blocks from other
                    // namespaces are never counted.
                    if (rl != null && "hbm".equals(rl.getNamespace()) && idMatch.test(rl.getPath())) {
                        count++;
                    }
                }
            }
        }
        return count;
    }
}
