/*
 * Holds one woodcrawler's grip on a single living victim, from the grab in take through per-tick
 * upkeep to release. tick runs the slow logic: it re-binds a saved victim by UUID after a load,
 * counts player struggle, claims a nest delivery every 80 ticks, and switches to local delivery on
 * timeouts. position is the per-step drag or, while feeding, the lift-and-bite routine. canMove
 * and goal let the mob's movement consult the victim's box and the nest waypoint. Most exits run
 * through release(String), which clears the grip, frees the claimed delivery, untags and unsticks
 * the victim, and notifies GeminiCaptures.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.handler.GeminiCaptures;
import com.selnera.handler.WoodcrawlerCaptures;
import com.selnera.world.gemini.FakePersonSpawning;
import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.GeminiInfections;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public final class WoodcrawlerCapture {

    /**
     * Number of successful lift steps before biting may start; liftToProboscis returns false until
     * liftTicks reaches it.
     */
    private static final int FEED_LIFT_TICKS = 14;

    private final EntityWoodcrawler mob;
    private EntityLivingBase victim;
    /**
     * UUID of a victim read from NBT but not yet found in the world; while set, active() is true
     * and tick only searches for it.
     */
    private UUID restore;
    private GardenerNests.Delivery destination;
    /**
     * age counts transport ticks, missing counts restore-search ticks, search is the countdown to
     * the next nest lookup, blocked counts failed drag or lift steps, struggle is the 0 to 100
     * escape meter, and previousInput with inputDelay debounce player input.
     */
    private int age, missing, search, blocked, struggle, previousInput, inputDelay;
    /**
     * Damage from sources other than the victim; reaching 10 ends the grip in damage.
     */
    private float interrupts;
    private boolean feeding;
    /**
     * biting, biteSource and biteDeath are set only around the bite in feed, so death can tell
     * this bite's kill from any other death.
     */
    private boolean biting;
    private int feedingAge, feedingCycle, feedingDelay;
    private int liftTicks;
    private DamageSource biteSource;
    private LivingDeathEvent biteDeath;
    /**
     * Lift start offset in the mob's yaw frame, plus the victim's bearing relative to that yaw,
     * captured on the first lift step.
     */
    private double liftX, liftY, liftZ, feedingAngle;

    WoodcrawlerCapture(EntityWoodcrawler mob) {
        this.mob = mob;
    }

    public boolean active() {
        // A pending restore counts as active, so take refuses new prey while a saved victim is
        // still being searched for.
        return victim != null || restore != null;
    }

    public boolean owns(EntityLivingBase candidate) {
        return victim == candidate;
    }

    public EntityLivingBase victim() {
        return victim;
    }

    public boolean feeding() {
        return feeding;
    }

    public boolean take(EntityLivingBase entity) {
        // Refused when already holding, when isPrey or WoodcrawlerCaptures.available say no, when
        // field_70130_N exceeds 1.1 or field_70131_O exceeds 2.5, or when func_85032_ar is true.
        if (active() || !mob.isPrey(entity) || !WoodcrawlerCaptures.available(entity)
            || entity.field_70130_N > 1.1F || entity.field_70131_O > 2.5F || entity.func_85032_ar()) return false;
        if (!bind(entity)) return false;
        // Counters are reset here rather than in bind, so a restore that goes through bind in tick
        // keeps the values loaded by read.
        search = 0; inputDelay = 0; previousInput = 0; struggle = 0; blocked = 0; age = 0; interrupts = 0F;
        feeding = false; feedingDelay = 0; feedingCycle = 0; feedingAge = 0;
        mob.setCrouching(true);
        if (entity instanceof EntityPlayer) ((EntityPlayer) entity).func_145747_a(
            new ChatComponentTranslation("woodcrawler.capture.escape"));
        return true;
    }

    private boolean bind(EntityLivingBase entity) {
        // release is passed to attach as its callback; if attach refuses, no field is set and take
        // fails.
        if (!GeminiCaptures.attach(mob, entity, true, this::release)) return false;
        victim = entity;
        tag();
        mob.captureVisual(entity);
        WoodcrawlerCaptures.acceptInput(entity, true);
        GeminiCaptures.diagnostic(mob, entity, "restraining", "Initial attachment",
            age, mob.getProboscisOrigin(1F));
        return true;
    }

    private void tag() {
        // Stores the captor UUID, entity id and a deadline 140 past the current func_82737_E
        // value; tick calls this every update, so the deadline keeps moving forward while the grip
        // holds.
        NBTTagCompound data = victim.getEntityData();
        data.func_74778_a("WoodcrawlerCaptor", mob.func_110124_au().toString());
        data.func_74768_a("WoodcrawlerCaptorId", mob.func_145782_y());
        data.func_74772_a("WoodcrawlerCaptorUntil", mob.field_70170_p.func_82737_E() + 140L);
    }

    private boolean valid() {
        // For a player victim, field_75102_a of field_71075_bZ must also be false.
        return victim != null && GeminiCaptures.valid(mob, victim)
            && (!(victim instanceof EntityPlayer) || !((EntityPlayer) victim).field_71075_bZ.field_75102_a);
    }

    public void tick() {
        if (restore != null) {
            // ++missing % 10 == 1 fires at 1, 11, 21 and so on, so the scan of the box expanded by
            // 8, 5 and 8 runs once every 10 ticks.
            if (++missing % 10 == 1) {
                for (Object entry : mob.field_70170_p.func_72872_a(EntityLivingBase.class,
                    mob.field_70121_D.func_72314_b(8D, 5D, 8D))) {
                    EntityLivingBase candidate = (EntityLivingBase) entry;
                    // A candidate must match the saved UUID and still carry this mob's UUID as its
                    // captor tag, so a victim since retagged by another woodcrawler is not
                    // reclaimed.
                    if (restore.equals(candidate.func_110124_au()) && mob.func_110124_au().toString().equals(
                        candidate.getEntityData().func_74779_i("WoodcrawlerCaptor")) && candidate.func_70089_S()
                        && bind(candidate)) {
                        restore = null;
                        break;
                    }
                }
            }
            if (restore != null) {
                // After 100 restore ticks, about ten scans, with no match, the saved capture is
                // dropped.
                if (missing >= 100) release();
                return;
            }
        }
        // Outside feeding, a squared distance above 36, which is 6 blocks, breaks the grip; while
        // feeding the victim is held at the mouth, so the check is skipped.
        if (!valid() || (!feeding && mob.func_70068_e(victim) > 36D)) {
            release("Invalid victim or drag beyond proboscis range");
            return;
        }

        tag();
        age++;
        if (inputDelay > 0) inputDelay--;
        if (victim instanceof EntityPlayer) {
            int input = WoodcrawlerCaptures.input(victim);
            // Only a change to a different nonzero input counts, and inputDelay then blocks credit
            // for 5 ticks, so holding one key earns just 3 points. An escape needs at least 34
            // credited changes, about 170 ticks at the fastest pace, plus extra to cover the decay
            // of 1 every 20 ticks.
            if (input != 0 && input != previousInput && inputDelay == 0) {
                struggle = Math.min(100, struggle + 3); previousInput = input; inputDelay = 5;
            } else if (input == 0) previousInput = 0;
            if (age % 20 == 0) struggle = Math.max(0, struggle - 1);
            if (struggle >= 100) {
                release("Victim escaped");
                return;
            }
        }
        // A feeding player is handled by feed through position, so the nest search and delivery
        // timers stop here.
        if (feeding && victim instanceof EntityPlayer) return;
        feeding = false;
        // search starts at 0 after take, so the first lookup is immediate; after that the
        // destination is re-claimed, or replaced if the claim fails, every 80 ticks.
        if (--search <= 0) {
            search = 80;
            GardenerNests.Delivery previous = destination;
            if (destination == null || !GardenerNests.claimDelivery(mob, victim, destination)) destination = null;
            if (destination == null) for (GardenerNests.Delivery candidate : GardenerNests.deliveries(mob, victim)) {
                Vec3 candidateGoal = candidate.waypoint(mob);
                // Candidates whose waypoint the mob cannot reach are skipped unless the mob is
                // already at their access point.
                if (!candidate.atAccess(mob) && !mob.canTransportTo(candidateGoal)) continue;
                if (GardenerNests.claimDelivery(mob, victim, candidate)) { destination = candidate; break; }
            }
            // Logs only when the destination changed during this lookup.
            if (previous != destination) GeminiCaptures.diagnostic(mob, victim,
                destination == null ? "restraining" : "transporting",
                destination == null ? "Nest destination lost" : "Taking prey to nest",
                age, destination == null ? null : destination.waypoint(mob));
        }
        // Local delivery is forced after 2400 ticks or more than 80 blocked drag steps, even with
        // a nest claimed.
        if (age > 2400 || blocked > 80) { localDelivery(); return; }
        // Without a nest, a player is handled after 40 ticks and other prey after 100.
        if (destination == null && age >= (victim instanceof EntityPlayer ? 40 : 100)) { localDelivery(); return; }
        // Arrival means the mob is in the chamber and the victim within 2 blocks, a squared
        // distance of 4, of the destination point.
        if (destination != null && destination.inChamber(mob)
            && victim.func_70092_e(destination.x, destination.y, destination.z) < 4D) { localDelivery(); return; }
        mob.capturePhase(destination == null ? EntityWoodcrawler.CaptureState.RESTRAINING
            : EntityWoodcrawler.CaptureState.TRANSPORTING);
    }

    public Vec3 goal() {
        // Returns null while feeding or without a destination, so callers get no waypoint.
        return !feeding && destination != null ? destination.waypoint(mob) : null;
    }

    /**
     * Hits from the victim neither add to interrupts nor disturb feeding; any other source pauses
     * a feed for 40 ticks and restarts its bite cycle. Returns true only when the grip broke, e.g.
     * on the third hit of 4, when interrupts reaches 12.
     */
    public boolean damage(Entity source, float amount) {
        if (!active()) return false;
        if (source != victim) {
            if (feeding) { feedingDelay = 40; feedingCycle = 0; mob.stopFeedingVisual(); }
            interrupts += amount;
        }
        if (interrupts >= 10F) { release("Rescue damage broke the grip"); return true; }
        return false;
    }

    public boolean canMove(double x, double y, double z) {
        // With no victim, or a move whose squared length is under 1e-6, the move is always
        // allowed.
        if (victim == null || x * x + y * y + z * z < 0.000001D) return true;
        if (y < 0D) {
            // Downward moves are probed first; if the drop would land in blocks, the vertical part
            // is zeroed so the mob may still move level.
            AxisAlignedBB drop = victim.field_70121_D.func_72321_a(0D, y, 0D).func_72331_e(0.001D, 0.001D, 0.001D);
            // Never drag the victim into unloaded terrain.
            if (!GardenerNests.loaded(mob.field_70170_p, drop)) return false;
            if (!mob.field_70170_p.func_147461_a(drop).isEmpty()) y = 0D;
        }
        AxisAlignedBB box = victim.field_70121_D.func_72321_a(x, y, z).func_72331_e(0.001D, 0.001D, 0.001D);
        // Moves into unloaded areas, or where func_72953_d reports true for the swept box, are
        // refused.
        if (!GardenerNests.loaded(mob.field_70170_p, box) || mob.field_70170_p.func_72953_d(box)) return false;
        if (mob.field_70170_p.func_147461_a(box).isEmpty()) return true;
        // Allow only small climbs: the raised swept path needs clearance above the box and real support below.
        AxisAlignedBB headroom = victim.field_70121_D.func_72321_a(0D, 1D, 0D).func_72331_e(0.001D, 0.001D, 0.001D);
        // The raised box is lifted 1 and swept only upward or level, since any downward part was
        // zeroed above.
        AxisAlignedBB raised = victim.field_70121_D.func_72325_c(0D, 1D, 0D)
            .func_72321_a(x, Math.max(0D, y), z);
        AxisAlignedBB support = victim.field_70121_D.func_72325_c(0D, -0.06D, 0D).func_72331_e(0.001D, 0.001D, 0.001D);
        // E.g. a blocked move with y 0.2 passes if something lies within 0.06 below the victim,
        // the 1-block space above is clear, and the raised swept box is clear; any |y| of 0.5 or
        // more is refused.
        return Math.abs(y) < 0.5D && GardenerNests.loaded(mob.field_70170_p, raised)
            && !mob.field_70170_p.func_147461_a(support).isEmpty()
            && mob.field_70170_p.func_147461_a(headroom).isEmpty()
            && mob.field_70170_p.func_147461_a(raised).isEmpty();
    }

    /**
     * Called per step to pull the victim toward the mob by at most 0.4 blocks, or to run feed
     * while feeding.
     */
    void position() {
        if (victim == null) return;
        if (!valid()) { release("Invalid victim"); return; }
        if (feeding) { feed(); return; }
        double dx = mob.field_70165_t - victim.field_70165_t;
        double dz = mob.field_70161_v - victim.field_70161_v;
        double dy = mob.field_70121_D.field_72338_b - victim.field_70121_D.field_72338_b;
        double horizontal = Math.hypot(dx, dz);
        // With a height gap the victim is pulled all the way in; on level ground it stops 1.1 blocks short.
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double stop = Math.abs(dy) > 0.3D ? 0D : 1.1D;
        // E.g. on level ground at distance 3, travel is min(0.4, 1.9) = 0.4 and scale 0.4/3
        // shrinks all three axes by the same ratio; at distance 1.0 travel is 0 and the victim
        // stays put.
        double travel = Math.min(0.4D, Math.max(0D, distance - stop));
        // The 0.001 floor avoids dividing by zero when both positions coincide.
        double scale = travel / Math.max(0.001D, distance);
        dx *= scale;
        dy *= scale;
        dz *= scale;
        AxisAlignedBB move = victim.field_70121_D.func_72321_a(dx, dy, dz).func_72331_e(0.001D, 0.001D, 0.001D);
        if (!GardenerNests.loaded(mob.field_70170_p, move)) {
            release("Drag entered unloaded terrain");
            return;
        }
        // If the full move is blocked, try a vertical-only climb toward the captor, then a level move.
        if (!mob.field_70170_p.func_147461_a(move).isEmpty() && mob.field_70121_D.field_72338_b > victim.field_70121_D.field_72338_b + 0.2D) {
            // E.g. a captor 1.0 higher gives dy 0.4; one 0.3 higher gives dy 0.3.
            dx = 0D; dz = 0D; dy = Math.min(0.4D, mob.field_70121_D.field_72338_b - victim.field_70121_D.field_72338_b);
            move = victim.field_70121_D.func_72321_a(0D, dy, 0D).func_72331_e(0.001D, 0.001D, 0.001D);
        }
        // A blocked downward move falls back to the same horizontal step with no vertical part.
        if (!mob.field_70170_p.func_147461_a(move).isEmpty() && dy < 0D) {
            dy = 0D;
            move = victim.field_70121_D.func_72321_a(dx, 0D, dz).func_72331_e(0.001D, 0.001D, 0.001D);
        }
        if (GardenerNests.loaded(mob.field_70170_p, move) && mob.field_70170_p.func_147461_a(move).isEmpty()
            && !mob.field_70170_p.func_72953_d(move)) {
            GeminiCaptures.position(victim, victim.field_70165_t + dx, victim.field_70163_u + dy,
                victim.field_70161_v + dz);
            // blocked rises when the victim is over 2.5 blocks away horizontally yet the accepted
            // move had almost no horizontal part, and otherwise decays by 1, so a victim stuck
            // against a wall eventually reaches the limit of 80 checked in tick.
            if (horizontal > 2.5D && dx * dx + dz * dz < 1.0E-5D) blocked++;
            else blocked = Math.max(0, blocked - 1);
        } else if (++blocked > 80) {
            release("Drag obstructed");
        }
        // victim is re-checked because a release above clears it.
        if (victim != null && !mob.field_70170_p.func_147461_a(
            victim.field_70121_D.func_72331_e(0.001D, 0.001D, 0.001D)).isEmpty()) {
            // Let go if the victim ended up overlapping blocks.
            release("Drag grip obstructed");
        }
    }

    /**
     * Players switch to feeding and keep the grip; villagers are saved into a cocoon; other prey
     * get a contact exposure if the mob is in its destination chamber. Every case except feeding
     * ends in a release.
     */
    private void localDelivery() {
        if (victim instanceof EntityPlayer) {
            feeding = true;
            feedingCycle = 0; feedingAge = 0; blocked = 0; liftTicks = 0;
            mob.capturePhase(EntityWoodcrawler.CaptureState.FEEDING);
            return;
        }
        if (victim instanceof EntityVillager) {
            NBTTagCompound saved = new NBTTagCompound();
            // The captor keys are removed from the saved ForgeData copy so the cocoon's stored
            // data does not carry this grip's tags.
            if (victim.func_70039_c(saved)) {
                saved.func_74775_l("ForgeData").func_82580_o("WoodcrawlerCaptor");
                saved.func_74775_l("ForgeData").func_82580_o("WoodcrawlerCaptorId");
                saved.func_74775_l("ForgeData").func_82580_o("WoodcrawlerCaptorUntil");
                EntityWoodcrawlerCocoon cocoon = EntityWoodcrawlerCocoon.place(mob, saved,
                    victim.field_70165_t, victim.field_70121_D.field_72338_b, victim.field_70161_v,
                    0, (byte) 0);
                if (cocoon != null) {
                    // The villager is kept in a local because release clears victim; the grip ends
                    // before bindVictim, and a failed bind cancels the placement.
                    EntityVillager villager = (EntityVillager) victim;
                    release("Delivered to cocoon");
                    if (!cocoon.bindVictim(villager)) cocoon.cancelPlacement();
                    return;
                }
            }
        } else if (!(victim instanceof EntityPlayer) && destination != null && destination.inChamber(mob)) {
            // The exposure key includes this mob's UUID.
            GeminiInfections.exposeContact(victim, "woodcrawler-delivery:" + mob.func_110124_au(), "woodcrawler");
        }
        release();
    }

    private void feed() {
        mob.capturePhase(EntityWoodcrawler.CaptureState.FEEDING);
        // Ends the hold after 600 feeding steps or when WoodcrawlerCaptures.owner no longer
        // returns this grip.
        if (++feedingAge > 600 || WoodcrawlerCaptures.owner(victim) != this) {
            release("Feeding hold timed out or lost ownership");
            return;
        }
        if (!liftToProboscis()) return;
        // feedingDelay, set to 40 by damage, holds the victim in place without advancing the
        // cycle.
        if (feedingDelay > 0) { feedingDelay--; return; }
        // The cycle is 40 steps long and bites once, at phase 14, so bites land at feedingCycle
        // 14, 54, 94 and so on.
        int phase = ++feedingCycle % 40;
        if (!mob.feedingVisual(victim, phase)) {
            mob.stopFeedingVisual();
            // Each visual failure counts toward blocked; 41 in a row release, and a success resets
            // it to 0.
            if (++blocked > 40) release("Feeding proboscis obstructed");
            return;
        }
        blocked = 0;
        if (phase != 14) return;
        EntityPlayer player = (EntityPlayer) victim;
        // biting and biteSource are set before the hit, so a death event raised during
        // func_70097_a is stored in biteDeath by death instead of ending the grip mid-hit.
        biting = true; biteDeath = null;
        biteSource = DamageSource.func_76358_a(mob);
        try {
            // Conversion runs only when the hit landed, this bite's death event was seen and not
            // cancelled, and func_70089_S reports the player no longer alive.
            if (player.func_70097_a(biteSource, 4F) && biteDeath != null && !biteDeath.isCanceled()
                && !player.func_70089_S()) {
                GeminiCaptures.diagnostic(mob, player, "feeding", "Feeding completed", feedingAge,
                    mob.getProboscisOrigin(1F));
                FakePersonSpawning.convertPlayer(mob, player);
            }
        } finally {
            // Clearing these in finally sends later deaths down the normal release path, and a
            // dead player is released whether or not conversion ran.
            biting = false; biteDeath = null; biteSource = null;
            if (!player.func_70089_S()) release();
        }
    }

    /**
     * Returns true only after FEED_LIFT_TICKS clear steps and while the current hold point stays
     * clear; each clear step recentres the victim on the blended point.
     */
    private boolean liftToProboscis() {
        Vec3 origin = mob.getProboscisOrigin(1F);
        double yaw = Math.toRadians(mob.field_70761_aq);
        double dx = victim.field_70165_t - origin.field_72450_a;
        double dz = victim.field_70161_v - origin.field_72449_c;
        double bodyY = victim.field_70121_D.field_72338_b + victim.field_70131_O * 0.5D;
        // The start offset is rotated by the negative yaw into the mob's frame, and captured only
        // on a first step with blocked at 0, so a turning mob swings the victim around with it.
        if (liftTicks == 0 && blocked == 0) {
            feedingAngle = Math.atan2(dz, dx) - yaw;
            liftX = dx * Math.cos(yaw) + dz * Math.sin(yaw);
            liftY = bodyY - origin.field_72448_b;
            liftZ = dz * Math.cos(yaw) - dx * Math.sin(yaw);
            GeminiCaptures.diagnostic(mob, victim, "lift", "Pulling prey toward proboscis",
                feedingAge, origin);
        }
        // eased weights the mouth end point and 1 - eased the start point in the blend below.
        double eased = GeminiCaptures.liftProgress(liftTicks + 1, FEED_LIFT_TICKS);
        // Blend from the starting offset, rotated back into world space, to a point 1.1 blocks from the mouth.
        double startX = liftX * Math.cos(yaw) - liftZ * Math.sin(yaw);
        double startZ = liftX * Math.sin(yaw) + liftZ * Math.cos(yaw);
        double mouthX = origin.field_72450_a + startX * (1D - eased) + Math.cos(feedingAngle + yaw) * 1.1D * eased;
        // Target height is the mob's bottom plus half the victim's height plus 0.12, but the end
        // point is never more than 0.28 below the proboscis origin.
        double targetY = mob.field_70121_D.field_72338_b + victim.field_70131_O * 0.5D + 0.12D;
        double mouthY = origin.field_72448_b + liftY * (1D - eased)
            + Math.max(-0.28D, targetY - origin.field_72448_b) * eased;
        double mouthZ = origin.field_72449_c + startZ * (1D - eased) + Math.sin(feedingAngle + yaw) * 1.1D * eased;
        AxisAlignedBB path = victim.field_70121_D.func_72321_a(mouthX - victim.field_70165_t,
            mouthY - bodyY, mouthZ - victim.field_70161_v).func_72331_e(0.001D, 0.001D, 0.001D);
        if (GardenerNests.loaded(mob.field_70170_p, path) && mob.field_70170_p.func_147461_a(path).isEmpty()) {
            GeminiCaptures.center(victim, mouthX, mouthY, mouthZ);
            if (liftTicks < FEED_LIFT_TICKS) {
                blocked = 0;
                if (++liftTicks == FEED_LIFT_TICKS) GeminiCaptures.diagnostic(mob, victim,
                    "feeding", "Reached feeding position", feedingAge,
                    Vec3.func_72443_a(mouthX, mouthY, mouthZ));
                return false;
            }
            return true;
        }
        // A blocked path leaves liftTicks unchanged and releases after 41 consecutive failures.
        if (++blocked > 40) release("Feeding lift obstructed");
        return false;
    }

    public void death(LivingDeathEvent event) {
        // Deaths of other entities are ignored; during a bite, a death from biteSource credited to
        // this mob is only stored for feed to act on, and any other victim death releases at once.
        if (event.entityLiving != victim) return;
        if (biting && event.source == biteSource && event.source.func_76346_g() == mob) biteDeath = event;
        else release();
    }

    public void release() {
        release("Capture ended");
    }

    private void release(String reason) {
        // The diagnostic runs first, while victim and feeding still hold their values.
        GeminiCaptures.diagnostic(mob, victim, feeding ? "feeding" : "transport", reason,
            feeding ? feedingAge : age, null);
        EntityLivingBase old = victim;
        // The grip fields are cleared before old is handled, so any later release call sees no
        // victim.
        victim = null; restore = null; feeding = false; liftTicks = 0; feedingDelay = 0; feedingCycle = 0; feedingAge = 0;
        mob.stopFeedingVisual();
        if (destination != null) GardenerNests.releaseDelivery(mob, destination);
        destination = null;
        if (old != null) {
            NBTTagCompound data = old.getEntityData();
            // Clear only our own captor tag; another captor may have replaced it.
            if (mob.func_110124_au().toString().equals(data.func_74779_i("WoodcrawlerCaptor"))) {
                data.func_82580_o("WoodcrawlerCaptor");
                data.func_82580_o("WoodcrawlerCaptorId");
                data.func_82580_o("WoodcrawlerCaptorUntil");
            }
            // Every released victim gets WoodcrawlerEscapeUntil set 200 past the current
            // func_82737_E value, whether or not the captor tag was ours.
            data.func_74772_a("WoodcrawlerEscapeUntil", old.field_70170_p.func_82737_E() + 200L);
            WoodcrawlerCaptures.acceptInput(old, false);
            // An alive victim in the same world that overlaps blocks tries up to 27 offsets, at 0,
            // 1 and 2 blocks up over a 3 by 3 grid of 0.8-block steps, and moves to the first
            // loaded, clear one where func_72953_d is false.
            if (old.field_70170_p == mob.field_70170_p && old.func_70089_S()
                && GardenerNests.loaded(old.field_70170_p, old.field_70121_D)
                && !old.field_70170_p.func_147461_a(old.field_70121_D.func_72331_e(0.001D, 0.001D, 0.001D)).isEmpty()) {
                boolean safe = false;
                for (int y = 0; y <= 2 && !safe; y++) for (int i = 0; i < 9 && !safe; i++) {
                    // i from 0 to 8 maps to dx and dz from -1 to 1; i = 0 is the corner at -1, -1,
                    // i = 4 is no horizontal shift, and i = 7 gives dx 0, dz 1.
                    double dx = i % 3 - 1, dz = i / 3 - 1;
                    AxisAlignedBB box = old.field_70121_D.func_72325_c(dx * 0.8D, y, dz * 0.8D);
                    if (GardenerNests.loaded(old.field_70170_p, box)
                        && old.field_70170_p.func_147461_a(box).isEmpty()
                        && !old.field_70170_p.func_72953_d(box)) {
                        old.func_70107_b(old.field_70165_t + dx * 0.8D,
                            old.field_70163_u + y, old.field_70161_v + dz * 0.8D);
                        safe = true;
                    }
                }
            }
            // GeminiCaptures.release runs whether or not the victim was moved.
            GeminiCaptures.release(mob, old);
        }
        mob.captureVisual(null);
    }

    public void write(NBTTagCompound tag) {
        // Falls back to the pending restore UUID, so a capture never re-found survives another
        // save; with neither id nothing is written.
        UUID id = victim == null ? restore : victim.func_110124_au();
        if (id == null) return;
        tag.func_74778_a("WoodcrawlerLiveVictim", id.toString());
        tag.func_74768_a("WoodcrawlerTransportAge", age);
        tag.func_74768_a("WoodcrawlerStruggle", struggle);
        tag.func_74757_a("WoodcrawlerFeeding", feeding);
        tag.func_74768_a("WoodcrawlerFeedingAge", feedingAge);
        if (destination != null) tag.func_74782_a("WoodcrawlerDelivery", destination.write());
    }

    public void read(NBTTagCompound tag) {
        // An id string that UUID.fromString rejects leaves restore null.
        try { restore = UUID.fromString(tag.func_74779_i("WoodcrawlerLiveVictim")); }
        catch (IllegalArgumentException ignored) { restore = null; }
        // Loaded values are clamped: age to 0 through 2400, struggle to 0 through 99 so a reloaded
        // player never starts at the escape value of 100, and feedingAge to 0 through 600.
        age = MathHelper.func_76125_a(tag.func_74762_e("WoodcrawlerTransportAge"), 0, 2400);
        struggle = MathHelper.func_76125_a(tag.func_74762_e("WoodcrawlerStruggle"), 0, 99);
        // Feeding only resumes when a victim id was saved.
        feeding = restore != null && tag.func_74767_n("WoodcrawlerFeeding");
        feedingAge = MathHelper.func_76125_a(tag.func_74762_e("WoodcrawlerFeedingAge"), 0, 600);
        // A destination is read only when the tag holds one; otherwise the field keeps its current
        // value.
        if (tag.func_150297_b("WoodcrawlerDelivery", 10))
            destination = GardenerNests.Delivery.read(tag.func_74775_l("WoodcrawlerDelivery"));
    }
}
