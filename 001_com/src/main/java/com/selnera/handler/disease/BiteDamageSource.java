/*
 * Decides whether one living entity can bite another: first a same-world test, then a reach test
 * between two derived points, then a check that the surrounding chunks are loaded, then a scan of
 * block collision boxes along the segment between the points.
 */
package com.selnera.handler.disease;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityBat;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

/**
 * Damage source carrying the biting entity, plus the static contact test used before a bite lands.
 */
public final class BiteDamageSource extends EntityDamageSource {

    public BiteDamageSource(EntityLivingBase source) {
        super("mob", source);
    }

    /** True if the victim is within biting reach of the source and no block collision box lies between them. */
    static boolean hasContact(EntityLivingBase source, EntityLivingBase victim) {
        // Entities in different worlds can never touch, so no geometry is computed for them.
        if (source.field_70170_p != victim.field_70170_p) return false;
        AxisAlignedBB sourceBox = source.field_70121_D;
        AxisAlignedBB victimBox = victim.field_70121_D;
        double sx = MathHelper.func_151237_a((victimBox.field_72340_a + victimBox.field_72336_d) / 2.0D, sourceBox.field_72340_a, sourceBox.field_72336_d);
        double sy = MathHelper.func_151237_a((victimBox.field_72338_b + victimBox.field_72337_e) / 2.0D, sourceBox.field_72338_b, sourceBox.field_72337_e);
        double sz = MathHelper.func_151237_a((victimBox.field_72339_c + victimBox.field_72334_f) / 2.0D, sourceBox.field_72339_c, sourceBox.field_72334_f);
        double tx = MathHelper.func_151237_a(sx, victimBox.field_72340_a, victimBox.field_72336_d);
        double ty = MathHelper.func_151237_a(sy, victimBox.field_72338_b, victimBox.field_72337_e);
        double tz = MathHelper.func_151237_a(sz, victimBox.field_72339_c, victimBox.field_72334_f);

        // The reach test uses the gap from point s to point t.
        double dx = tx - sx;
        double dy = ty - sy;
        double dz = tz - sz;
        double reach = source instanceof EntityBat ? 0.45D : 0.60D;
        // Squared distances avoid a square root: a gap of 0.3, 0.4, 0 gives 0.25, which is within
        // 0.36 for most sources but over 0.2025 for a bat.
        if (dx * dx + dy * dy + dz * dz > reach * reach) return false;
        // The collision query below runs only if this area, padded by one block in x and z, is
        // loaded.
        if (!RabiesBehavior.chunksLoaded(source, Math.min(sourceBox.field_72340_a, victimBox.field_72340_a) - 1.0D,
                Math.min(sourceBox.field_72339_c, victimBox.field_72339_c) - 1.0D,
                Math.max(sourceBox.field_72336_d, victimBox.field_72336_d) + 1.0D,
                Math.max(sourceBox.field_72334_f, victimBox.field_72334_f) + 1.0D)) return false;

        Vec3 start = Vec3.func_72443_a(sx, sy, sz);
        Vec3 end = Vec3.func_72443_a(tx, ty, tz);
        // Padding by 0.001 keeps the query box from being flat when s and t share a coordinate.
        AxisAlignedBB contact = AxisAlignedBB.func_72330_a(Math.min(sx, tx), Math.min(sy, ty), Math.min(sz, tz),
                Math.max(sx, tx), Math.max(sy, ty), Math.max(sz, tz)).func_72314_b(0.001D, 0.001D, 0.001D);
        for (Object collision : source.field_70170_p.func_147461_a(contact)) {
            AxisAlignedBB box = (AxisAlignedBB) collision;
            // A box that holds either end, or is crossed by the segment, blocks the bite.
            if (box.func_72318_a(start) || box.func_72318_a(end) || box.func_72327_a(start, end) != null) return false;
        }
        return true;
    }
}
