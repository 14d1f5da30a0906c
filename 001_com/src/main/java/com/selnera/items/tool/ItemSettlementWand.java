/*
 * Lets a creative-mode player pick and place one settlement kind. Variant, rotation and, for
 * roads, a road profile are kept as indices in the stack's NBT and read back through read, which
 * wraps them into range. Right-clicking in the air cycles the rotation, or with sneaking the
 * variant or road profile. Using the wand on a block's top face passes the current selection and
 * the clicked coordinates to SettlementGenerator.request. Every change happens on the server and
 * is reported to the player in chat.
 */
package com.selnera.items.tool;

import com.selnera.main.MainRegistry;
import com.selnera.util.fauxpointtwelve.Rotation;
import com.selnera.world.gen.structure.SettlementGenerator;
import com.selnera.world.gen.structure.SettlementKind;
import com.selnera.world.gen.structure.SettlementRoads;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

/** Kind-specific wand: each instance places exactly one settlement kind. */
public final class ItemSettlementWand extends Item {

    private static final Rotation[] ROTATIONS = Rotation.values();
    private static final SettlementRoads.Profile[] PROFILES = SettlementRoads.Profile.values();
    private final SettlementKind kind;

    public ItemSettlementWand(SettlementKind kind, String texture) {
        this.kind = kind;
        func_77655_b(kind.wandName());
        func_111206_d("hbm:" + texture);
        func_77625_d(1);
        func_77637_a(MainRegistry.consumableTab);
        func_77664_n();
    }

    @Override
    public boolean onItemUseFirst(ItemStack stack, EntityPlayer player, World world,
        int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        // useOnBlock returns true in every branch, so on the server this always claims the use; on
        // the client it returns false, and the method below answers true there.
        return !world.field_72995_K && useOnBlock(stack, player, world, x, y, z, side);
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z,
        int side, float hitX, float hitY, float hitZ) {
        return world.field_72995_K || useOnBlock(stack, player, world, x, y, z, side);
    }

    private boolean useOnBlock(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side) {
        // Non-creative players get a chat notice, yet the use still counts as handled.
        if (!canUse(player)) {
            return true;
        }
        // Sneak-using on a block cycles the variant even for roads; the road profile is cycled
        // only by right-clicking in the air.
        if (player.func_70093_af()) {
            cycle(stack, "Variant", kind.variantCount());
            feedback(player, "selected", name(variant(stack)));
        } else if (side != 1) {
            feedback(player, "top");
        } else {
            SettlementGenerator.request(world, player, kind, variant(stack), ROTATIONS[rotation(stack)],
                profile(stack), x, y, z);
        }
        return true;
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        if (world.field_72995_K || !canUse(player)) {
            return stack;
        }
        if (player.func_70093_af()) {
            if (kind == SettlementKind.ROAD) {
                cycle(stack, "RoadProfile", PROFILES.length);
                feedback(player, "selected", new ChatComponentTranslation(profile(stack).nameKey()));
            } else {
                cycle(stack, "Variant", kind.variantCount());
                feedback(player, "selected", name(variant(stack)));
            }
        } else {
            cycle(stack, "Rotation", ROTATIONS.length);
            // The rotation index is reported as index × 90 degrees, so index 1 reads as 90.
            feedback(player, "rotation", rotation(stack) * 90);
        }
        return stack;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
        lines.add(StatCollector.func_74837_a("settlement.wand.selected",
            StatCollector.func_74838_a(kind.variantKey(variant(stack)))));
        if (kind == SettlementKind.ROAD) {
            lines.add(StatCollector.func_74838_a(profile(stack).nameKey()));
        }
        lines.add(StatCollector.func_74837_a("settlement.wand.rotation", rotation(stack) * 90));
        lines.add(StatCollector.func_74838_a("settlement.wand.controls"));
        if (kind == SettlementKind.ROAD) {
            lines.add(StatCollector.func_74838_a("settlement.wand.roadControls"));
        }
    }

    private boolean canUse(EntityPlayer player) {
        // Players not in creative mode are told so and refused.
        if (player.field_71075_bZ.field_75098_d) {
            return true;
        }
        feedback(player, "creative");
        return false;
    }

    private int variant(ItemStack stack) {
        return read(stack, "Variant", kind.variantCount());
    }

    private int rotation(ItemStack stack) {
        return read(stack, "Rotation", ROTATIONS.length);
    }

    private SettlementRoads.Profile profile(ItemStack stack) {
        return PROFILES[read(stack, "RoadProfile", PROFILES.length)];
    }

    private ChatComponentTranslation name(int variant) {
        return new ChatComponentTranslation(kind.variantKey(variant));
    }

    /**
     * floorMod keeps any stored value inside 0..count-1, even a negative value or one saved under
     * a larger count: with count 4, 5 reads as 1 and -1 reads as 3. A stack without a tag reads as
     * 0, and count must be non-zero or floorMod throws.
     */
    private static int read(ItemStack stack, String key, int count) {
        return stack.func_77942_o() ? Math.floorMod(stack.func_77978_p().func_74762_e(key), count) : 0;
    }

    /**
     * Advances the index and wraps it, so with count 4 the index 3 becomes 0; the tag is created
     * first so the write has a target.
     */
    private static void cycle(ItemStack stack, String key, int count) {
        if (!stack.func_77942_o()) {
            stack.func_77982_d(new NBTTagCompound());
        }
        stack.func_77978_p().func_74768_a(key, (read(stack, key, count) + 1) % count);
    }

    /**
     * Prefixes the key with settlement.wand. and passes args as the translation's format
     * arguments.
     */
    private static void feedback(EntityPlayer player, String key, Object ... args) {
        player.func_145747_a(new ChatComponentTranslation("settlement.wand." + key, args));
    }
}
