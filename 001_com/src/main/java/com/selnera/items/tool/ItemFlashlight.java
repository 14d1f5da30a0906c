/*
 * Keeps a flashlight's power and UV flags in stack NBT, and reads them back through the static on,
 * uv and range helpers. Right-clicks flip a flag and resync the inventory. While the flashlight is
 * held and switched on, each tick keeps BeamRange equal to the configured range, and on staggered
 * pulses casts a cone from the player's eyes. Woodcrawlers in the cone with a clear view are
 * notified with the player's position and the UV flag.
 */
package com.selnera.items.tool;

import com.selnera.entity.mob.gemini.EntityWoodcrawler;
import com.selnera.world.gemini.GardenerNests;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.StatCollector;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/** Flashlight whose state lives in the stack's NBT. While held and on, server-side beams notify woodcrawlers in the cone. */
public final class ItemFlashlight extends Item {
    public ItemFlashlight() {
        func_77625_d(1);
        func_77664_n();
    }

    /**
     * Reads as on only for a flashlight stack whose tag has On set; a stack with no tag reads as
     * off.
     */
    public static boolean on(ItemStack s) {
        return s != null && s.func_77973_b() instanceof ItemFlashlight && s.func_77942_o() && s.field_77990_d.func_74767_n("On");
    }

    public static boolean uv(ItemStack s) {
        return s != null && s.func_77942_o() && s.field_77990_d.func_74767_n("UV");
    }

    /**
     * The stored range is clamped to 4..48 blocks, so 60 reads as 48; a stack with no tag reads as
     * 20.
     */
    public static double range(ItemStack s) {
        return s == null || !s.func_77942_o() ? 20.0 : Math.max(4, Math.min(48, s.field_77990_d.func_74762_e("BeamRange")));
    }

    @Override
    public ItemStack func_77659_a(ItemStack s, World w, EntityPlayer p) {
        if (w.field_72995_K) {
            return s;
        }
        if (!s.func_77942_o()) {
            s.func_77982_d(new NBTTagCompound());
        }
        if (p.func_70093_af()) {
            s.field_77990_d.func_74757_a("UV", !uv(s));
        } else {
            s.field_77990_d.func_74757_a("On", !on(s));
        }
        s.field_77990_d.func_74768_a("BeamRange", com.selnera.config.GeminiConfig.flashlightRange);
        // Marking the inventory dirty and pushing container changes sends the new NBT to the
        // client, so the tooltip and tint follow the toggle.
        p.field_71071_by.func_70296_d();
        p.field_71069_bz.func_75142_b();
        w.func_72956_a(p, "random.click", 0.3F, uv(s) ? 1.4F : 1.0F);
        return s;
    }

    @Override
    public void func_77663_a(ItemStack s, World w, Entity e, int slot, boolean held) {
        if (w.field_72995_K || !held || !(e instanceof EntityPlayer)) {
            return;
        }
        if (!s.func_77942_o()) {
            s.func_77982_d(new NBTTagCompound());
        }
        // The stored range is rewritten only when it differs from the config value.
        if (s.field_77990_d.func_74762_e("BeamRange") != com.selnera.config.GeminiConfig.flashlightRange) {
            s.field_77990_d.func_74768_a("BeamRange", com.selnera.config.GeminiConfig.flashlightRange);
        }
        // Adding the entity id staggers the pulses, so each player is scanned every fifth tick,
        // but players are not all scanned on the same tick.
        if (!on(s) || (w.func_82737_E() + e.func_145782_y()) % 5 != 0) {
            return;
        }

        EntityPlayer p = (EntityPlayer) e;
        Vec3 origin = Vec3.func_72443_a(p.field_70165_t, p.field_70121_D.field_72338_b + p.func_70047_e(), p.field_70161_v);
        Vec3 dir = p.func_70040_Z();
        double len = com.selnera.config.GeminiConfig.flashlightRange;
        Vec3 clip = origin.func_72441_c(dir.field_72450_a * len, dir.field_72448_b * len, dir.field_72449_c * len);
        // The box pads the segment from eye to endpoint by the cone's widest radius; at range 20
        // that is 0.25 + 20 × 0.16 = 3.45 blocks.
        double cone = 0.25 + len * 0.16;
        AxisAlignedBB box = AxisAlignedBB.func_72330_a(Math.min(origin.field_72450_a, clip.field_72450_a) - cone,
            Math.min(origin.field_72448_b, clip.field_72448_b) - cone, Math.min(origin.field_72449_c, clip.field_72449_c) - cone,
            Math.max(origin.field_72450_a, clip.field_72450_a) + cone, Math.max(origin.field_72448_b, clip.field_72448_b) + cone,
            Math.max(origin.field_72449_c, clip.field_72449_c) + cone);
        int checked = 0;
        for (Object o : w.func_72872_a(EntityWoodcrawler.class, box)) {
            if (++checked > 32) {
                break; // Caps the number of mobs examined per pulse.
            }
            EntityWoodcrawler wc = (EntityWoodcrawler) o;
            // Samples each mob at 20%, 50% and 80% of its height; the first sample that passes
            // notifies the mob and stops, so each mob is notified at most once per pulse.
            for (int part = 0; part < 3; part++) {
                Vec3 target = Vec3.func_72443_a(wc.field_70165_t, wc.field_70121_D.field_72338_b + wc.field_70131_O * (0.2 + part * 0.3), wc.field_70161_v);
                double dx = target.field_72450_a - origin.field_72450_a;
                double dy = target.field_72448_b - origin.field_72448_b;
                double dz = target.field_72449_c - origin.field_72449_c;
                // along is the sample's distance along the unit look vector; the squared length
                // minus along squared is its squared distance from the beam axis.
                double along = dx * dir.field_72450_a + dy * dir.field_72448_b + dz * dir.field_72449_c;
                // The cone widens by 0.16 per block, so 10 blocks out the allowed radius is 1.85.
                double radius = 0.25 + along * 0.16;
                // A sample is skipped if it is behind the player or past the range, if it lies
                // outside the cone, if GardenerNests.loaded rejects the span from eye to sample,
                // or if a block lies between them.
                if (along < 0 || along > len || dx * dx + dy * dy + dz * dz - along * along > radius * radius
                    || !GardenerNests.loaded(w, AxisAlignedBB.func_72330_a(
                        Math.min(origin.field_72450_a, target.field_72450_a), Math.min(origin.field_72448_b, target.field_72448_b),
                        Math.min(origin.field_72449_c, target.field_72449_c), Math.max(origin.field_72450_a, target.field_72450_a),
                        Math.max(origin.field_72448_b, target.field_72448_b), Math.max(origin.field_72449_c, target.field_72449_c)))
                    || w.func_147447_a(Vec3.func_72443_a(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c),
                        target, false, true, false) != null) {
                    continue;
                }
                wc.receiveFlashlight(p.field_70165_t, p.field_70161_v, uv(s));
                break;
            }
        }
    }

    @Override
    public void func_77624_a(ItemStack s, EntityPlayer p, List l, boolean advanced) {
        l.add(StatCollector.func_74838_a("flashlight.controls"));
        l.add(StatCollector.func_74838_a(uv(s) ? "flashlight.uv" : "flashlight.visible") + " / "
            + StatCollector.func_74838_a(on(s) ? "flashlight.on" : "flashlight.off"));
    }

    @Override
    public int func_82790_a(ItemStack s, int pass) {
        // UV mode tints the item purple in every render pass.
        return uv(s) ? 0xBC88FF : 0xFFFFFF;
    }
}
