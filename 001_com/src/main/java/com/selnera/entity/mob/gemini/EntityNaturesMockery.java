/*
 * A rooted monster that grabs nearby living creatures with tendrils, holds them, and may turn
 * deep-root-infected non-player captives into new growth through MockerySpawning.assimilate. On
 * the server, func_70071_h_ drives each tick. When a victim is held it calls tickCapture, which
 * lifts the victim through drawIn and always ends through release. When idle and off cooldown it
 * calls findPrey. It also grows, places blocks around a fixed root point and may bud sterile
 * copies. Capture state is shared with other code through the victim's entity-data keys
 * MockeryCaptor, MockeryCaptorId and MockeryEscapeUntil, and with clients through watcher slots 20
 * to 22. The save code stores this state and the load code clamps it, so a reloaded mob resumes
 * mid-capture.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.handler.GeminiCaptures;
import com.selnera.handler.disease.DeepRootDisease;
import com.selnera.handler.disease.DiseaseHost;
import com.selnera.handler.disease.DiseaseManager;
import com.selnera.handler.disease.Infection;
import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.GeminiInfections;
import com.selnera.world.gemini.GeminiInvasionManager;
import com.selnera.world.gemini.GeminiSpawning;
import com.selnera.world.gemini.MockeryGrowth;
import com.selnera.world.gemini.MockerySpawning;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public final class EntityNaturesMockery extends EntityMob implements IDeepRootCarrier {

    /**
     * Capture ticks needed before an assimilation may complete; captureTicks is capped at this
     * value.
     */
    private static final int ASSIMILATION_TICKS = 220;
    /**
     * Successful assimilations allowed per mob; once reached, new captures are no longer marked as
     * assimilating.
     */
    private static final int ASSIMILATION_LIMIT = 4;
    /**
     * Lift steps drawIn needs to carry a victim from its anchor to the assimilation point.
     */
    private static final int LIFT_TICKS = 18;

    /**
     * Saved captive identity; it survives reloads, unlike captiveEntity.
     */
    private UUID captive;
    /**
     * Live captive reference; it is null after loading until tickCapture finds the entity again by
     * UUID.
     */
    private EntityLivingBase captiveEntity;
    /**
     * Ticks spent looking for a saved captive that is not yet resolved; past 100 the grip is
     * dropped.
     */
    private int missingTicks;
    private int liftTicks;
    /**
     * Consecutive ticks the lift path was blocked; 20 of them end the capture.
     */
    private int obstructedTicks;
    private int captureTicks;
    /**
     * Ticks before findPrey may run again: 100 after any release, 600 after a successful
     * assimilation.
     */
    private int cooldown;
    private int growthTicks;
    private int spreadTicks;
    /**
     * Blocks successfully placed by spreading, checked against mockerySpreadLimit.
     */
    private int placed;
    private int buds;
    /**
     * Each growth step uses one point; each assimilation adds 20, up to 100.
     */
    private int nutrition;
    /**
     * Sterile mobs never bud; buds and gardener-seeded colonies are made sterile.
     */
    private boolean sterile;
    /**
     * Once set, the root point stays fixed, so spreading and withinColony keep the same centre
     * even if the mob falls.
     */
    private boolean rooted;
    private boolean assimilating;
    private int assimilations;
    private double rootX;
    private double rootY;
    private double rootZ;
    /**
     * Victim position at the moment of attachment, used as the start of the lift and to orient the
     * assimilation point.
     */
    private double anchorX;
    private double anchorY;
    private double anchorZ;
    private String phrase = "";
    private int phraseTicks;
    /**
     * Animation value that moves toward 1 while slot 20 names a target and toward 0 otherwise;
     * prevExtension keeps last tick's value.
     */
    public float extension;
    public float prevExtension;

    public EntityNaturesMockery(World world) {
        super(world);
        func_70105_a(1.1F, 2.4F);
        field_70728_aV = 12;
        func_110163_bv();
    }

    @Override
    public IEntityLivingData func_110161_a(IEntityLivingData data) {
        GeminiSpawning.initialize(this);
        return super.func_110161_a(data);
    }

    // Watcher slots: 20 = tendril target entity id (-1 if none), 21 = growth, 22 = holding flag
    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Starts at -1 so extension settles at zero and tendrilTarget returns null until a capture
        // begins.
        field_70180_af.func_75682_a(20, -1);
        field_70180_af.func_75682_a(21, 0);
        field_70180_af.func_75682_a(22, (byte) 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(70D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0D);
        func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1D);
    }

    public boolean func_70650_aV() {
        return true;
    }

    @Override
    protected boolean func_70610_aX() {
        return true;
    }

    @Override
    public void func_70091_d(double x, double y, double z) {
        // Horizontal movement is thrown away and only the vertical part is passed on, so the mob
        // can fall but never slides.
        super.func_70091_d(0D, y, 0D);
    }

    @Override
    public void func_70108_f(Entity entity) {}

    protected boolean func_70692_ba() { return false; }

    @Override
    public boolean func_70601_bi() {
        // Both the world-level spawn rule and a free-space check must pass.
        return MockerySpawning.canSpawn(field_70170_p, this) && MockerySpawning.space(this, null);
    }

    protected String func_70639_aQ() { return null; }
    protected String func_70621_aR() { return "mob.slime.big"; }
    @Override protected String func_70673_aS() { return "mob.ghast.death"; }

    public int getGrowth() { return field_70180_af.func_75679_c(21); }

    public boolean isHolding() { return field_70180_af.func_75683_a(22) != 0; }

    /**
     * Works on both sides from slot 20. It returns null for -1, for ids with no entity, and for
     * entities that are not living or no longer alive.
     */
    public EntityLivingBase tendrilTarget() {
        int id = field_70180_af.func_75679_c(20);
        Entity entity = id < 0 ? null : field_70170_p.func_73045_a(id);
        return entity instanceof EntityLivingBase && entity.func_70089_S() ? (EntityLivingBase) entity : null;
    }

    /**
     * Compares UUIDs rather than entity ids, so ownership still matches after a reload gives the
     * victim a new id.
     */
    public boolean owns(EntityLivingBase target) { return captive != null && captive.equals(target.func_110124_au()); }

    /**
     * Every condition must hold. For example: 220 capture ticks, 18 lift ticks, 3 of 4
     * assimilations used, the victim held and owned, and GeminiCaptures still treats the grip as
     * valid.
     */
    public boolean canCompleteAssimilation(EntityLivingBase target) {
        return assimilating && captureTicks >= ASSIMILATION_TICKS && assimilations < ASSIMILATION_LIMIT
                && liftTicks >= LIFT_TICKS && isHolding() && owns(target) && GeminiCaptures.valid(this, target);
    }

    /**
     * Compares squared distances, so no square root is needed. With radius 8, a point offset (3,
     * 4, 0) from the root gives 25, which is at most 64, so it is inside.
     */
    public boolean withinColony(double x, double y, double z) {
        double dx = x - rootX;
        double dy = y - rootY;
        double dz = z - rootZ;
        return dx * dx + dy * dy + dz * dz <= GeminiConfig.mockeryRadius * GeminiConfig.mockeryRadius;
    }

    /**
     * Setting rooted here stops the first server tick from overwriting this root with the mob's
     * own position; growth and nutrition both start at 20.
     */
    public void seedGardenerColony(double x, double y, double z) {
        sterile = true;
        rooted = true;
        rootX = x;
        rootY = y;
        rootZ = z;
        nutrition = 20;
        field_70180_af.func_75692_b(21, 20);
    }

    /**
     * A target passes only if every check holds: not this mob, same world, alive, no claim from a
     * gardener, Wretch or Woodcrawler whose timer is still running, and supported by the deep_root
     * pathogen. A MockeryCaptor tag only passes when it holds this mob's UUID, so the mob can keep
     * checking its own victim.
     */
    private boolean prey(EntityLivingBase target) {
        return target != null
                && target != this
                && target.field_70170_p == field_70170_p
                && target.func_70089_S()
                && target.field_70175_ag
                && target.field_70154_o == null
                && target.field_70153_n == null
                && (owns(target) || GeminiCaptures.available(target))
                && !target.getEntityData().func_74764_b("GardenerCaptor")
                && !EntityWretch.isCaptured(target)
                && target.getEntityData().func_74763_f("WoodcrawlerCocoonUntil") <= field_70170_p.func_82737_E()
                && target.getEntityData().func_74763_f("WoodcrawlerCaptorUntil") <= field_70170_p.func_82737_E()
                && (!target.getEntityData().func_74764_b("MockeryCaptor")
                    || func_110124_au().toString().equals(target.getEntityData().func_74779_i("MockeryCaptor")))
                && DiseaseManager.pathogen("deep_root").supports(target);
    }

    private boolean reach(EntityLivingBase target) {
        // A squared distance of 25 limits reach to 5 blocks.
        if (!prey(target) || func_70068_e(target) > 25D) return false;
        // Shifting floored coordinates right by 4 gives chunk indices. For example, x 15.5 and
        // 17.2 give chunks 0 and 1, and every chunk in that rectangle must exist before the ray
        // trace runs.
        int x0 = MathHelper.func_76128_c(Math.min(field_70165_t, target.field_70165_t)) >> 4;
        int x1 = MathHelper.func_76128_c(Math.max(field_70165_t, target.field_70165_t)) >> 4;
        int z0 = MathHelper.func_76128_c(Math.min(field_70161_v, target.field_70161_v)) >> 4;
        int z1 = MathHelper.func_76128_c(Math.max(field_70161_v, target.field_70161_v)) >> 4;
        for (int x = x0; x <= x1; ++x) {
            for (int z = z0; z <= z1; ++z) {
                if (!field_70170_p.func_72863_F().func_73149_a(x, z)) return false;
            }
        }
        // The ray runs from 1.2 above the mob's feet to the target's mid-height; any block hit
        // means no reach.
        return field_70170_p.func_147447_a(
                Vec3.func_72443_a(field_70165_t, field_70163_u + 1.2D, field_70161_v),
                Vec3.func_72443_a(target.field_70165_t, target.field_70121_D.field_72338_b + target.field_70131_O * 0.5D, target.field_70161_v),
                false, true, false) == null;
    }

    @Override
    public void func_70071_h_() {
        // On the server, an inactive mob drops its victim, stops moving and skips the rest of the
        // tick, including the superclass tick.
        if (!field_70170_p.field_72995_K && !MockerySpawning.active(this)) {
            release();
            field_70179_y = 0D;
            field_70181_x = 0D;
            field_70159_w = 0D;
            return;
        }
        prevExtension = extension;
        // Closes 16% of the remaining gap each tick: from 0 it goes to 0.16, then 0.2944.
        extension += ((field_70180_af.func_75679_c(20) >= 0 ? 1F : 0F) - extension) * 0.16F;
        // Horizontal motion is cleared before the superclass tick so it never carries over into
        // movement.
        field_70179_y = 0D;
        field_70159_w = 0D;
        super.func_70071_h_();
        // Everything below runs only on the server; clients only animate.
        if (field_70170_p.field_72995_K) return;

        // The first server tick fixes the root at the mob's position, unless seedGardenerColony or
        // loading already set it.
        if (!rooted) {
            rootX = field_70165_t;
            rootY = field_70163_u;
            rootZ = field_70161_v;
            rooted = true;
        }
        // Checked again after the superclass tick, which may have killed or deactivated the mob.
        if (!func_70089_S() || !MockerySpawning.active(this)) {
            release();
            return;
        }

        if (cooldown > 0) cooldown--;
        // The phrase is cleared on the tick its timer reaches zero.
        if (phraseTicks > 0 && --phraseTicks == 0) phrase = "";
        if (captive != null) {
            tickCapture();
        } else if (cooldown == 0 && (field_70173_aa + func_145782_y()) % 10 == 0) {
            findPrey();
        }

        // One growth step per mockeryGrowthSeconds while nutrition lasts, capped at 100; a colony
        // seeded with 20 nutrition can grow 20 steps without feeding.
        if (++growthTicks >= GeminiConfig.mockeryGrowthSeconds * 20) {
            growthTicks = 0;
            if (nutrition > 0 && getGrowth() < 100) {
                nutrition--;
                field_70180_af.func_75692_b(21, getGrowth() + 1);
            }
        }
        if (++spreadTicks >= GeminiConfig.mockerySpreadSeconds * 20) {
            spreadTicks = 0;
            // Spread radius widens with growth: growth 45 gives 2 + 3 = 5 blocks, capped by
            // mockeryRadius.
            int radius = Math.min(GeminiConfig.mockeryRadius, 2 + getGrowth() / 15);
            int x = MathHelper.func_76128_c(rootX) + field_70146_Z.nextInt(radius * 2 + 1) - radius;
            int z = MathHelper.func_76128_c(rootZ) + field_70146_Z.nextInt(radius * 2 + 1) - radius;
            // Random target within plus or minus radius horizontally and plus or minus 2
            // vertically around the root.
            int y = MathHelper.func_76128_c(rootY) + field_70146_Z.nextInt(5) - 2;
            if (placed < GeminiConfig.mockerySpreadLimit && MockeryGrowth.place(this, x, y, z)) placed++;
            // Each further bud needs 40 more growth (the first at 40, the second at 80), an
            // allowed invasion activity and a 1 in 4 roll; the spread coordinates are reused as
            // the bud position.
            if (GeminiInvasionManager.canActivityOccur(field_70170_p, 3) && !sterile
                    && buds < GeminiConfig.mockeryOffshootLimit && getGrowth() >= 40 * (buds + 1)
                    && field_70146_Z.nextInt(4) == 0) bud(x, y, z);
        }

        // Every 240 ticks there is an even chance of the stare sound; while a phrase is held,
        // players within 12 blocks (144 squared) also receive it as a whisper.
        if (field_70173_aa % 240 == 0 && field_70146_Z.nextBoolean()) {
            func_85030_a("mob.endermen.stare", 0.55F, 0.55F);
            if (phraseTicks > 0) {
                for (Object entry : field_70170_p.func_72872_a(EntityPlayer.class,
                        field_70121_D.func_72314_b(12D, 6D, 12D))) {
                    EntityPlayer player = (EntityPlayer) entry;
                    if (func_70068_e(player) <= 144D) {
                        player.func_145747_a(new ChatComponentText(
                                "Nature's Mockery whispers: \"" + phrase + "\""));
                    }
                }
            }
        }
    }

    /**
     * Looks at up to 32 entities in the expanded box. It skips those with a running escape timer
     * or any MockeryCaptor tag and keeps the nearest one that passes reach; starting at 25 means
     * only targets under 5 blocks away count. The winner is tagged with this mob's UUID and id,
     * and slot 20 publishes it.
     */
    private void findPrey() {
        EntityLivingBase closest = null;
        double distance = 25D;
        int examined = 0;
        for (Object entry : field_70170_p.func_72872_a(EntityLivingBase.class,
                field_70121_D.func_72314_b(5D, 3D, 5D))) {
            if (++examined > 32) break;
            EntityLivingBase target = (EntityLivingBase) entry;
            if (target.getEntityData().func_74763_f("MockeryEscapeUntil") <= field_70170_p.func_82737_E()
                    && !target.getEntityData().func_74764_b("MockeryCaptor") && reach(target)) {
                double d = func_70068_e(target);
                if (d < distance) {
                    closest = target;
                    distance = d;
                }
            }
        }
        if (closest == null) return;
        captive = closest.func_110124_au();
        captiveEntity = closest;
        captureTicks = 0;
        // Whether to assimilate is decided only at attachment, in tickCapture.
        assimilating = false;
        closest.getEntityData().func_74778_a("MockeryCaptor", func_110124_au().toString());
        closest.getEntityData().func_74768_a("MockeryCaptorId", func_145782_y());
        field_70180_af.func_75692_b(20, closest.func_145782_y());
    }

    private void tickCapture() {
        // Recovery after loading: the victim is searched for on missingTicks 1, 11, 21 and so on
        // until the limit of 100.
        if (captiveEntity == null) {
            if (++missingTicks > 100) { release("Saved victim missing"); return; }
            if (missingTicks % 10 != 1) return;
            int examined = 0;
            for (Object entry : field_70170_p.func_72872_a(EntityLivingBase.class,
                    field_70121_D.func_72314_b(5D, 3D, 5D))) {
                if (++examined > 32) break;
                EntityLivingBase candidate = (EntityLivingBase) entry;
                // A candidate must match both the saved UUID and a captor tag naming this mob.
                if (!captive.equals(candidate.func_110124_au())
                        || !func_110124_au().toString().equals(candidate.getEntityData().func_74779_i("MockeryCaptor")))
                    continue;
                // A victim that was held when saved must be re-attached through bind; an unheld
                // one only needs reach again.
                if (!prey(candidate) || (isHolding() ? !bind(candidate) : !reach(candidate))) {
                    // Set before release so release can clear the tags on this entity.
                    captiveEntity = candidate;
                    release("Saved grip invalid");
                    return;
                }
                captiveEntity = candidate;
                candidate.getEntityData().func_74768_a("MockeryCaptorId", func_145782_y());
                field_70180_af.func_75692_b(20, candidate.func_145782_y());
                break;
            }
            if (captiveEntity == null) return;
        }

        EntityLivingBase target = captiveEntity;
        // While held, the grip must stay valid for GeminiCaptures; before attachment the victim
        // must stay in reach.
        if (isHolding() ? !prey(target) || !GeminiCaptures.valid(this, target) : !reach(target)) {
            release("Victim left the tendrils");
            return;
        }
        captureTicks = Math.min(ASSIMILATION_TICKS, captureTicks + 1);
        // Attachment happens once, on tick 20, while not yet holding; the victim's position at
        // that moment becomes the lift anchor.
        if (captureTicks == 20 && !isHolding()) {
            anchorX = target.field_70165_t;
            anchorY = target.field_70163_u;
            anchorZ = target.field_70161_v;
            if (!bind(target)) {
                release("Victim could not be attached");
                return;
            }
            field_70180_af.func_75692_b(22, (byte) 1);
            func_85030_a("mob.slime.attack", 0.9F, 0.5F);
            GeminiInfections.expose(target, "capture:" + func_110124_au(), "natures_mockery");
            // Assimilation is only attempted on non-players, under the limit, with doMobSpawning
            // on, and when the victim carries an active deep_root infection.
            assimilating = !(target instanceof EntityPlayer) && assimilations < ASSIMILATION_LIMIT
                    && field_70170_p.func_82736_K().func_82766_b("doMobSpawning")
                    && DiseaseHost.get(target).infections.containsKey("deep_root")
                    && DeepRootDisease.active(target);
            GeminiCaptures.diagnostic(this, target, "lift", "Initial attachment", captureTicks, assimilationPoint(target));
        }
        if (isHolding()) {
            boolean atPoint = drawIn(target);
            // drawIn may have released the victim after an obstruction, which clears
            // captiveEntity; stop here in that case.
            if (captiveEntity != target) return;
            if (assimilating) {
                Infection infection = DiseaseHost.get(target).infections.get("deep_root");
                if (infection == null || !DeepRootDisease.active(target)
                        || !field_70170_p.func_82736_K().func_82766_b("doMobSpawning")) {
                    release("Assimilation interrupted");
                    return;
                }
                // The target stage rises by one ordinal every 40 ticks after attachment, up to
                // SPROUTS: at captureTicks 100, (100 - 20) / 40 = 2. The stage is only raised,
                // never lowered.
                int stage = Math.min(DeepRootDisease.Stage.SPROUTS.ordinal(), (captureTicks - 20) / 40);
                if (DeepRootDisease.stage(infection).ordinal() < stage)
                    DeepRootDisease.selectStage(target, DeepRootDisease.Stage.values()[stage]);
                // Completion needs the full 220 ticks and a finished lift, so a blocked lift
                // delays it.
                if (captureTicks >= ASSIMILATION_TICKS && atPoint) {
                    boolean converted = MockerySpawning.assimilate(target, this);
                    if (converted) {
                        assimilations++;
                        nutrition = Math.min(100, nutrition + 20);
                    }
                    release(converted ? "Assimilation completed" : "Assimilation rejected");
                    // Set after release, which would otherwise leave the cooldown at 100.
                    if (converted) cooldown = 600;
                    return;
                }
            }
        }
        // A plain hold ends at 100 ticks; an assimilating hold stays until it completes or is
        // interrupted.
        if (!assimilating && captureTicks >= 100) release("Hold completed");
    }

    private boolean bind(EntityLivingBase target) {
        // Passes this mob's release as the callback GeminiCaptures uses to end the grip.
        return GeminiCaptures.attach(this, target, false, this::release);
    }

    /**
     * A point 1.65 blocks from the mob's centre, in the direction of the anchor. Its height above
     * the mob's box bottom is at least 1.2, or half the victim's height plus 0.18: a victim 1.8
     * tall gives 1.08, so 1.2 is used.
     */
    private Vec3 assimilationPoint(EntityLivingBase target) {
        double angle = Math.atan2(anchorZ - field_70161_v, anchorX - field_70165_t);
        return Vec3.func_72443_a(field_70165_t + Math.cos(angle) * 1.65D, field_70121_D.field_72338_b
                + Math.max(1.2D, target.field_70131_O * 0.5D + 0.18D), field_70161_v + Math.sin(angle) * 1.65D);
    }

    /**
     * Moves the victim along the lift path from the anchor toward assimilationPoint, using the
     * progress for the next lift tick.
     */
    private boolean drawIn(EntityLivingBase target) {
        Vec3 goal = assimilationPoint(target);
        double lift = GeminiCaptures.liftProgress(liftTicks + 1, LIFT_TICKS);
        // Turns the feet-level anchor into a centre-level start point: it subtracts the gap
        // between posY and the box bottom, then adds half the height.
        double startY = anchorY - (target.field_70163_u - target.field_70121_D.field_72338_b) + target.field_70131_O * 0.5D;
        double x = anchorX + (goal.field_72450_a - anchorX) * lift;
        double y = startY + (goal.field_72448_b - startY) * lift;
        double z = anchorZ + (goal.field_72449_c - anchorZ) * lift;
        // The victim's box is stretched over the step and grown slightly; it moves only if that
        // area is loaded and has no collision boxes.
        AxisAlignedBB swept = target.field_70121_D.func_72321_a(x - target.field_70165_t,
                y - target.field_70121_D.field_72338_b - target.field_70131_O * 0.5D, z - target.field_70161_v)
                .func_72331_e(0.001D, 0.001D, 0.001D);
        if (GardenerNests.loaded(field_70170_p, swept) && field_70170_p.func_147461_a(swept).isEmpty()) {
            obstructedTicks = 0;
            GeminiCaptures.center(target, x, y, z);
            // liftTicks only advances on clear ticks, so blocked ticks delay reaching 18.
            if (liftTicks < LIFT_TICKS && ++liftTicks == LIFT_TICKS)
                GeminiCaptures.diagnostic(this, target, assimilating ? "assimilating" : "holding",
                        "Reached tendril attachment", captureTicks, goal);
            return liftTicks >= LIFT_TICKS;
        }
        // Twenty blocked ticks in a row end the capture; a clear tick resets the count.
        if (++obstructedTicks >= 20) release("Tendril path obstructed");
        return false;
    }

    /**
     * Used when the mob is inactive, dying or removed.
     */
    private void release() { release("Captor inactive or removed"); }

    /**
     * Victim cleanup happens only if the live entity still matches the saved UUID. Captor tags are
     * removed only if they name this mob, so another mob's claim is kept. An escape window of 400
     * ticks stops findPrey from grabbing the victim again at once. All capture state and watcher
     * slots are reset in every case, with a cooldown of 100.
     */
    private void release(String reason) {
        EntityLivingBase target = captiveEntity;
        if (target != null && captive != null && captive.equals(target.func_110124_au())) {
            GeminiCaptures.diagnostic(this, target, assimilating ? "assimilating" : "holding", reason, captureTicks, null);
            GeminiCaptures.release(this, target);
            NBTTagCompound tag = target.getEntityData();
            if (func_110124_au().toString().equals(tag.func_74779_i("MockeryCaptor"))) {
                tag.func_82580_o("MockeryCaptor");
                tag.func_82580_o("MockeryCaptorId");
            }
            tag.func_74772_a("MockeryEscapeUntil", field_70170_p.func_82737_E() + 400L);
        }
        captiveEntity = null;
        captive = null;
        captureTicks = 0;
        cooldown = 100;
        assimilating = false;
        obstructedTicks = 0;
        liftTicks = 0;
        missingTicks = 0;
        field_70180_af.func_75692_b(20, -1);
        field_70180_af.func_75692_b(22, (byte) 0);
    }

    /**
     * A bud needs doMobSpawning, a spot inside the colony, permission to spawn, and at least 3
     * blocks (9 squared) from this mob. The child shares this root and is sterile, so it never
     * buds. buds grows only if the child is actually added to the world.
     */
    private void bud(int x, int y, int z) {
        if (!field_70170_p.func_82736_K().func_82766_b("doMobSpawning")
                || !withinColony(x + 0.5D, y, z + 0.5D)
                || !MockerySpawning.canSpawn(field_70170_p, null)
                || func_70092_e(x + 0.5D, y, z + 0.5D) < 9D) return;
        EntityNaturesMockery child = new EntityNaturesMockery(field_70170_p);
        child.sterile = true;
        child.rooted = true;
        child.rootX = rootX;
        child.rootY = rootY;
        child.rootZ = rootZ;
        child.func_70012_b(x + 0.5D, y, z + 0.5D, field_70146_Z.nextFloat() * 360F, 0F);
        if (MockerySpawning.space(child, null) && field_70170_p.func_72838_d(child)) buds++;
    }

    /**
     * Ignored while a phrase is already held. Formatting codes and control characters are removed,
     * the text is cut to 48 characters, and it is kept for 1200 ticks; an empty result sets no
     * timer.
     */
    public void hear(String text) {
        if (!MockerySpawning.active(this) || phraseTicks > 0) return;
        phrase = EnumChatFormatting.func_110646_a(text).replaceAll("[\\p{Cntrl}]", "");
        if (phrase.length() > 48) phrase = phrase.substring(0, 48);
        phraseTicks = phrase.isEmpty() ? 0 : 1200;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float damage) {
        return !field_70170_p.field_72995_K && MockerySpawning.active(this)
                && !(source.func_76346_g() instanceof IGeminiCreature) && super.func_70097_a(source, damage);
    }

    /**
     * The victim is released on the server before the death is processed.
     */
    @Override public void func_70645_a(DamageSource source) { if (!field_70170_p.field_72995_K) release(); super.func_70645_a(source); }
    /**
     * The victim is freed on the server before the mob is removed.
     */
    @Override public void func_70106_y() { if (!field_70170_p.field_72995_K) release(); super.func_70106_y(); }

    @Override
    public void func_70014_b(NBTTagCompound nbt) {
        super.func_70014_b(nbt);
        // Growth is read from the watcher slot, which is where it lives.
        nbt.func_74768_a("Growth", getGrowth());
        nbt.func_74768_a("Nutrition", nutrition);
        nbt.func_74768_a("GrowthTicks", growthTicks);
        nbt.func_74768_a("SpreadTicks", spreadTicks);
        nbt.func_74768_a("Placed", placed);
        nbt.func_74768_a("Buds", buds);
        nbt.func_74757_a("Sterile", sterile);
        nbt.func_74757_a("Rooted", rooted);
        nbt.func_74780_a("RootX", rootX);
        nbt.func_74780_a("RootY", rootY);
        nbt.func_74780_a("RootZ", rootZ);
        nbt.func_74768_a("CaptureTicks", captureTicks);
        nbt.func_74768_a("CaptureCooldown", cooldown);
        nbt.func_74768_a("CaptureLiftTicks", liftTicks);
        nbt.func_74757_a("Assimilating", assimilating);
        nbt.func_74768_a("Assimilations", assimilations);
        // Written only while a captive exists; loading treats an absent or unparsable value as no
        // captive.
        if (captive != null) nbt.func_74778_a("CaptiveUUID", captive.toString());
        nbt.func_74780_a("AnchorX", anchorX);
        nbt.func_74780_a("AnchorY", anchorY);
        nbt.func_74780_a("AnchorZ", anchorZ);
        nbt.func_74778_a("Phrase", phrase);
        nbt.func_74768_a("PhraseTicks", phraseTicks);
    }

    @Override
    public void func_70037_a(NBTTagCompound nbt) {
        super.func_70037_a(nbt);
        field_70180_af.func_75692_b(21, clamp(nbt, "Growth", 100));
        nutrition = clamp(nbt, "Nutrition", 100);
        growthTicks = clamp(nbt, "GrowthTicks", GeminiConfig.mockeryGrowthSeconds * 20);
        spreadTicks = clamp(nbt, "SpreadTicks", GeminiConfig.mockerySpreadSeconds * 20);
        placed = clamp(nbt, "Placed", 4096);
        buds = clamp(nbt, "Buds", 2);
        sterile = nbt.func_74767_n("Sterile");
        rooted = nbt.func_74767_n("Rooted");
        rootX = nbt.func_74769_h("RootX");
        rootY = nbt.func_74769_h("RootY");
        rootZ = nbt.func_74769_h("RootZ");
        captureTicks = clamp(nbt, "CaptureTicks", ASSIMILATION_TICKS);
        cooldown = clamp(nbt, "CaptureCooldown", 600);
        liftTicks = clamp(nbt, "CaptureLiftTicks", LIFT_TICKS);
        assimilating = nbt.func_74767_n("Assimilating");
        assimilations = clamp(nbt, "Assimilations", ASSIMILATION_LIMIT);
        // UUID.fromString throws IllegalArgumentException for text it cannot parse, which leaves
        // the mob with no captive.
        try { captive = UUID.fromString(nbt.func_74779_i("CaptiveUUID")); }
        catch (IllegalArgumentException e) { captive = null; }
        // Holding is rebuilt from the saved data: a captive with at least 20 capture ticks was
        // attached. captiveEntity stays null, so tickCapture finds the victim again.
        field_70180_af.func_75692_b(22, (byte) (captive != null && captureTicks >= 20 ? 1 : 0));
        anchorX = nbt.func_74769_h("AnchorX");
        anchorY = nbt.func_74769_h("AnchorY");
        anchorZ = nbt.func_74769_h("AnchorZ");
        phrase = nbt.func_74779_i("Phrase");
        // Enforces the same 48-character limit as hear.
        if (phrase.length() > 48) phrase = phrase.substring(0, 48);
        phraseTicks = clamp(nbt, "PhraseTicks", 1200);
    }

    /**
     * Limits a stored int to the range 0 to max: 150 with max 100 gives 100, and -5 gives 0.
     */
    private static int clamp(NBTTagCompound nbt, String key, int max) {
        return MathHelper.func_76125_a(nbt.func_74762_e(key), 0, max);
    }
}
