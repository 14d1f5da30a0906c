/*
 * Gives the colossus an extra hitbox entity that follows one of its parts and passes damage and
 * interaction to it. attach stores the owner's entity id and the slot in data watcher indices 20
 * and 21, and owner() looks the owner up again by that id whenever the cached reference is null or
 * marked dead. Every tick, follow places the entity and its box on owner.partBox(slot). Parts are
 * never saved, and one read back from NBT kills itself.
 */
package com.selnera.entity.mob.colossus;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/**
 * Child collision target that forwards damage and interaction to the owning colossus.
 */
public final class EntityColossusPart extends Entity {
    private EntityPrismarineColossus owner;

    public EntityColossusPart(final World world) {
        super(world);
        field_70145_X = true;
        field_70178_ae = true;
        func_70105_a(1.0f, 1.0f);
    }

    protected void func_70088_a() {
        // Index 20 holds the owner's entity id and index 21 the slot byte; both are written in
        // attach.
        field_70180_af.func_75682_a(20, 0);
        field_70180_af.func_75682_a(21, (byte)0);
    }

    public void attach(final EntityPrismarineColossus boss, final int slot) {
        owner = boss;
        field_70180_af.func_75692_b(20, boss.func_145782_y());
        field_70180_af.func_75692_b(21, (byte)slot);
        follow();
    }

    public int slot() { return field_70180_af.func_75683_a(21); }

    public EntityPrismarineColossus owner() {
        if(owner == null || owner.field_70128_L) {
            final Entity value = field_70170_p.func_73045_a(field_70180_af.func_75679_c(20));
            owner = value instanceof EntityPrismarineColossus ? (EntityPrismarineColossus)value : null;
        }
        return owner;
    }

    /**
     * Positions the entity at the bottom center of the part box and then sets the box exactly to
     * partBox, replacing the 1 by 1 size from the constructor.
     */
    public void follow() {
        final EntityPrismarineColossus root = owner();
        if(root == null) return;
        final AxisAlignedBB bounds = root.partBox(slot());
        final double centerX = (bounds.field_72340_a + bounds.field_72336_d) / 2;
        final double centerZ = (bounds.field_72339_c + bounds.field_72334_f) / 2;
        func_70107_b(centerX, bounds.field_72338_b, centerZ);
        field_70121_D.func_72324_b(bounds.field_72340_a, bounds.field_72338_b, bounds.field_72339_c, bounds.field_72336_d, bounds.field_72337_e, bounds.field_72334_f);
    }

    public void func_70071_h_() {
        super.func_70071_h_();
        final EntityPrismarineColossus root = owner();
        if(root == null || root.field_70128_L || root.field_70170_p != field_70170_p) {
            // With the owner missing, dead or in another world, the part dies immediately unless
            // field_72995_K is true; in that case it waits until field_70173_aa passes 100.
            if(!field_70170_p.field_72995_K || field_70173_aa > 100) func_70106_y();
            return;
        }
        follow();
    }

    public boolean func_70067_L() { return owner() != null && owner().func_70089_S(); }
    /**
     * Slot 2 never returns a box here, even while the owner is alive.
     */
    public AxisAlignedBB func_70046_E() { return func_70067_L() && slot() != 2 ? field_70121_D : null; }
    public boolean func_70097_a(final DamageSource source, final float amount) { return owner() != null && owner().hit(slot(), source, amount); }
    public boolean func_130002_c(final EntityPlayer player) { return owner() != null && owner().func_130002_c(player); }
    /**
     * Treats itself and its owner as the same entity.
     */
    public boolean func_70028_i(final Entity other) { return other == this || other == owner(); }
    /**
     * Returns false and writes nothing here, so the part is not stored; one that is loaded anyway
     * removes itself in func_70037_a.
     */
    public boolean func_70039_c(final NBTTagCompound nbt) { return false; }
    protected void func_70037_a(final NBTTagCompound nbt) { func_70106_y(); }
    protected void func_70014_b(final NBTTagCompound nbt) {}
}
