/*
 * Boss fireball that belongs to one encounter, speeds up each tick, traces its own hits, and can
 * be turned back by a player's direct melee hit. On the server, each tick binds it to the
 * encounter once and removes it when it expires, when the encounter is gone or when the difficulty
 * is peaceful. It then grows its speed, traces blocks and entities along its step, and hands the
 * nearest hit to the impact handler. The reflected flag reaches clients through a data watcher
 * entry, and power, reflectability and motion reach clients through the spawn data. State needed
 * after a reload is saved to NBT, but binding is not, so it happens again on the first tick after
 * loading.
 */
package com.selnera.entity.mob.giantghast;

import com.selnera.config.GiantGhastConfig;

import cpw.mods.fml.common.registry.IEntityAdditionalSpawnData;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.EntityDragonPart;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityFireball;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSourceIndirect;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/** Boss fireball that players can reflect; its lifetime is bound to the boss encounter. */
public final class EntityGiantGhastFireball extends EntityFireball implements IEntityAdditionalSpawnData {
   /**
    * LIFETIME is in world ticks; REFLECTED is the data watcher index for the reflected byte.
    */
   private static final int LIFETIME = 180, REFLECTED = 20;
   private UUID bossId, launcherId, shooterId; private long expiry; private boolean bound; private boolean reflectable = true, reflected, stray; private float power = 1.0F, damageScale = 1.0F;

   public EntityGiantGhastFireball(World world) { super(world); }
   /**
    * Registers the watcher byte so clients can tell a reflected ball apart when choosing its speed
    * cap.
    */
   @Override protected void func_70088_a() { super.func_70088_a(); this.field_70180_af.func_75682_a(REFLECTED, Byte.valueOf((byte) 0)); }

   EntityGiantGhastFireball(EntityGiantGhast boss, EntityLivingBase shooter, Vec3 origin, Vec3 heading, float power, float damageScale, boolean reflectable, boolean stray) {
      this(boss.field_70170_p);
      // The launcher stays fixed while shooterId changes when a player reflects the ball; the
      // expiry is taken from world time, not the entity's age.
      this.bossId = boss.func_110124_au(); this.shooterId = this.launcherId = shooter.func_110124_au(); this.field_70235_a = shooter; this.expiry = this.field_70170_p.func_82737_E() + LIFETIME; this.power = power; this.damageScale = damageScale; this.reflectable = reflectable; this.stray = stray;
      // Sets the start speed to 0.46 along the normalized heading, whatever the heading's length.
      this.setSizeForPower(); this.func_70107_b(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c); Vec3 direction = heading.func_72432_b(); double speed = 0.46; this.field_70159_w = direction.field_72450_a * speed; this.field_70181_x = direction.field_72448_b * speed; this.field_70179_y = direction.field_72449_c * speed;
   }
   /**
    * Power below 0.75 picks the small hitbox, and anything else picks the large one; visualSize
    * uses the same cutoff.
    */
   private void setSizeForPower() { float size = this.power < 0.75F ? 0.54F : 0.84F; this.func_70105_a(size, size); }
   public float visualSize() { return this.power < 0.75F ? 0.63F : 1.3F; }
   public boolean isReflectable() { return this.reflectable; }
   boolean wasReflected() { return this.reflected; }
   long expires() { return this.expiry; }
   /**
    * True only for a stray ball that has not been reflected and whose boss and launcher are both
    * the given id.
    */
   boolean isStrayFrom(UUID id) { return this.stray && !this.reflected && id != null && id.equals(this.bossId) && id.equals(this.launcherId); }
   boolean isEncounterMember(Entity entity) {
      if (this.bossId == null) return false;
      // A part whose parent is a giant ghast counts as that boss.
      if (entity instanceof EntityDragonPart && ((EntityDragonPart) entity).field_70259_a instanceof EntityGiantGhast) entity = (EntityGiantGhast) ((EntityDragonPart) entity).field_70259_a;
      return entity instanceof EntityGiantGhast && this.bossId.equals(entity.func_110124_au()) || entity instanceof EntitySummonedGhast && ((EntitySummonedGhast) entity).belongsTo(this.bossId) || entity instanceof EntityGiantGhastFireball && this.bossId.equals(((EntityGiantGhastFireball) entity).bossId);
   }

