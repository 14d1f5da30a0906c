// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import java.util.Random;
import net.minecraft.entity.EntityCreature;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

public class RandomPositionGenerator {
    public static Vec3 func_75463_a(EntityCreature e, int xz, int y) { return find(e, xz, y, null, false); }
    public static Vec3 func_75464_a(EntityCreature e, int xz, int y, Vec3 target) { return find(e, xz, y, target, true); }
    public static Vec3 func_75461_b(EntityCreature e, int xz, int y, Vec3 away) { return find(e, xz, y, away, false); }

    /** The best of ten random spots near the entity by its path weight, toward (or away from) the given point, inside its home range. */
    private static Vec3 find(EntityCreature e, int xz, int y, Vec3 ref, boolean toward) {
        Random r = e.func_70681_au();
        boolean found = false;
        int bx = 0, by = 0, bz = 0;
        float best = -99999.0F;
        for (int i = 0; i < 10; i++) {
            int dx = r.nextInt(2 * xz) - xz, dy = r.nextInt(2 * y) - y, dz = r.nextInt(2 * xz) - xz;
            if (ref != null) {
                double rx = ref.field_72450_a - e.field_70165_t, rz = ref.field_72449_c - e.field_70161_v;
                if (toward != (rx * dx + rz * dz >= 0.0D)) continue;
            }
            int x = dx + MathHelper.func_76128_c(e.field_70165_t), yy = dy + MathHelper.func_76128_c(e.field_70163_u), z = dz + MathHelper.func_76128_c(e.field_70161_v);
            if (e.func_110175_bO() && !e.func_110176_b(x, yy, z)) continue;
            float w = e.func_70783_a(x, yy, z);
            if (w > best) { best = w; bx = x; by = yy; bz = z; found = true; }
        }
        return found ? Vec3.func_72443_a(bx, by, bz) : null;
    }
}
