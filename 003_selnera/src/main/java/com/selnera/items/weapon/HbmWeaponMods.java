package com.selnera.items.weapon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Helpers for reading and writing the mod list stored on a gun item's {@link CustomData}, plus
 * the stat multipliers the installed mods apply. The mod list is a {@code mods} string list
 * inside the item's custom data.
 */
public final class HbmWeaponMods {

    /** Root key inside the custom-data tag holding the installed-mod list. */
    public static final String TAG_MODS = "mods";

    private HbmWeaponMods() {}

    /** Immutable view of the mod ids currently installed on {@code gun}, in install order. */
    public static List<String> installed(ItemStack gun) {
        if (gun.isEmpty()) return List.of();
        CustomData data = gun.get(DataComponents.CUSTOM_DATA);
        if (data == null) return List.of();
        // Reads a copy of the tag, so inspecting a gun never changes the stack.
        CompoundTag tag = data.copyTag();
        // A missing key, or a list of another element type, comes back empty, so a gun with no
        // mods yields an empty list.
        ListTag list = tag.getList(TAG_MODS, Tag.TAG_STRING);
        List<String> out = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) out.add(list.getString(i));
        // The returned list is unmodifiable. Callers that edit it first copy it into an ArrayList.
        return List.copyOf(out);
    }

    /** Whether {@code mod} is installed on {@code gun}. */
    public static boolean has(ItemStack gun, HbmWeaponMod mod) {
        // Each call reads and copies the stack's custom data, so the multiplier methods do this
        // once per mod they check.
        return mod != null && installed(gun).contains(mod.id());
    }

    private static void write(ItemStack gun, List<String> ids) {
        CustomData.update(DataComponents.CUSTOM_DATA, gun, tag -> {
            // An empty mod list removes the key instead of storing an empty list.
            if (ids.isEmpty()) {
                tag.remove(TAG_MODS);
                return;
            }
            ListTag list = new ListTag();
            for (String id : ids) list.add(StringTag.valueOf(id));
            tag.put(TAG_MODS, list);
        });
    }

    /**
     * Install {@code mod} on {@code gun}, enforcing the weapon-class restrictions. Returns
     * {@code true} only when the mod was newly (and legally) added.
     */
    public static boolean install(ItemStack gun, HbmWeaponMod mod) {
        if (gun.isEmpty() || mod == null) return false;
        // Only gun items carry a spec to check against, so any other item is refused.
        if (!(gun.getItem() instanceof HbmGunItem g)) return false;
        if (!mod.appliesTo(g.spec())) return false;
        // Refusing an id already present keeps the stored list free of duplicates.
        if (has(gun, mod)) return false;
        List<String> ids = new ArrayList<>(installed(gun));
        ids.add(mod.id());
        write(gun, ids);
        return true;
    }

    /** Install the mod carried by a {@link HbmWeaponModItem} stack. */
    public static boolean install(ItemStack gun, ItemStack modStack) {
        if (modStack.isEmpty() || !(modStack.getItem() instanceof HbmWeaponModItem mi)) return false;
        return install(gun, mi.mod());
    }

    /** Remove {@code mod} from {@code gun}. Returns {@code true} when it was present. */
    public static boolean uninstall(ItemStack gun, HbmWeaponMod mod) {
        if (gun.isEmpty() || mod == null) return false;
        List<String> ids = new ArrayList<>(installed(gun));
        // remove(Object) drops only the first match. Since install never adds duplicates, that
        // removes the mod entirely.
        boolean removed = ids.remove(mod.id());
        if (removed) write(gun, ids);
        return removed;
    }

    /** Drop every mod from {@code gun}. */
    public static void clear(ItemStack gun) {
        if (!gun.isEmpty()) write(gun, List.of());
    }

    /** Product of all installed damage-affecting mods. */
    public static float damageMultiplier(ItemStack gun) {
        float m = 1f;
        // Factors multiply. Receiver plus capacitor gives 1.33 × 1.05 ≈ 1.397, and adding the
        // automatic receiver brings it to about 0.92.
        if (has(gun, HbmWeaponMod.OPTIMIZED_RECEIVER)) m *= 1.33f;
        if (has(gun, HbmWeaponMod.LASER_CAPACITOR)) m *= 1.05f;
        if (has(gun, HbmWeaponMod.LASER_AUTO)) m *= 0.66f;
        return m;
    }

    /** Product of all installed spread-affecting mods (values below 1 tighten spread). */
    public static float spreadMultiplier(ItemStack gun) {
        float m = 1f;
        // Scope with Hacksaw gives 0.5 × 1.5 = 0.75, and Scope with Choke gives 0.3.
        if (has(gun, HbmWeaponMod.SCOPE)) m *= 0.5f;
        if (has(gun, HbmWeaponMod.HACKSAW)) m *= 1.5f;
        if (has(gun, HbmWeaponMod.CHOKE)) m *= 0.6f;
        return m;
    }

    /** Durability-wear multiplier (1.0 = full wear, 0.5 = High-Durability Parts). */
    public static float wearMultiplier(ItemStack gun) {
        return has(gun, HbmWeaponMod.HIGH_DURABILITY) ? 0.5f : 1f;
    }

    /** Fire-cycle multiplier on the gun's regular cooldown (1.0 = base rate). */
    public static float rateMultiplier(ItemStack gun) {
        float m = 1f;
        // Lower means a shorter cycle. Hacksaw with the automatic receiver gives 0.75 × 0.5 =
        // 0.375.
        if (has(gun, HbmWeaponMod.HACKSAW)) m *= 0.75f;
        if (has(gun, HbmWeaponMod.LASER_AUTO)) m *= 0.5f;
        return m;
    }

    /** Effective (rounded) magazine capacity after {@code base} and the magazine mods apply. */
    public static int magazineCapacity(ItemStack gun, int base) {
        float m = 1f;
        if (has(gun, HbmWeaponMod.DOUBLE_MAG)) m *= 1.5f;
        if (has(gun, HbmWeaponMod.LASER_CAPACITOR)) m *= 1.5f;
        // Rounded to nearest, with a floor of 1. Base 7 with the Double-Stacked Magazine gives
        // 10.5, rounded to 11, and base 0 still gives 1.
        return Math.max(1, Math.round(base * m));
    }

    /** Whether the Speedloader is installed (one-action full reload). */
    public static boolean fastReload(ItemStack gun) {
        return has(gun, HbmWeaponMod.SPEEDLOADER);
    }

    /** Whether the Silencer is installed. */
    public static boolean silenced(ItemStack gun) {
        return has(gun, HbmWeaponMod.SILENCER);
    }

    /** Whether the Laser Rifle Beam Splitter is installed. */
    public static boolean laserSplitter(ItemStack gun) {
        return has(gun, HbmWeaponMod.LASER_SPLITTER);
    }

    /** User-facing labels for the installed mods, for tooltips and diagnostics. */
    public static List<String> installedLabels(ItemStack gun) {
        List<String> out = new ArrayList<>();
        for (String id : installed(gun)) {
            HbmWeaponMod m = HbmWeaponMod.byId(id);
            // Ids with no matching mod are skipped, so this list can be shorter than installed().
            if (m != null) out.add(m.label());
        }
        return out;
    }
}
