/*
 * Implements a server-side cone spray and the behaviour it leaves behind. activate checks the user
 * and a per-player cooldown kept in HbmLivingProps, then collects living entities in a box around
 * the cone. Each susceptible one whose eye or body center lies inside the cone, with no block in
 * the way, gets blindness, slowness, weakness and maceIrritation; gas-lung protection shortens the
 * duration. Animals and villagers also store the spray origin in their entity NBT under SOURCE.
 * The event handlers and tickIrritation then make irritated hostile mobs drop targets beyond 4
 * blocks, and install a SprayPanic task that flees from the stored origin until irritation ends or
 * clearIrritation removes it.
 */
package com.selnera.handler;

import com.selnera.config.MaceConfig;
import com.selnera.entity.mob.EntityCyberCrab;
import com.selnera.entity.mob.EntityGhost;
import com.selnera.entity.mob.EntityUAP;
import com.selnera.entity.mob.EntityUFO;
import com.selnera.entity.mob.EntityUFOBase;
import com.selnera.entity.mob.botprime.EntityBOTPrimeBase;
import com.selnera.entity.mob.colossus.EntityPrismarineColossus;
import com.selnera.entity.mob.magmagolem.EntityGiantMagmaGolem;
import com.selnera.extprop.HbmLivingProps;
import com.selnera.handler.restraint.Restraints;
import com.selnera.items.weapon.ItemMace;
import com.selnera.potion.HbmPotion;
import com.selnera.util.ArmorRegistry;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.RandomPositionGenerator;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.entity.monster.EntityBlaze;
import net.minecraft.entity.monster.EntityGolem;
import net.minecraft.entity.monster.EntitySlime;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;
import net.minecraftforge.event.entity.player.EntityInteractEvent;

public final class MaceSpray {

    private static final String SOURCE = "rntMaceSource";
    /**
     * Squared distance, so 16 means 4 blocks; irritated mobs keep only targets at or within that
     * distance.
     */
    private static final double CLOSE_TRACKING_DISTANCE_SQ = 16.0D;
    private static final int CLOUD_PARTICLES = 12;
    /**
     * Caps the impact puffs per use; exposures past the eighth still apply, only without
     * particles.
     */
    private static final int IMPACT_CLOUDS = 8;