   @Override public void func_70071_h_() {
      this.func_70030_z();
      if (!this.field_70170_p.field_72995_K) {
         GiantGhastEncounters encounters = GiantGhastEncounters.get(this.field_70170_p);
         // If binding fails, the ball is removed through the superclass, which skips this class's
         // forget call for a ball the encounter never accepted.
         if (!this.bound) { this.bound = encounters.bindChild(this.bossId, this, this.expiry); if (!this.bound) { super.func_70106_y(); return; } }
         if (this.expiry <= this.field_70170_p.func_82737_E() || encounters.find(this.bossId) == null || this.field_70170_p.field_73013_u == EnumDifficulty.PEACEFUL) { this.func_70106_y(); return; }
         // While the boss entity cannot be found, the ball neither moves nor traces; it stays in
         // place until the boss returns or the expiry check above removes it.
         if (encounters.boss(this.field_70170_p, this.bossId) == null) return;
         // Looks up a missing or dead shooter on the first tick and then every 12 ticks, not every
         // tick.
         if ((this.field_70235_a == null || this.field_70235_a.field_70128_L) && (this.field_70173_aa == 1 || this.field_70173_aa % 12 == 0)) this.field_70235_a = this.resolve(encounters, this.shooterId);
      }

      double speed = Math.sqrt(this.field_70159_w * this.field_70159_w + this.field_70181_x * this.field_70181_x + this.field_70179_y * this.field_70179_y);
      if (speed > 0.001D) {
         // Clients read the watcher byte because the reflected field is only set on the server.
         boolean redirected = this.field_70170_p.field_72995_K ? this.field_70180_af.func_75683_a(REFLECTED) != 0 : this.reflected;
         // Adds 0.022 per tick up to a cap and rescales the vector, so direction is kept; from
         // 0.46 a large ball reaches its 0.90 cap after 20 ticks.
         double cap = redirected ? 1.1D : this.power < 0.75F ? 1.02D : 0.90D; double factor = Math.min(speed + 0.022D, cap) / speed; this.field_70159_w *= factor; this.field_70181_x *= factor; this.field_70179_y *= factor;
      }
      Vec3 start = Vec3.func_72443_a(this.field_70165_t, this.field_70163_u, this.field_70161_v); Vec3 end = start.func_72441_c(this.field_70159_w, this.field_70181_x, this.field_70179_y);
      if (!this.field_70170_p.field_72995_K) {
         // Removes the ball before stepping out of the world's height range or into an unloaded
         // area.
         if (end.field_72448_b < 0.0D || end.field_72448_b >= this.field_70170_p.func_72940_L() || !GiantGhastFlight.loaded(this.field_70170_p, this.field_70121_D.func_72321_a(this.field_70159_w, this.field_70181_x, this.field_70179_y))) { this.func_70106_y(); return; }
         MovingObjectPosition impact = this.traceImpact(start, end);
         // Moves to the hit point before the impact handler runs, so the explosion happens there.
         if (impact != null) { this.func_70107_b(impact.field_72307_f.field_72450_a, impact.field_72307_f.field_72448_b, impact.field_72307_f.field_72449_c); this.func_70227_a(impact); return; }
      }

      // Clients move without tracing; hits come only from the server.
      this.func_70107_b(end.field_72450_a, end.field_72448_b, end.field_72449_c);
      if (this.field_70170_p.field_72995_K && this.field_70173_aa % 2 == 0) {
         this.field_70170_p.func_72869_a("smoke", this.field_70165_t, this.field_70163_u + this.field_70131_O * 0.5D, this.field_70161_v, 0.0D, 0.0D, 0.0D);
         // Reflectable balls get a coloured trail; large balls that cannot be reflected get flame.
         if (this.reflectable) this.field_70170_p.func_72869_a("reddust", this.field_70165_t, this.field_70163_u + this.field_70131_O * 0.5D, this.field_70161_v, 0.2D, 0.75D, 1.0D);
         else if (this.power >= 0.75F) this.field_70170_p.func_72869_a("flame", this.field_70165_t, this.field_70163_u + this.field_70131_O * 0.5D, this.field_70161_v, 0.0D, 0.02D, 0.0D);
      }
   }

   /**
    * Checks encounter members first and then players by UUID, and returns null for anything that
    * is not living.
    */
   private EntityLivingBase resolve(GiantGhastEncounters encounters, UUID id) { Entity entity = encounters.member(this.field_70170_p, this.bossId, id); if (entity == null) entity = GiantGhastEncounters.player(this.field_70170_p, id); return entity instanceof EntityLivingBase ? (EntityLivingBase) entity : null; }

