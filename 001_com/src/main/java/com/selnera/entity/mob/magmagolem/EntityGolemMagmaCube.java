/*
 * Smallest-size magma cube tied to a golem. Assign stamps the owner and an expiry 1000 ticks ahead
 * in world time, and each server tick removes the cube once it has no owner or has expired.
 */
package com.selnera.entity.mob.magmagolem;

import java.util.UUID;

import net.minecraft.entity.monster.EntityMagmaCube;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/** Magma cube owned by a golem boss; removed when it has no owner or its lifetime runs out. */
public final class EntityGolemMagmaCube extends EntityMagmaCube {
  static final int LIFETIME = 1000; // ticks (50 seconds)
  private UUID owner;
  /**
   * An absolute world time, not a countdown.
   */
  private long expires;

  public EntityGolemMagmaCube(World world) {
    super(world);
    func_70799_a(1); // smallest size
  }

  void assign(EntityGiantMagmaGolem golem) {
    owner = golem.func_110124_au();
    expires = field_70170_p.func_82737_E() + LIFETIME;
  }

  /**
   * A cube with no owner belongs to nobody, and other must not be null.
   */
  boolean belongsTo(UUID other) { return other.equals(owner); }

  @Override public void func_70071_h_() {
    if(!field_70170_p.field_72995_K && (owner == null || field_70170_p.func_82737_E() >= expires)) func_70106_y();
    // Skips the normal update once the cube has been removed this tick.
    if(!field_70128_L) super.func_70071_h_();
  }

  @Override public void func_70014_b(NBTTagCompound nbt) {
    super.func_70014_b(nbt);
    if(owner != null) {
      nbt.func_74772_a("GolemMost", owner.getMostSignificantBits());
      nbt.func_74772_a("GolemLeast", owner.getLeastSignificantBits());
    }
    nbt.func_74772_a("Expires", expires);
  }

  @Override public void func_70037_a(NBTTagCompound nbt) {
    super.func_70037_a(nbt);
    // Forces size 1 again after the parent restores its saved size.
    func_70799_a(1);
    if(nbt.func_74764_b("GolemMost")) owner = new UUID(nbt.func_74763_f("GolemMost"), nbt.func_74763_f("GolemLeast"));
    // A missing Expires reads as 0, so the cube is removed on its first server tick.
    expires = nbt.func_74763_f("Expires");
  }
}