    /**
     * Returns false without spending the cooldown when the world is not a server world, or the
     * user is dead, sleeping, captured, restrained, still cooling down or has no finite look
     * vector. Otherwise it sets the cooldown, sprays and returns true even if nothing was hit.
     */
    public static boolean activate(EntityPlayer player, MaceConfig.Spray spray) {
        if (!(player.field_70170_p instanceof WorldServer) || !player.func_70089_S() || player.func_70608_bn()
                || !GeminiCaptures.available(player) || Restraints.blocked(player)) return false;
        WorldServer world = (WorldServer) player.field_70170_p;
        // Time is read from dimension 0, so the cooldown runs on one clock whatever dimension the
        // player is in.
        long now = MinecraftServer.func_71276_C().func_71218_a(0).func_82737_E();
        HbmLivingProps state = HbmLivingProps.getData(player);
        if (now < state.nextMaceUse) return false;
        Vec3 look = player.func_70040_Z();
        if (look == null || !Double.isFinite(look.field_72450_a + look.field_72448_b + look.field_72449_c)) return false;

        // The cooldown starts before any target is checked, so a spray that hits nothing still
        // costs the full cooldown.
        state.nextMaceUse = now + spray.cooldown;
        Vec3 start = Vec3.func_72443_a(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3 end = start.func_72441_c(look.field_72450_a * spray.range, look.field_72448_b * spray.range,
                look.field_72449_c * spray.range);
        // Cone radius at full range, e.g. range 6 with a half angle of 0.5 rad gives about 2.88;
        // padding the start-to-end box by it on every axis keeps the whole cone inside the entity
        // query.
        double radius = spray.range * Math.sin(spray.halfAngle);
        AxisAlignedBB box = AxisAlignedBB.func_72330_a(
                Math.min(start.field_72450_a, end.field_72450_a), Math.min(start.field_72448_b, end.field_72448_b), Math.min(start.field_72449_c, end.field_72449_c),
                Math.max(start.field_72450_a, end.field_72450_a), Math.max(start.field_72448_b, end.field_72448_b), Math.max(start.field_72449_c, end.field_72449_c))
                .func_72314_b(radius, radius, radius);

        MaceConfig.Values values = MaceConfig.settings;
        double cosine = Math.cos(spray.halfAngle);
        // Squared so hitPoint can test range without a square root.
        double rangeSq = spray.range * spray.range;
        int markers = 0;
        for (Object value : world.func_72872_a(EntityLivingBase.class, box)) {
            EntityLivingBase target = (EntityLivingBase) value;
            if (!susceptible(player, target, values)) continue;
            Vec3 impact = hitPoint(world, target, start, look, rangeSq, cosine);
            if (impact == null) continue;
            // Because of the && order, expose runs on every hit target; the marker cap only limits
            // particles.
            if (expose(target, start, spray.duration, values.protectionEffectiveness) && markers < IMPACT_CLOUDS) {
                world.func_147487_a("cloud", impact.field_72450_a, impact.field_72448_b, impact.field_72449_c, 3, 0.08D, 0.08D, 0.08D, 0.0D);
                markers++;
            }
        }
        // The cone cloud and sound play whether or not anything was hit.
        emitCloud(world, start, look, spray);
        world.func_72956_a(player, "hbm:item.spray", 0.75F, 2.0F);
        return true;
    }

    /**
     * Returns the first test point that is within range, inside the cone and has a clear block
     * ray, else null. The cone test needs the projection on the unit look vector to reach distance
     * times cos(halfAngle): with a 60 degree half angle and a point 4 blocks away, the dot product
     * must be at least 2.
     */
    private static Vec3 hitPoint(World world, EntityLivingBase target, Vec3 start, Vec3 look,
            double rangeSq, double cosine) {
        double eye = target.field_70163_u + target.func_70047_e();
        double center = (target.field_70121_D.field_72338_b + target.field_70121_D.field_72337_e) * 0.5D;
        // Tests the eye height first, then the body center.
        for (int i = 0; i < 2; i++) {
            Vec3 point = Vec3.func_72443_a(target.field_70165_t, i == 0 ? eye : center, target.field_70161_v);
            double dx = point.field_72450_a - start.field_72450_a, dy = point.field_72448_b - start.field_72448_b, dz = point.field_72449_c - start.field_72449_c;
            double distanceSq = dx * dx + dy * dy + dz * dz;
            double dot = dx * look.field_72450_a + dy * look.field_72448_b + dz * look.field_72449_c;
            if (distanceSq <= rangeSq && dot >= Math.sqrt(distanceSq) * cosine && clearRay(world, start, point)) {
                return point;
            }
        }
        return null;
    }

    /**
     * Rejects the user, dead, invulnerable, captured and undead targets, bosses when bossImmunity
     * is set, a fixed list of mob classes, and horses with a type value of 3 or more. Players
     * count only when playerSusceptibility is on, they lack the no-damage capability and their
     * team check lets the user attack them; anything else must be an EntityLiving.
     */
    private static boolean susceptible(EntityPlayer player, EntityLivingBase target, MaceConfig.Values values) {
        if (target == player || !target.func_70089_S() || target.func_85032_ar() || !GeminiCaptures.available(target)
                || target.func_70662_br() || values.bossImmunity && target instanceof IBossDisplayData) return false;
        if (target instanceof EntityGolem || target instanceof EntityGhost || target instanceof EntityBlaze
                || target instanceof EntitySlime || target instanceof EntityCyberCrab || target instanceof EntityBOTPrimeBase
                || target instanceof EntityUFO || target instanceof EntityUFOBase || target instanceof EntityUAP
                || target instanceof EntityPrismarineColossus || target instanceof EntityGiantMagmaGolem
                || target instanceof EntityHorse && ((EntityHorse) target).func_110265_bP() >= 3) return false;
        if (target instanceof EntityPlayer) {
            EntityPlayer victim = (EntityPlayer) target;
            return values.playerSusceptibility && !victim.field_71075_bZ.field_75102_a
                    && victim.func_96122_a(player);
        }
        return target instanceof EntityLiving;
    }

    /**
     * Returns false when nothing was applied. If protection is positive and the armor absorbs the
     * exposure, the duration shrinks by that fraction: 200 ticks at 0.75 rounds to 50, while
     * protection 1 gives 0 and no effects. All four effects share the duration at amplifier 0.
     */
    private static boolean expose(EntityLivingBase target, Vec3 source, int duration, float protection) {
        if (protection > 0.0F && ArmorRegistry.absorbExposure(target, 3,
                ArmorRegistry.HazardClass.GAS_LUNG, 1)) {
            duration = Math.round(duration * (1.0F - protection));
        }
        if (duration <= 0) return false;
        target.func_70690_d(new PotionEffect(Potion.field_76440_q.field_76415_H, duration, 0));
        target.func_70690_d(new PotionEffect(Potion.field_76421_d.field_76415_H, duration, 0));
        target.func_70690_d(new PotionEffect(Potion.field_76437_t.field_76415_H, duration, 0));
        target.func_70690_d(new PotionEffect(HbmPotion.maceIrritation.field_76415_H, duration, 0));
        // Checking that irritation is actually active after adding it stores the origin only for
        // targets that kept the effect; tickIrritation and SprayPanic read this tag.
        if (target.func_70644_a(HbmPotion.maceIrritation) && (target instanceof EntityAnimal || target instanceof EntityVillager)) {
            NBTTagCompound nbt = new NBTTagCompound();
            nbt.func_74780_a("x", source.field_72450_a);
            nbt.func_74780_a("y", source.field_72448_b);
            nbt.func_74780_a("z", source.field_72449_c);
            target.getEntityData().func_74782_a(SOURCE, nbt);
        }
        return true;
    }

    // Only traces when the chunks along the ray are loaded.
    private static boolean clearRay(World world, Vec3 start, Vec3 end) {
        // The chunk check covers the x/z rectangle of the ray at y 0, and a missing chunk counts
        // as blocked. Any block hit by the trace returns non-null, which also counts as blocked;
        // the trace is given a copy of start rather than start itself.
        int minX = MathHelper.func_76128_c(Math.min(start.field_72450_a, end.field_72450_a));
        int maxX = MathHelper.func_76128_c(Math.max(start.field_72450_a, end.field_72450_a));
        int minZ = MathHelper.func_76128_c(Math.min(start.field_72449_c, end.field_72449_c));
        int maxZ = MathHelper.func_76128_c(Math.max(start.field_72449_c, end.field_72449_c));
        return world.func_72904_c(minX, 0, minZ, maxX, 0, maxZ)
                && world.func_147447_a(Vec3.func_72443_a(start.field_72450_a, start.field_72448_b, start.field_72449_c),
                        end, false, true, false) == null;
    }

    /**
     * Places CLOUD_PARTICLES puffs, one per equal slice of range: with range 6 and 12 puffs they
     * sit at 0.25, 0.75 … 5.75 blocks. Each one is offset across the look direction by up to
     * tan(halfAngle), and the sqrt of the random value spreads them evenly over that disc instead
     * of bunching at the center. Puffs behind blocks are skipped.
     */
    private static void emitCloud(WorldServer world, Vec3 start, Vec3 look, MaceConfig.Spray spray) {
        // When the look is nearly straight up or down, the x axis replaces the y axis as reference
        // so the cross product does not shrink toward zero.
        Vec3 reference = Math.abs(look.field_72448_b) > 0.95D ? Vec3.func_72443_a(1.0D, 0.0D, 0.0D)
                : Vec3.func_72443_a(0.0D, 1.0D, 0.0D);
        Vec3 right = look.func_72431_c(reference).func_72432_b();
        Vec3 up = right.func_72431_c(look).func_72432_b();
        for (int i = 0; i < CLOUD_PARTICLES; i++) {
            double distance = spray.range * (i + 0.5D) / CLOUD_PARTICLES;
            double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
            double scatter = Math.sqrt(world.field_73012_v.nextDouble()) * Math.tan(spray.halfAngle);
            double cx = Math.cos(angle) * scatter, cy = Math.sin(angle) * scatter;
            Vec3 direction = look.func_72441_c(right.field_72450_a * cx + up.field_72450_a * cy,
                    right.field_72448_b * cx + up.field_72448_b * cy, right.field_72449_c * cx + up.field_72449_c * cy).func_72432_b();
            Vec3 point = start.func_72441_c(direction.field_72450_a * distance, direction.field_72448_b * distance,
                    direction.field_72449_c * distance);
            if (clearRay(world, start, point)) {
                world.func_147487_a("cloud", point.field_72450_a, point.field_72448_b, point.field_72449_c, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void useSprayerOnEntity(EntityInteractEvent event) {
        ItemStack held = event.entityPlayer.func_70694_bm();
        // Cancelling at lowest priority stops right-clicking an entity with a mace from running
        // that entity's interaction.
        if (held != null && held.func_77973_b() instanceof ItemMace) event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void disruptAcquisition(LivingSetAttackTargetEvent event) {
        // Acts only when the mob's current attack target is the event's target and lies farther
        // than 4 blocks; the null this sets fires the event again, which returns at the null
        // check.
        if (event.target == null || !(event.entityLiving instanceof EntityLiving)
                || !canDisruptTracking(event.entityLiving)) return;
        EntityLiving mob = (EntityLiving) event.entityLiving;
        if (mob.func_70638_az() == event.target && mob.func_70068_e(event.target) > CLOSE_TRACKING_DISTANCE_SQ) {
            mob.func_70624_b(null);
        }
    }

    private static boolean canDisruptTracking(EntityLivingBase entity) {
        return !entity.field_70170_p.field_72995_K && entity instanceof IMob && entity.func_70644_a(HbmPotion.maceIrritation)
                && mayChangeAI(entity);
    }

    /**
     * Shared by target disruption, tickIrritation and SprayPanic: the entity must be unrestrained,
     * uncaptured, not riding and not ridden.
     */
    private static boolean mayChangeAI(EntityLivingBase entity) {
        return !Restraints.blocked(entity) && GeminiCaptures.available(entity)
                && entity.field_70154_o == null && entity.field_70153_n == null;
    }

    /**
     * Server-only. Hostile EntityLiving mobs lose attack targets farther than 4 blocks and stop
     * navigating, and every 10 ticks creatures also drop a distant entity-to-attack and its path.
     * Animals and villagers with a stored origin get one SprayPanic task.
     */
    public static void tickIrritation(EntityLivingBase entity) {
        if (entity.field_70170_p.field_72995_K || !mayChangeAI(entity)) return;
        if (entity instanceof IMob && entity instanceof EntityLiving) {
            EntityLiving mob = (EntityLiving) entity;
            EntityLivingBase target = mob.func_70638_az();
            if (target != null && mob.func_70068_e(target) > CLOSE_TRACKING_DISTANCE_SQ) {
                mob.func_70624_b(null);
                mob.func_70661_as().func_75499_g();
            }
            if (mob instanceof EntityCreature && mob.field_70173_aa % 10 == 0) {
                EntityCreature creature = (EntityCreature) mob;
                Entity legacy = creature.func_70777_m();
                if (legacy != null && creature.func_70068_e(legacy) > CLOSE_TRACKING_DISTANCE_SQ) {
                    creature.func_70784_b(null);
                    creature.func_70778_a(null);
                }
            }
        }
        if (entity instanceof EntityAnimal || entity instanceof EntityVillager) {
            HbmLivingProps state = HbmLivingProps.getData(entity);
            if (!state.macePanicInstalled && entity.getEntityData().func_150297_b(SOURCE, 10)) {
                // The cast holds because EntityAnimal and EntityVillager both extend
                // EntityCreature.
                EntityCreature creature = (EntityCreature) entity;
                // Priority 0 puts the panic ahead of the other tasks; the flag stops a second copy
                // being added on later ticks.
                creature.field_70714_bg.func_75776_a(0, new SprayPanic(creature));
                state.macePanicInstalled = true;
            }
        }
    }

    /**
     * Without SOURCE, irritated() is false, so a running SprayPanic stops at its next continue
     * check and cannot start again.
     */
    public static void clearIrritation(EntityLivingBase entity) {
        entity.getEntityData().func_82580_o(SOURCE);
    }

    /**
     * Flee task that moves away from the stored spray origin while the entity stays irritated; it
     * keeps the path it started so it can tell whether navigation still follows it.
     */
    private static final class SprayPanic extends EntityAIPanic {
        private final EntityCreature creature;
        private Vec3 destination;
        private PathEntity path;
        /**
         * Tick before which shouldExecute will not try again.
         */
        private int nextAttempt;

        SprayPanic(EntityCreature creature) {
            super(creature, 1.25D);
            this.creature = creature;
        }

        private boolean irritated() {
            return creature.func_70644_a(HbmPotion.maceIrritation) && mayChangeAI(creature)
                    && creature.getEntityData().func_150297_b(SOURCE, 10);
        }

        /**
         * Sets the next try 10 ticks ahead before the other checks, so failures also wait. It
         * needs loaded chunks over a square of path range plus 9 around the creature, e.g. range
         * 16 gives 25 blocks each way. It then picks a random spot within 6 blocks horizontally
         * and 4 vertically, away from the origin.
         */
        @Override public boolean func_75250_a() {
            if (!irritated() || creature.field_70173_aa < nextAttempt) return false;
            nextAttempt = creature.field_70173_aa + 10;
            int distance = MathHelper.func_76123_f(creature.func_70661_as().func_111269_d()) + 9;
            int x = MathHelper.func_76128_c(creature.field_70165_t), z = MathHelper.func_76128_c(creature.field_70161_v);
            if (!creature.field_70170_p.func_72904_c(x - distance, 0, z - distance, x + distance, 0, z + distance)) return false;
            NBTTagCompound nbt = creature.getEntityData().func_74775_l(SOURCE);
            Vec3 source = Vec3.func_72443_a(nbt.func_74769_h("x"), nbt.func_74769_h("y"), nbt.func_74769_h("z"));
            destination = RandomPositionGenerator.func_75461_b(creature, 6, 4, source);
            return destination != null;
        }

        @Override public void func_75249_e() {
            // Villagers flee at 0.6; others use the 1.25 also passed to the parent constructor.
            double speed = creature instanceof EntityVillager ? 0.6D : 1.25D;
            path = creature.func_70661_as().func_75492_a(destination.field_72450_a, destination.field_72448_b, destination.field_72449_c, speed)
                    ? creature.func_70661_as().func_75505_d() : null;
        }

        /**
         * Stops once irritation ends, path creation failed, or another path has replaced this one.
         */
        @Override public boolean func_75253_b() {
            return irritated() && path != null && creature.func_70661_as().func_75505_d() == path && super.func_75253_b();
        }

        /**
         * Navigation is cleared only while it still holds this task's path, so another task's
         * route is not cancelled.
         */
        @Override public void func_75251_c() {
            if (path != null && creature.func_70661_as().func_75505_d() == path) creature.func_70661_as().func_75499_g();
            path = null;
        }
    }
}
