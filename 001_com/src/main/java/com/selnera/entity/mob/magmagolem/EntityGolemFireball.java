/*
 * Fireball launched by a golem. On the server it counts down a fixed lifetime, and on impact it
 * either damages and burns an entity or lights fire beside the struck block face. The golem is
 * kept as a UUID that survives saving, so hits on the golem or its cubes are ignored.
 */
package com.selnera.entity.mob.magmagolem;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.IEntityMultiPart;
import net.minecraft.entity.boss.EntityDragonPart;
import net.minecraft.entity.projectile.EntityFireball;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/** Golem fireball: damages and ignites entities, or sets fire next to the block it hits. Ignores its golem and the golem's cubes. */
public final class EntityGolemFireball extends EntityFireball {
  private UUID owner;
  /**
   * Server ticks left; the fireball is removed on its 65th server tick.
   */
  private int life = 65;
  private float damage;

  public EntityGolemFireball(World world) {
    super(world);
    func_70105_a(.7F, .7F);
  }

  EntityGolemFireball(EntityGiantMagmaGolem golem, Vec3 origin, Vec3 direction, float damage) {
    this(golem.field_70170_p);
    this.owner = golem.func_110124_au();
    this.field_70235_a = golem;
    // Lowers the spawn point by half the 0.7 height so the ball is centred on origin.
    func_70107_b(origin.field_72450_a, origin.field_72448_b - field_70131_O / 2.0F, origin.field_72449_c);
    field_70159_w = direction.field_72450_a * .88;
    field_70181_x = direction.field_72448_b * .88;
    field_70179_y = direction.field_72449_c * .88;
    // These per-tick pushes are 0.052 times the direction, on top of a starting velocity of 0.88
    // times it.
    field_70232_b = direction.field_72450_a * .052;
    field_70233_c = direction.field_72448_b * .052;
    field_70230_d = direction.field_72449_c * .052;
    this.damage = damage;
  }

  @Override public void func_70071_h_() {
    // Life is decremented before the chunk check, and the check is skipped once life runs out; the
    // fireball is also removed when its box, stretched by its motion, reaches unloaded chunks.
    if(!field_70170_p.field_72995_K && (--life <= 0 || !MagmaGolemTerrain.loaded(field_70170_p, field_70121_D.func_72321_a(field_70159_w, field_70181_x, field_70179_y)))) {
      func_70106_y();
    } else {
      super.func_70071_h_();
    }
  }

  @Override public boolean func_70067_L() {
    return false;
  }
  /**
   * Returning false means hits neither hurt the fireball nor run the parent's deflection.
   */
  @Override public boolean func_70097_a(DamageSource source, float amount) {
    return false;
  }

  @Override protected void func_70227_a(MovingObjectPosition hit) {
    if(field_70170_p.field_72995_K) return;
    Entity target = hit.field_72308_g;
    if(target != null) {
      // A dragon part is replaced by its parent so the owner checks see the whole entity.
      if(target instanceof EntityDragonPart) {
        IEntityMultiPart parent = ((EntityDragonPart)target).field_70259_a;
        if(parent instanceof Entity) target = (Entity) parent;
      }
      // Hits on the owner or an owned cube return before removal, so the fireball keeps flying.
      if(owner != null && (owner.equals(target.func_110124_au()) || target instanceof EntityGolemMagmaCube && ((EntityGolemMagmaCube) target).belongsTo(owner))) return;
      // Damage goes to the entity actually hit, and the resolved target burns for 4 seconds only
      // if that damage landed.
      if(hit.field_72308_g.func_70097_a(DamageSource.func_76362_a(this, field_70235_a), damage)) target.func_70015_d(4);
    } else if(hit.field_72313_a == MovingObjectPosition.MovingObjectType.BLOCK && hit.field_72310_e >= 0 && hit.field_72310_e < 6) {
      ForgeDirection side = ForgeDirection.getOrientation(hit.field_72310_e);
      MagmaGolemTerrain.ignite(field_70170_p, hit.field_72311_b + side.offsetX, hit.field_72312_c + side.offsetY, hit.field_72309_d + side.offsetZ);
    }
    func_70106_y();
  }

  @Override public void func_70014_b(NBTTagCompound nbt) {
    super.func_70014_b(nbt);
    if(owner != null) { nbt.func_74772_a("GolemMost", owner.getMostSignificantBits()); nbt.func_74772_a("GolemLeast", owner.getLeastSignificantBits()); }
    nbt.func_74768_a("Life", life); nbt.func_74776_a("Damage", damage);
  }

  @Override public void func_70037_a(NBTTagCompound nbt) {
    super.func_70037_a(nbt);
    if(nbt.func_74764_b("GolemMost")) owner = new UUID(nbt.func_74763_f("GolemMost"), nbt.func_74763_f("GolemLeast"));
    // A missing Life reads as 0, so such a fireball is removed on its next server tick.
    life = nbt.func_74762_e("Life"); damage = nbt.func_74760_g("Damage");
  }
}
