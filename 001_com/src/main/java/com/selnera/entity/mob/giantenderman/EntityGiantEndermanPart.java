/*
 * Gives each large body segment of a giant enderman its own entity, placed on the box the parent
 * reports for that segment. Watched slots carry the parent id and segment index so clients can
 * resolve the parent. Hits and equality checks are forwarded to the parent, which decides damage
 * per segment.
 */
package com.selnera.entity.mob.giantenderman;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/** Synchronized volume for the giant enderman's large body segments. */
public final class EntityGiantEndermanPart extends Entity {
    private EntityGiantEnderman owner;

    public EntityGiantEndermanPart(World world) { super(world); field_70145_X = true; field_70158_ak = true; }
    @Override protected void func_70088_a() { field_70180_af.func_75682_a(20, -1); field_70180_af.func_75682_a(21, (byte) 0); }
    void attach(EntityGiantEnderman parent, int segment) {
        owner = parent;
        field_70180_af.func_75692_b(20, parent.func_145782_y());
        field_70180_af.func_75692_b(21, (byte) segment);
        follow();
    }
    /**
     * Re-resolves the parent from the watched id whenever the cached reference is missing or dead.
     */
    public EntityGiantEnderman owner() {
        if (owner == null || owner.field_70128_L) {
            Entity entity = field_70170_p.func_73045_a(field_70180_af.func_75679_c(20));
            owner = entity instanceof EntityGiantEnderman ? (EntityGiantEnderman) entity : null;
        }
        return owner;
    }
    void follow() {
        EntityGiantEnderman parent = owner(); if (parent == null) return;
        AxisAlignedBB box = parent.partBox(field_70180_af.func_75683_a(21));
        // Position is the bottom centre of the segment box, and the box is then copied exactly so
        // the part's size follows the parent's shape.
        func_70107_b((box.field_72340_a + box.field_72336_d) * 0.5D, box.field_72338_b, (box.field_72339_c + box.field_72334_f) * 0.5D);
        field_70121_D.func_72324_b(box.field_72340_a, box.field_72338_b, box.field_72339_c,
                box.field_72336_d, box.field_72337_e, box.field_72334_f);
    }
    @Override public void func_70071_h_() {
        super.func_70071_h_(); EntityGiantEnderman parent = owner();
        // The server removes an orphaned part at once; a client keeps it until it is over 100
        // ticks old, so the part can wait for its parent id to resolve.
        if (parent == null || !parent.func_70089_S() || (!field_70170_p.field_72995_K && !parent.field_70175_ag)) { if (!field_70170_p.field_72995_K || field_70173_aa > 100) func_70106_y(); return; }
        follow();
    }
    /**
     * Collidable, and so hittable, only while the parent reports its parts as vulnerable.
     */
    @Override public boolean func_70067_L() { EntityGiantEnderman parent = owner(); return parent != null && parent.partsVulnerable(); }
    @Override public boolean func_70097_a(DamageSource source, float amount) {
        // Damage goes to the parent with the segment index; with no parent the hit is refused.
        EntityGiantEnderman parent = owner(); return parent != null && parent.hitPart(field_70180_af.func_75683_a(21), source, amount);
    }
    /**
     * Counts the parent as the same entity as this part.
     */
    @Override public boolean func_70028_i(Entity entity) { return entity == this || entity == owner(); }
    @Override public boolean func_70039_c(NBTTagCompound nbt) { return false; }
    @Override protected void func_70014_b(NBTTagCompound nbt) {}
    /**
     * Parts are not saved, and one loaded from saved data is killed.
     */
    @Override protected void func_70037_a(NBTTagCompound nbt) { func_70106_y(); }
}
