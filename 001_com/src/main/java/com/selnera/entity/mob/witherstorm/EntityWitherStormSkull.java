/*
 * Implements a fire-immune, gravity-free projectile fired by a wither storm. launch copies the
 * parent's id and attack strength, records the spawn time and scales the explosion strength by the
 * parent's phase before aiming the projectile. Each server tick, onUpdate despawns it when it is
 * old, heading into unloaded area or no longer backed by its parent in the encounter registry;
 * otherwise the base throwable moves it, and clients draw a flame and smoke trail. On impact it
 * fires the Forge explosion events, damages and withers nearby living entities, explodes, and
 * passes the blast to the parent's terrain handler. setDead removes it from the registry, and the
 * NBT methods save the launch values and clamp them on load.
 */
package com.selnera.entity.mob.witherstorm;

import com.selnera.config.WitherStormConfig;
import com.selnera.entity.projectile.EntityThrowableNT;
import com.selnera.explosion.vanillant.ExplosionVNT;
import com.selnera.explosion.vanillant.standard.ExplosionEffectStandard;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.event.ForgeEventFactory;

public class EntityWitherStormSkull extends EntityThrowableNT {

    public UUID parentId;
    /**
     * Defaults of 2 and 8 hold only until launch or readEntityFromNBT overwrites them.
     */
    private float strength = 2F;
    private float damage = 8F;
    /**
     * Server-side tick counter; it is only incremented inside the despawn check, whose isRemote
     * test short-circuits on clients.
     */
    private int life;
    /**
     * Total world time at launch, so age can be measured apart from the tick counter.
     */
    private long born;

    public EntityWitherStormSkull(World world) {
        super(world);
        setSize(0.7F, 0.7F);
        isImmuneToFire = true;
    }

    public void launch(EntityWitherStorm parent, Vec3 position, Vec3 direction) {
        parentId = parent.func_110124_au();
        damage = parent.attackStrength();
        born = worldObj.getTotalWorldTime();
        // The phase ordinal raises strength by 35% per step; for example, ordinal 2 gives the
        // configured strength times 1.7.
        strength = WitherStormConfig.explosionStrength * (1F + parent.getPhase().ordinal() * 0.35F);
        setPosition(position.xCoord, position.yCoord, position.zCoord);
        setThrowableHeading(direction.xCoord, direction.yCoord, direction.zCoord, 1.1F, 0F);
    }

    @Override
    public double getGravityVelocity() {
        // With zero gravity the skull flies in a straight line along its launch heading.
        return 0D;
    }

    @Override
    public void onUpdate() {
        // Server side: despawn when too old, heading into unloaded terrain or orphaned from its encounter
        if (!worldObj.isRemote && (++life > 160 || expired()
                || !WitherStormMath.areaLoaded(worldObj, posX + motionX, posZ + motionZ, 34D)
                || life > 20 && !WitherStormEncounters.get(worldObj).contains(parentId))) {
            setDead();
            return;
        }
        // Stores the position from the start of this tick as the previous position before the base
        // class moves the skull, so render interpolation runs from the old point to the new one.
        lastTickPosX = posX;
        lastTickPosY = posY;
        lastTickPosZ = posZ;
        super.onUpdate();
        // Two flame particles per tick sit 0 and 0.35 of a tick's motion behind the skull, each
        // jittered by up to 0.175 on every axis.
        if (worldObj.isRemote && !isDead) {
            for (int i = 0; i < 2; i++)
                worldObj.spawnParticle("flame",
                        posX - motionX * i * 0.35 + (rand.nextDouble() - 0.5) * 0.35,
                        posY - motionY * i * 0.35 + (rand.nextDouble() - 0.5) * 0.35,
                        posZ - motionZ * i * 0.35 + (rand.nextDouble() - 0.5) * 0.35,
                        0D, 0.015D, 0D);
            // Smoke is added every other tick, half a tick's motion behind.
            if (ticksExisted % 2 == 0)
                worldObj.spawnParticle("smoke", posX - motionX * 0.5, posY - motionY * 0.5, posZ - motionZ * 0.5,
                        0D, 0.025D, 0D);
        }
    }

    public boolean expired() {
        // Measured in world time so that it works together with the 160-tick life limit in
        // onUpdate; readEntityFromNBT rebuilds born when it is missing.
        return worldObj.getTotalWorldTime() - born >= 160L;
    }

    public long birthTime() {
        return born;
    }

    @Override
    protected boolean canImpactEntity(Entity entity) {
        // The skull passes through the storm, its parts and other skulls, so a volley does not
        // detonate on its own source.
        return !(entity instanceof EntityWitherStorm) && !(entity instanceof EntityWitherStormPart)
                && !(entity instanceof EntityWitherStormSkull);
    }

