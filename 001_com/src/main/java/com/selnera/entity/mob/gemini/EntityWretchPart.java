/*
 * Keeps one collision box in the place of one numbered slot of an EntityWretch and passes hits on
 * to it. `attach` syncs the parent's entity id in data watcher slot 20 and the slot in slot 21,
 * and `follow` copies the parent's `partBox` for that slot each tick. The part collides and takes
 * hits only while the parent is operational, counts as equal to its parent, and is never saved.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.world.gemini.GardenerNests;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/** Collision part that follows one slot of an EntityWretch and forwards damage to it. */
public final class EntityWretchPart extends Entity {

    /**
     * Cached parent; it is looked up again by the synced id only when the cache is null or the
     * cached entity is marked dead.
     */
    private EntityWretch parent;

    public EntityWretchPart(World world) {
        super(world);
        this.field_70145_X = true;
        this.func_70105_a(.6F, .6F);
    }

    @Override protected void func_70088_a() {
        // Slot 20 holds the parent's entity id, with -1 meaning none; slot 21 holds the part's
        // slot index as a byte.
        this.field_70180_af.func_75682_a(20, -1);
        this.field_70180_af.func_75682_a(21, (byte) 0);
    }

    public void attach(EntityWretch parent, int slot) {
        this.parent = parent;
        this.field_70180_af.func_75692_b(20, parent.func_145782_y());
        this.field_70180_af.func_75692_b(21, (byte) slot);
        follow();
    }

    public int slot() { return this.field_70180_af.func_75683_a(21); }

    public EntityWretch owner() {
        if (this.parent == null || this.parent.field_70128_L) {
            Entity entity = this.field_70170_p.func_73045_a(this.field_70180_af.func_75679_c(20));
            this.parent = entity instanceof EntityWretch ? (EntityWretch) entity : null;
        }
        return this.parent;
    }

    public void follow() {
        EntityWretch parent = owner();
        if (parent == null) return;
        // Slots outside 0 to 49, including negatives from the byte wrap of indices above 127,
        // remove the part instead of asking the parent for a box.
        if (slot() < 0 || slot() >= 50) { this.func_70106_y(); return; }
        AxisAlignedBB box = parent.partBox(slot());
        // Entity position is the box's horizontal centre at its bottom face; `setBounds` then sets
        // the exact slot box, which `setPosition` would otherwise rebuild from size.
        this.func_70107_b((box.field_72340_a+box.field_72336_d)*.5, box.field_72338_b,
                          (box.field_72339_c+box.field_72334_f)*.5);
        this.field_70121_D.func_72324_b(box.field_72340_a, box.field_72338_b, box.field_72339_c,
                box.field_72336_d, box.field_72337_e, box.field_72334_f);
    }

    @Override public void func_70071_h_() {
        super.func_70071_h_();
        EntityWretch parent = owner();
        // The load check uses the box widened by 1 on x and z, so the part is removed when nearby
        // terrain is not loaded as well as its own cell.
        if (parent != null && parent.func_70089_S() && parent.field_70175_ag && parent.isOperational()
                && GardenerNests.loaded(this.field_70170_p, this.field_70121_D.func_72314_b(1,0,1))) follow();
        else if (!this.field_70170_p.field_72995_K || this.field_70173_aa > 100) this.func_70106_y();
    }

    @Override public boolean func_70067_L() { return owner() != null && owner().isOperational(); }

    @Override public boolean func_70097_a(DamageSource source, float amount) {
        // A hit needs the part to be collidable; the parent then decides from the slot whether it
        // counts.
        return func_70067_L() && owner().hitPart(slot(), source, amount);
    }

    /**
     * Treating the parent as the same entity makes hits on the parent and its parts count as one
     * target.
     */
    @Override public boolean func_70028_i(Entity entity) { return entity == this || entity == owner(); }
    /**
     * Opting out of saving means parts exist only after `attach`; a copy read from NBT kills
     * itself.
     */
    @Override public boolean func_70039_c(NBTTagCompound nbt) { return false; }
    @Override protected void func_70014_b(NBTTagCompound nbt) {}
    @Override protected void func_70037_a(NBTTagCompound nbt) { this.func_70106_y(); }
}