   private MovingObjectPosition traceImpact(Vec3 start, Vec3 end) {
      // The block hit, or the step end, limits the entity search; the tiny bias when no block is
      // hit lets an entity exactly at the end still win the strict comparison below.
      MovingObjectPosition impact = GiantGhastFlight.traceBlocks(this.field_70170_p, start, end); Vec3 limit = impact == null ? end : impact.field_72307_f; double nearest = start.func_72436_e(limit) + (impact == null ? 1.0E-5D : 0.0D);
      // Grows the swept box by one block so entities at its edge are still tested.
      AxisAlignedBB sweep = this.field_70121_D.func_72321_a(this.field_70159_w, this.field_70181_x, this.field_70179_y).func_72314_b(1.0D, 1.0D, 1.0D);
      for (Object object : this.field_70170_p.func_72839_b(this, sweep)) {
         Entity entity = (Entity) object; if (!this.canHit(entity)) continue; MovingObjectPosition contact;
         // Giant ghast parts are traced by the boss, other parts use their box as is, and
         // everything else gets a 0.16 margin.
         if (entity instanceof EntityDragonPart && ((EntityDragonPart) entity).field_70259_a instanceof EntityGiantGhast) contact = ((EntityGiantGhast) ((EntityDragonPart) entity).field_70259_a).tracePart(entity, start, limit);
         else { double margin = entity instanceof EntityDragonPart ? 0.0D : 0.16D; contact = entity.field_70121_D.func_72314_b(margin, margin, margin).func_72327_a(start, limit); }
         if (contact == null) continue; double distance = start.func_72436_e(contact.field_72307_f);
         // Keeps the closest contact, so a nearer entity overrides the block hit.
         if (distance < nearest) { nearest = distance; impact = new MovingObjectPosition(entity); impact.field_72307_f = contact.field_72307_f; }
      }
      return impact;
   }

   private boolean canHit(Entity entity) {
      // Excludes entities that cannot collide, other fireballs and the current shooter.
      if (!entity.func_70067_L() || entity instanceof EntityFireball || entity.func_70028_i(this.field_70235_a)) return false;
      // Outsiders are always hit, and once reflected the ball hits members of its own encounter
      // too.
      if (!this.isEncounterMember(entity) || this.reflected) return true;
      // A summoned ghast in the encounter is hit only by a stray ball or while that ghast is
      // retaliating.
      if (entity instanceof EntitySummonedGhast) return this.stray || ((EntitySummonedGhast) entity).isRetaliating();
      // The boss itself is hit only when the shooter is a summoned ghast that is retaliating.
      return this.field_70235_a instanceof EntitySummonedGhast && ((EntitySummonedGhast) this.field_70235_a).isRetaliating();
   }

   @Override protected void func_70227_a(MovingObjectPosition impact) {
      if (this.field_70170_p.field_72995_K) return;
      if (impact.field_72308_g != null) {
         // Finds the shooter again so damage is credited to it even if it was unloaded or died.
         if (this.field_70235_a == null || this.field_70235_a.field_70128_L) this.field_70235_a = this.resolve(GiantGhastEncounters.get(this.field_70170_p), this.shooterId);
         EnumDifficulty d = this.field_70170_p.field_73013_u; float scale = d == EnumDifficulty.HARD ? 1.25F : d == EnumDifficulty.EASY ? 0.65F : 1.0F;
         DamageSource source = new EntityDamageSourceIndirect("fireball", this, this.field_70235_a).func_76349_b();
         // Damage is config damage times damageScale times the difficulty factor; with config 6
         // and scale 1 on hard this gives 7.5.
         impact.field_72308_g.func_70097_a(source, GiantGhastConfig.damage * this.damageScale * scale);
      }
      // Skips the explosion when the ball was already removed in this tick.
      if (!this.field_70128_L) {
         // Terrain damage needs both config flags and the mobGriefing game rule.
         boolean terrain = GiantGhastConfig.griefing && GiantGhastConfig.explosionBlocks && this.field_70170_p.func_82736_K().func_82766_b("mobGriefing");
         // Explodes only if the area four blocks around it is loaded; otherwise it plays only the
         // sound and a particle, so no chunks are touched.
         if (GiantGhastFlight.loaded(this.field_70170_p, this.field_70121_D.func_72314_b(4.0D, 0.0D, 4.0D))) this.field_70170_p.func_72885_a(this, this.field_70165_t, this.field_70163_u, this.field_70161_v, this.power, false, terrain);
         else { this.field_70170_p.func_72908_a(this.field_70165_t, this.field_70163_u, this.field_70161_v, "random.explode", 2.0F, 0.9F); ((WorldServer) this.field_70170_p).func_147487_a("largeexplode", this.field_70165_t, this.field_70163_u, this.field_70161_v, 1, 0.0D, 0.0D, 0.0D, 0.0D); }
         this.func_70106_y();
      }
   }