    @Override
    protected MovingObjectPosition traceBlocks(Vec3 start, Vec3 end) {
        return worldObj.rayTraceBlocks(start, end);
    }

    @Override
    protected void onImpact(MovingObjectPosition hit) {
        // The isDead test stops a second impact in the same tick from exploding twice.
        if (worldObj.isRemote || isDead) return;
        Entity found = WitherStormEncounters.get(worldObj).find(parentId, worldObj);
        // If the parent cannot be found, the skull vanishes without exploding, because the damage
        // source and terrain impact both need the boss.
        if (!(found instanceof EntityWitherStorm)) {
            setDead();
            return;
        }
        EntityWitherStorm boss = (EntityWitherStorm) found;
        // Moves the skull to the exact hit point so the blast is centred there instead of at the
        // position from the start of the tick.
        if (hit.hitVec != null) setPosition(hit.hitVec.xCoord, hit.hitVec.yCoord, hit.hitVec.zCoord);
        ExplosionVNT explosion = new ExplosionVNT(worldObj, posX, posY, posZ, strength, this);
        // A true result means a Forge listener cancelled the explosion; the skull then dies with
        // no damage or terrain change.
        if (ForgeEventFactory.onExplosionStart(worldObj, explosion.compat)) {
            setDead();
            return;
        }
        List<Entity> nearby = new ArrayList<Entity>(64);
        // The radius is at least 3 and otherwise twice the strength; for example, strength 4 gives
        // 8 and strength 1 gives 3.
        WitherStormMath.nearby(this, Math.max(3D, strength * 2D), nearby, life);
        // A directly hit entity is always considered, even if the radius sweep missed it.
        if (hit.entityHit != null && !nearby.contains(hit.entityHit)) nearby.add(hit.entityHit);
        // Listeners see the same list before damage is applied, so any entities they add or remove
        // change who is hurt.
        ForgeEventFactory.onExplosionDetonate(worldObj, explosion.compat, nearby, Math.max(3D, strength * 2D));
        for (Entity target : nearby) {
            if (!WitherStormMath.edible(target, worldObj) || !(target instanceof EntityLivingBase)) continue;
            double distance = func_70032_d(target);
            double range = Math.max(3D, strength * 2D);
            if (distance > range) continue;
            // Damage falls off linearly to 40% at the edge of the blast
            float amount = damage * (float) (1D - 0.6D * distance / range);
            // Fire and wither are applied only when the hit is accepted; at phase ordinal 2,
            // wither lasts 400 ticks with amplifier 1.
            if (target.attackEntityFrom(DamageSource.causeIndirectMagicDamage(this, boss)
                    .setExplosion().setFireDamage(), amount)) {
                target.setFire(6);
                ((EntityLivingBase) target).addPotionEffect(new PotionEffect(Potion.wither.id,
                        200 + boss.getPhase().ordinal() * 100, boss.getPhase().ordinal() >= 2 ? 1 : 0));
            }
        }
        // Entity damage is applied before the explosion runs, and the terrain impact follows it.
        explosion.setSFX(new ExplosionEffectStandard()).explode();
        boss.terrain.impact(posX, posY, posZ, strength, true);
        setDead();
    }

    @Override
    public void setDead() {
        super.setDead();
        // Every despawn path above goes through here, so the encounter registry stops tracking the
        // skull whichever way it ends.
        if (!worldObj.isRemote) WitherStormEncounters.get(worldObj).untrack(this);
    }

    @Override
    public void writeEntityToNBT(NBTTagCompound nbt) {
        super.writeEntityToNBT(nbt);
        WitherStormMath.uuid(nbt, "Parent", parentId);
        nbt.setFloat("Strength", strength);
        nbt.setFloat("Damage", damage);
        nbt.setInteger("Life", life);
        nbt.setLong("Born", born);
    }

    @Override
    public void readEntityFromNBT(NBTTagCompound nbt) {
        super.readEntityFromNBT(nbt);
        parentId = WitherStormMath.uuid(nbt, "Parent");
        // Loaded strength and damage pass through WitherStormMath.limit with caps of 16 and 100,
        // and damage is held at 1 or more.
        strength = (float) WitherStormMath.limit(nbt.getFloat("Strength"), 16D);
        damage = (float) Math.max(1D, WitherStormMath.limit(nbt.getFloat("Damage"), 100D));
        life = Math.max(0, nbt.getInteger("Life"));
        // Without a Born tag, born is worked back from life so that expired() agrees with the tick
        // counter; for example, life 50 at world time 1000 gives 950.
        born = nbt.hasKey("Born") ? nbt.getLong("Born") : worldObj.getTotalWorldTime() - life;
    }
}
