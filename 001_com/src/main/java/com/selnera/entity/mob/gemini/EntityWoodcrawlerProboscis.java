/*
 * Keeps one small collision entity in the place of one proboscis segment of an EntityWoodcrawler.
 * `attach` writes the parent's entity id and the segment index into data watcher slots 20 and 21,
 * so a client copy can find the same parent from the synced id. Each tick the part copies the box
 * the parent reports for that segment. It can be hit only while the parent probes, and any hit
 * goes to the parent's `hitProboscis` with the segment index. Parts are never saved, and a copy
 * read from NBT kills itself.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.world.gemini.GardenerNests;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/** Collision part that follows one proboscis segment of an EntityWoodcrawler and
 * forwards damage to it. */
public final class EntityWoodcrawlerProboscis extends Entity {

    /**
     * Cached parent; `owner()` checks it against the id in watcher slot 20 on every call, so this
     * reference is only a shortcut.
     */
    private EntityWoodcrawler parent;

    public EntityWoodcrawlerProboscis(World world) {
        super(world);
        // No-clip stops the part from colliding with blocks; the small size set next is replaced
        // once `follow` copies the parent's segment box.
        this.field_70145_X = true;
        this.func_70105_a(.16F, .16F);
    }

    @Override protected void func_70088_a() {
        // Slot 20 holds the parent's entity id, with -1 meaning none; slot 21 holds the segment as
        // a byte.
        this.field_70180_af.func_75682_a(20, -1);
        this.field_70180_af.func_75682_a(21, (byte) 0);
    }

    public void attach(EntityWoodcrawler parent, int segment) {
        this.parent = parent;
        // The segment is stored as a byte, so indices above 127 read back as negative numbers.
        this.field_70180_af.func_75692_b(20, parent.func_145782_y());
        this.field_70180_af.func_75692_b(21, (byte) segment);
        follow();
    }

    private EntityWoodcrawler owner() {
        // Finds the parent by id on each call and replaces the cache when it is missing or is a
        // different entity; an id that is not a woodcrawler leaves null.
        Entity entity = this.field_70170_p.func_73045_a(this.field_70180_af.func_75679_c(20));
        if (this.parent == null || entity != this.parent) {
            this.parent = entity instanceof EntityWoodcrawler ? (EntityWoodcrawler) entity : null;
        }
        return this.parent;
    }

    public void follow() {
        EntityWoodcrawler parent = owner();
        if (parent == null) return;
        AxisAlignedBB box = parent.proboscisBox(this.field_70180_af.func_75683_a(21));
        // `setPosition` rebuilds the bounding box from the entity's size, so the exact segment box
        // must be set after it, as the next statement does.
        this.func_70107_b((box.field_72340_a + box.field_72336_d) * .5,
                          (box.field_72338_b + box.field_72337_e) * .5,
                          (box.field_72339_c + box.field_72334_f) * .5);
        this.field_70121_D.func_72324_b(box.field_72340_a, box.field_72338_b, box.field_72339_c,
                box.field_72336_d, box.field_72337_e, box.field_72334_f);
    }

    @Override public void func_70071_h_() {
        super.func_70071_h_();
        // Follow the parent while it probes; otherwise remove the part (client copies linger up to 100 ticks).
        EntityWoodcrawler parent = owner();
        // Follows only while the parent is alive, still added to a chunk, probing, and its own box
        // passes `GardenerNests.loaded`.
        if (parent != null && parent.func_70089_S() && parent.isProbing() && parent.field_70175_ag
                && GardenerNests.loaded(this.field_70170_p, this.field_70121_D)) follow();
        else if (!this.field_70170_p.field_72995_K || this.field_70173_aa > 100) this.func_70106_y();
    }

    @Override public boolean func_70067_L() {
        return owner() != null && owner().isProbing();
    }

    @Override public boolean func_70097_a(DamageSource source, float amount) {
        // With no parent the hit reports false; otherwise the parent decides from the segment
        // index.
        return owner() != null && owner().hitProboscis(this.field_70180_af.func_75683_a(21),
                source, amount);
    }

    /**
     * Returning false here leaves the part out of saved chunk data; the empty write and the
     * self-removing read cover any other save path.
     */
    @Override public boolean func_70039_c(NBTTagCompound nbt) { return false; }
    @Override protected void func_70014_b(NBTTagCompound nbt) {}
    @Override protected void func_70037_a(NBTTagCompound nbt) { this.func_70106_y(); }
}
