/*
 * A sea gardener whose stored position is its feet, while its body sits 26 blocks higher; reach,
 * eye height and the vertical territory test all count from that offset. Each move is checked by
 * canTravel: loaded chunks, a band around the nest height, at most a one-block step-up, water or
 * ground under every corner, and ray traces along the posed body. Out of water, vertical travel is
 * dropped and a slight sinking speed is forced. A compound saved without OceanFeetOrigin is read
 * as holding the body height, and the first server tick moves the entity and its nest down to the
 * feet.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.GeminiSpawning;
import com.selnera.world.gemini.OceanGardenerSpawning;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public final class EntityOceanGardener extends EntityGardener {
    /** Vertical distance between the feet origin and the body. */
    public static final double BODY_OFFSET = 26.0D;

    /**
     * Set on load when OceanFeetOrigin is missing; cleared after the first server tick has moved
     * the position down.
     */
    private boolean legacyOrigin;

    public EntityOceanGardener(World world) {
        super(world);
        this.func_70105_a(3.6F, 32.0F);
        this.field_70728_aV = 120;
    }

    @Override
    public boolean isOcean() {
        return true;
    }

    @Override
    public double bodyOffset() {
        return BODY_OFFSET;
    }

    @Override
    public float func_70047_e() {
        return 30.7F;
    }

    @Override
    protected double attackReach() {
        // Reach counts from the feet, so 26 + 5 gives 31 blocks: the body height plus five.
        return BODY_OFFSET + 5.0D;
    }

    @Override
    protected double territoryRadius() {
        return 40.0D;
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(520.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.055D);
        func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(36.0D);
    }

    @Override
    public boolean func_70648_aU() {
        return true;
    }

    @Override
    protected boolean environmentActive() {
        return GeminiSpawning.manualAdmission(this)
                || OceanGardenerSpawning.active(this.field_70170_p);
    }

    @Override
    protected boolean inTerritory(Entity target) {
        double dx = target.field_70165_t - this.nestX;
        double dz = target.field_70161_v - this.nestZ;
        // Horizontal test is a circle of radius 40 around the nest; the vertical test is against
        // body height, so with nestY 40 the body sits at 66 and targets strictly between 34 and 98
        // qualify.
        return dx * dx + dz * dz <= this.territoryRadius() * this.territoryRadius()
                && Math.abs(target.field_70163_u - this.nestY - BODY_OFFSET) < 32.0D;
    }

    private boolean water(double x, double y, double z) {
        int px = MathHelper.func_76128_c(x);
        int py = MathHelper.func_76128_c(y);
        int pz = MathHelper.func_76128_c(z);
        // Heights outside 2 to 254 and unloaded positions count as dry.
        return py > 1 && py < 255
                && this.field_70170_p.func_72899_e(px, py, pz)
                && this.field_70170_p.func_147439_a(px, py, pz).func_149688_o() == Material.field_151586_h;
    }

    private boolean swimming() {
        return this.water(this.field_70165_t, this.field_70121_D.field_72338_b + 0.5D, this.field_70161_v);
    }

    @Override
    protected double travelVertical(double goalY, double speed) {
        return this.swimming() ? super.travelVertical(goalY, speed) : 0.0D;
    }

    @Override
    protected void moveGardener(double x, double y, double z) {
        // On land the requested y is replaced by -0.15, so the gardener settles onto the seabed
        // instead of climbing.
        super.moveGardener(x, this.swimming() ? y : -0.15D, z);
    }

    @Override
    protected boolean canTravel(double x, double y, double z) {
        AxisAlignedBB moved = this.field_70121_D.func_72325_c(x, y, z);
        // The swept visual bounds, widened one block sideways, must be loaded, and the moved feet
        // must stay inside the world and within 4 blocks of nestY.
        if (!GardenerNests.loaded(this.field_70170_p,
                this.visualBounds().func_72321_a(x, y, z).func_72314_b(1.0D, 0.0D, 1.0D))
                || moved.field_72338_b < 1.0D || moved.field_72337_e > 255.0D
                || Math.abs(moved.field_72338_b - this.nestY) > 4.0D) {
            return false;
        }
        double lift = 0.0D;
        if (!this.field_70170_p.func_72945_a(this, moved).isEmpty()) {
            // A swimming gardener never steps up; on foot it may rise exactly one block if the
            // lifted box is free and still inside the nest band.
            if (this.swimming()) {
                return false;
            }
            lift = 1.0D;
            moved = moved.func_72325_c(0.0D, lift, 0.0D);
            if (moved.field_72337_e > 255.0D || Math.abs(moved.field_72338_b - this.nestY) > 4.0D
                    || !this.field_70170_p.func_72945_a(this, moved).isEmpty()) {
                return false;
            }
        }
        // Corners are inset half a block; each must be in water or have a solid block one or two
        // below the floor, so it never walks off a deeper drop.
        for (int corner = 0; corner < 4; ++corner) {
            int px = MathHelper.func_76128_c((corner % 2 == 0 ? moved.field_72340_a : moved.field_72336_d)
                    + (corner % 2 == 0 ? 0.5D : -0.5D));
            int pz = MathHelper.func_76128_c((corner < 2 ? moved.field_72339_c : moved.field_72334_f)
                    + (corner < 2 ? 0.5D : -0.5D));
            int floor = MathHelper.func_76128_c(moved.field_72338_b);
            if (!this.water(px, moved.field_72338_b + 0.5D, pz)
                    && !this.field_70170_p.func_147439_a(px, floor - 1, pz).func_149688_o().func_76230_c()
                    && !this.field_70170_p.func_147439_a(px, floor - 2, pz).func_149688_o().func_76230_c()) {
                return false;
            }
        }
        // Six rings of four segments of the posed body are traced, shifted by the move and any
        // lift; any block hit rejects the move.
        for (int ring = 0; ring < 6; ++ring) {
            for (int seg = 0; seg < 4; ++seg) {
                Vec3 from = OceanGardenerPose.point(this, ring, seg, 1.0F).func_72441_c(x, y + lift, z);
                Vec3 to = OceanGardenerPose.point(this, ring, seg + 1, 1.0F).func_72441_c(x, y + lift, z);
                if (this.field_70170_p.func_147447_a(from, to, false, true, false) != null) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void func_70014_b(NBTTagCompound nbt) {
        super.func_70014_b(nbt);
        // Stored inverted so a compound lacking the key reads false and is treated as body-origin.
        nbt.func_74757_a("OceanFeetOrigin", !this.legacyOrigin);
    }

    @Override
    public void func_70037_a(NBTTagCompound nbt) {
        super.func_70037_a(nbt);
        this.legacyOrigin = !nbt.func_74767_n("OceanFeetOrigin");
    }

    @Override
    public void func_70071_h_() {
        // Feet go 26 below the stored y, raised onto the first solid block found scanning down;
        // posY 90 gives 64, a solid block at 70 lifts it to 71, and nestY drops by 19.
        if (!this.field_70170_p.field_72995_K && this.legacyOrigin) {
            double feetY = this.field_70163_u - BODY_OFFSET;
            int x = MathHelper.func_76128_c(this.field_70165_t);
            int z = MathHelper.func_76128_c(this.field_70161_v);
            if (this.field_70170_p.func_72899_e(x, MathHelper.func_76128_c(this.field_70163_u), z)) {
                for (int y = MathHelper.func_76128_c(this.field_70163_u) - 1;
                        y >= Math.max(0, MathHelper.func_76128_c(feetY)); --y) {
                    if (this.field_70170_p.func_147439_a(x, y, z).func_149688_o().func_76230_c()) {
                        feetY = Math.max(feetY, y + 1.0D);
                        break;
                    }
                }
            }
            this.nestY -= this.field_70163_u - feetY;
            this.func_70107_b(this.field_70165_t, feetY, this.field_70161_v);
            // Previous and last-tick y are set too so the move is not interpolated as a fall.
            this.field_70137_T = feetY;
            this.field_70167_r = feetY;
            this.legacyOrigin = false;
        }
        super.func_70071_h_();
    }

    @Override
    public IEntityLivingData func_110161_a(IEntityLivingData data) {
        IEntityLivingData result = super.func_110161_a(data);
        int x = MathHelper.func_76128_c(this.field_70165_t);
        int z = MathHelper.func_76128_c(this.field_70161_v);
        int floor = OceanGardenerSpawning.seabed(this.field_70170_p, x, z);
        // Only automatic spawns with a seabed found (result not negative) are anchored to the
        // centre of that column.
        if (!GeminiSpawning.isManual(this) && floor >= 0) {
            anchor(x + 0.5D, floor, z + 0.5D);
        }
        return result;
    }
}
