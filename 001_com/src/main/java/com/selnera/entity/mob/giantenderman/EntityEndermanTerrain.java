/*
 * Carries a cluster of block cells as one entity that either follows a giant enderman's hand or
 * flies as a projectile. While the watched carrier id is set, each tick snaps it to the carrier's
 * hand point, and the server removes it once the carrier is gone, dead or holding other terrain.
 * launch() clears the id and sets a velocity aimed at a target point. In flight the server sweeps
 * its padded box against blocks and harmable entities, reports the nearest contact to the owner's
 * terrainImpact and dies. Cells reach clients through spawn data, not saved data.
 */
package com.selnera.entity.mob.giantenderman;

import cpw.mods.fml.common.registry.IEntityAdditionalSpawnData;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/** A replicated aggregate of blocks held or thrown by a giant enderman. */
public final class EntityEndermanTerrain extends Entity implements IEntityAdditionalSpawnData {
    public static final int MAX_CELLS = 64;
    /**
     * Cell offsets are whole-block positions relative to the entity; updateRadius() derives the
     * collision radius from them.
     */
    public List<GiantEndermanTerrain.Cell> cells = Collections.emptyList();
    private EntityGiantEnderman owner;
    private int flight;
    private double radius = 0.5D;

    public EntityEndermanTerrain(World world) { super(world); field_70145_X = true; field_70158_ak = true; }
    EntityEndermanTerrain(EntityGiantEnderman owner, List<GiantEndermanTerrain.Cell> cells, Vec3 start, boolean held) {
        this(owner.field_70170_p); this.owner = owner; this.cells = cells; updateRadius(); func_70107_b(start.field_72450_a, start.field_72448_b, start.field_72449_c);
        // Watched slot 20 holds the carrier id, or -1 when the terrain is free.
        field_70180_af.func_75692_b(20, held ? owner.func_145782_y() : -1);
    }
    protected void func_70088_a() { field_70180_af.func_75682_a(20, -1); }
    public EntityGiantEnderman carrier() { int id = field_70180_af.func_75679_c(20); if (id < 0) return null; Entity entity = field_70170_p.func_73045_a(id); return entity instanceof EntityGiantEnderman ? (EntityGiantEnderman) entity : null; }
    /**
     * Treats the argument as a target point. At distance 19, ticks = max(12, min(36, 20)) = 20 and
     * horizontal speed covers dx and dz in 20 ticks. Vertical speed adds 0.0225 * 19 so the 0.045
     * per-tick drop applied in flight still reaches the target height. A nonzero spin adds a
     * sideways component.
     */
    void launch(Vec3 direction, double spin) {
        field_70180_af.func_75692_b(20, -1);
        double dx = direction.field_72450_a - field_70165_t, dz = direction.field_72449_c - field_70161_v;
        double d = Math.hypot(dx, dz);
        double ticks = Math.max(12, Math.min(36, d / 0.95));
        field_70159_w = (dx + dz * spin) / ticks;
        field_70181_x = (direction.field_72448_b - field_70163_u) / ticks + 0.0225D * (ticks - 1D);
        field_70179_y = (dz - dx * spin) / ticks;
        field_70133_I = true;
    }
    @Override public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70180_af.func_75679_c(20) >= 0) {
            EntityGiantEnderman held = carrier(); if (held != null) { Vec3 p = held.handPoint(); func_70107_b(p.field_72450_a, p.field_72448_b, p.field_72449_c); }
            if (!field_70170_p.field_72995_K && (held == null || !held.func_70089_S() || held.heldTerrain() != this)) func_70106_y();
            return;
        }
        if (field_70170_p.field_72995_K) return;
        // Flight ends after 80 ticks or when the owner is gone, dead, not added to the world or in
        // another world.
        if (++flight > 80 || owner == null || !owner.func_70089_S() || !owner.field_70175_ag || owner.field_70170_p != field_70170_p) { func_70106_y(); return; }
        Vec3 start = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v), end = start.func_72441_c(field_70159_w, field_70181_x, field_70179_y);
        AxisAlignedBB swept = AxisAlignedBB.func_72330_a(field_70165_t - radius, field_70163_u - radius, field_70161_v - radius,
                field_70165_t + radius, field_70163_u + radius, field_70161_v + radius).func_72321_a(field_70159_w, field_70181_x, field_70179_y);
        // Leaving the world's height range, or reaching unloaded chunks checked 2 blocks wider
        // horizontally, removes it.
        if (end.field_72448_b < 0 || end.field_72448_b >= field_70170_p.func_72940_L()
                || !GiantEndermanTerrain.loaded(field_70170_p, swept.func_72314_b(2.0D, 0.0D, 2.0D))) { func_70106_y(); return; }
        // best starts just beyond the full step, so only contacts within this tick's movement
        // count, and the nearest block or entity contact wins.
        Vec3 hit = null; EntityLivingBase living = null; double best = start.func_72436_e(end) + 0.001D;
        for (Object object : field_70170_p.func_147461_a(swept)) { Vec3 h = contact((AxisAlignedBB) object, start, end); if (h != null && start.func_72436_e(h) < best) { hit = h; best = start.func_72436_e(h); } }
        for (Object object : field_70170_p.func_72839_b(this, swept.func_72314_b(1D, 1D, 1D))) {
            Entity entity = (Entity) object; EntityLivingBase candidate = EntityGiantEnderman.livingOwner(entity);
            if (!owner.canHarm(candidate)) continue;
            // A living target that uses part hitboxes is struck only through its part entities,
            // never through its own main box.
            if (entity != candidate || !EntityGiantEnderman.usesPartHitboxes(candidate)) {
                Vec3 h = contact(entity.field_70121_D, start, end);
                if (h != null && start.func_72436_e(h) < best) { hit = h; best = start.func_72436_e(h); living = candidate; }
            }
        }
        // Impact strength rises one step per 10 cells, capped at 4: 25 cells give 1 + 2 = 3.
        if (hit != null) { owner.terrainImpact(hit, living, Math.min(4, 1 + cells.size() / 10)); func_70106_y(); }
        else { func_70107_b(end.field_72450_a, end.field_72448_b, end.field_72449_c); field_70181_x -= 0.045D; }
    }
    private Vec3 contact(AxisAlignedBB box, Vec3 start, Vec3 end) {
        // Inflating the box by radius lets a point ray stand in for the cluster's sweep; a start
        // already inside counts as immediate contact.
        AxisAlignedBB b = box.func_72314_b(radius, radius, radius); if (b.func_72318_a(start)) return start;
        MovingObjectPosition hit = b.func_72327_a(start, end); return hit == null ? null : hit.field_72307_f;
    }
    /**
     * Radius is the largest absolute offset on any axis plus half a block: a cell at (2, -3, 1)
     * gives 3.5 and a 7-block hitbox; an empty list gives 0.5.
     */
    private void updateRadius() { double value = 0.0D; for (GiantEndermanTerrain.Cell cell : cells) value = Math.max(value, Math.max(Math.abs(cell.x), Math.max(Math.abs(cell.y), Math.abs(cell.z)))); radius = value + 0.5D; func_70105_a((float) (radius * 2), (float) (radius * 2)); }
    @Override public void writeSpawnData(ByteBuf buffer) {
        // After a count byte, each cell is three signed offset bytes, an unsigned short block id
        // and a meta byte.
        buffer.writeByte(cells.size());
        for (GiantEndermanTerrain.Cell cell : cells) buffer.writeByte(cell.x).writeByte(cell.y).writeByte(cell.z).writeShort(cell.id).writeByte(cell.meta);
    }
    @Override public void readSpawnData(ByteBuf buffer) {
        // At most MAX_CELLS cells are read.
        int count = Math.min(MAX_CELLS, buffer.readUnsignedByte()); ArrayList<GiantEndermanTerrain.Cell> list = new ArrayList<GiantEndermanTerrain.Cell>(count);
        for (int i = 0; i < count; i++) list.add(new GiantEndermanTerrain.Cell(buffer.readByte(), buffer.readByte(), buffer.readByte(), buffer.readUnsignedShort(), buffer.readUnsignedByte()));
        cells = list; updateRadius();
    }
    /**
     * In render range within 192 blocks, compared as squared distance.
     */
    @Override public boolean func_70112_a(double distance) { return distance < 192.0D * 192.0D; }
    @Override public boolean func_70039_c(NBTTagCompound nbt) { return false; }
    @Override protected void func_70014_b(NBTTagCompound nbt) {}
    /**
     * With the save hook returning false and the read hook killing it, any terrain restored from
     * saved data is discarded.
     */
    @Override protected void func_70037_a(NBTTagCompound nbt) { func_70106_y(); }
}