   @Override public boolean func_70097_a(DamageSource source, float amount) {
      // Only a reflectable ball struck directly by a player's own melee hit reacts; all other
      // damage is ignored.
      if (this.reflectable && source.func_76346_g() instanceof EntityPlayer && source.func_76364_f() == source.func_76346_g() && "player".equals(source.func_76355_l()) && !this.field_70128_L) {
         // Clients report the hit as accepted without changing state; the server makes the change.
         if (this.field_70170_p.field_72995_K) return true;
         // If the superclass refuses the hit, the ball is not marked reflected.
         if (!super.func_70097_a(source, amount)) return false;
         // After this, the reflecting player is the shooter for damage credit and for the later
         // shooter lookups.
         this.reflected = true; this.field_70180_af.func_75692_b(REFLECTED, Byte.valueOf((byte) 1)); this.shooterId = source.func_76346_g().func_110124_au(); this.field_70133_I = true; return true;
      }
      return false;
   }

   /**
    * Removes the ball from its encounter on the server before the normal removal.
    */
   @Override public void func_70106_y() { if (!this.field_70170_p.field_72995_K && this.bossId != null) GiantGhastEncounters.get(this.field_70170_p).forget(this.bossId, this); super.func_70106_y(); }
   @Override public void writeSpawnData(ByteBuf out) { out.writeFloat(this.power); out.writeBoolean(this.reflectable); out.writeDouble(this.field_70159_w); out.writeDouble(this.field_70181_x); out.writeDouble(this.field_70179_y); }
   /**
    * Reads in the same order writeSpawnData writes, and resizes the client hitbox from the
    * received power.
    */
   @Override public void readSpawnData(ByteBuf in) { this.power = in.readFloat(); this.reflectable = in.readBoolean(); this.setSizeForPower(); this.field_70159_w = in.readDouble(); this.field_70181_x = in.readDouble(); this.field_70179_y = in.readDouble(); }
   @Override public void func_70014_b(NBTTagCompound tag) { super.func_70014_b(tag); GiantGhastEncounters.writeId(tag, "Boss", this.bossId); GiantGhastEncounters.writeId(tag, "Launcher", this.launcherId); GiantGhastEncounters.writeId(tag, "Shooter", this.shooterId); tag.func_74772_a("Expires", this.expiry); tag.func_74757_a("Reflected", this.reflected); tag.func_74757_a("Reflectable", this.reflectable); tag.func_74757_a("Stray", this.stray); tag.func_74776_a("Power", this.power); tag.func_74776_a("DamageScale", this.damageScale); }
   /**
    * Power and damage scale are clamped on load, a missing Reflectable tag counts as true, and the
    * watcher byte is set again from the saved reflected flag.
    */
   @Override public void func_70037_a(NBTTagCompound tag) { super.func_70037_a(tag); this.bossId = GiantGhastEncounters.readId(tag, "Boss"); this.launcherId = GiantGhastEncounters.readId(tag, "Launcher"); this.shooterId = GiantGhastEncounters.readId(tag, "Shooter"); this.expiry = tag.func_74763_f("Expires"); this.reflected = tag.func_74767_n("Reflected"); this.field_70180_af.func_75692_b(REFLECTED, Byte.valueOf((byte) (this.reflected ? 1 : 0))); this.reflectable = !tag.func_74764_b("Reflectable") || tag.func_74767_n("Reflectable"); this.stray = tag.func_74767_n("Stray"); this.power = MathHelper.func_76131_a(tag.func_74760_g("Power"), 0.65F, 1.25F); this.damageScale = MathHelper.func_76131_a(tag.func_74760_g("DamageScale"), 0.5F, 1.5F); this.setSizeForPower(); }
}
