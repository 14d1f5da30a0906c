/*
 * Implements rabies as a Pathogen whose course is a set of absolute world-time deadlines stored in
 * the Infection details compound. establish writes the deadlines, progress maps the current time
 * onto a Stage that only moves forward, and update applies potion effects and damage for that
 * stage. onHostTick runs each tick: it may seed bats, keeps the player indicator and fatal effects
 * present, advances the stage and drives RabiesBehavior and RabiesAvoidance. Players have a
 * treatment window of TREATMENT_TICKS from onset; once it passes, refreshFatalCommitment sets a
 * flag that makes treat refuse, and that flag persists.
 */
package com.selnera.handler.disease;

import com.selnera.config.RabiesConfig;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.RabiesVisualPacket;
import com.selnera.potion.HbmPotion;

import java.util.ArrayList;

import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.monster.EntityGolem;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityBat;
import net.minecraft.entity.passive.EntityChicken;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.passive.EntityMooshroom;
import net.minecraft.entity.passive.EntityOcelot;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.passive.EntityWaterMob;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.world.WorldServer;

/** Rabies is treatable before its one-time fatal commitment. Afterward the illness and the fatal state persist until death. */
public final class Rabies implements Pathogen {

    /**
     * Code compares ordinals, so the constants must stay in order from earliest to latest; stage()
     * reads an unrecognised stored name as INCUBATING.
     */
    public enum Stage { INCUBATING, SHEDDING, CLINICAL, NEUROLOGICAL, TERMINAL, FATAL }

    public static final String ID = "rabies";
    /**
     * The treatment window, counted from infectedAt; adjustPlayerTimeline moves clinicalAt to at
     * least onset plus this, so a player cannot reach CLINICAL while still treatable.
     */
    public static final long TREATMENT_TICKS = 24000L;
    /**
     * Boolean key in details; once refreshFatalCommitment sets it, only repairPlayerTimeline
     * clears it, and only for a timeline not yet marked fixed whose window is still open.
     */
    private static final String FATAL_COMMITTED = "fatalCommitted";
    /**
     * Marks a player timeline as already normalised, so repairPlayerTimeline changes each
     * infection at most once.
     */
    private static final String PLAYER_TIMELINE_FIXED = "playerTreatmentWindow";
    /**
     * Listed in stage order: index i holds the time at which Stage ordinal i+1 begins, which
     * adjustPlayerTimeline and hasTimeline depend on.
     */
    private static final String[] DEADLINES = { "sheddingAt", "clinicalAt", "neurologicalAt", "terminalAt", "fatalAt" };

    public static final DamageSource DISEASE_DAMAGE = new DamageSource(ID).func_76348_h().func_151518_m();

    @Override public String id() { return ID; }
    @Override public boolean enabled() { return RabiesConfig.enabled; }
    @Override public boolean supports(EntityLivingBase host) {
        // These exclusions are checked before the player and allowlist checks, so an allowlisted
        // entity of an excluded kind is still rejected.
        if (host.func_70668_bt() == EnumCreatureAttribute.UNDEAD
                || host.func_70668_bt() == EnumCreatureAttribute.ARTHROPOD
                || host instanceof EntityGolem || host instanceof EntityWaterMob
                || host instanceof EntityChicken) return false;
        // Horse types 3 and above (the undead variants) are excluded.
        if (host instanceof EntityHorse && ((EntityHorse) host).func_110265_bP() >= 3) return false;
        // A player is supported unless the capability flag field_75102_a is set.
        if (host instanceof EntityPlayer) return !((EntityPlayer) host).field_71075_bZ.field_75102_a;
        // Uses exact class equality, so a subclass of a listed type qualifies only through the
        // name allowlist.
        Class<?> type = host.getClass();
        return type == EntityBat.class || type == EntityWolf.class || type == EntityCow.class || type == EntityMooshroom.class
                || type == EntityPig.class || type == EntitySheep.class || type == EntityHorse.class
                || type == EntityOcelot.class || type == EntityVillager.class
                || RabiesConfig.mammalAllowlist.contains(EntityList.func_75621_b(host));
    }

    @Override
    public void onHostTick(EntityLivingBase host, DiseaseHost data) {
        // Runs on every tick, whether or not the host is infected.
        data.restoreSittingCommand(host);
        // add serves as the condition, so the batchance roll happens only when it reports a new
        // entry; it runs before the enabled check, so a bat first seen while rabies is disabled is
        // never rolled later.
        if (host instanceof EntityBat && data.introductionsChecked.add(ID) && enabled() && supports(host)
                && host.func_70681_au().nextDouble() < RabiesConfig.batchance) {
            DiseaseManager.infect(host, this, "reservoir_entry", "Bat");
        }

        Infection infection = data.infections.get(ID);
        // Placed before the null check so a player with no infection loses the indicator.
        reconcileIndicator(host, infection);
        if (host instanceof EntityLiving) RabiesAvoidance.updateHost((EntityLiving) host);
        // A null infection means there is no rabies infection on this host, so froth is cleared
        // and nothing else runs.
        if (infection == null) {
            setFrothing(host, false);
            return;
        }
        // Runs even when rabies is disabled or unsupported, so a player's window still lapses into
        // commitment.
        refreshFatalCommitment(host, infection, DiseaseManager.now(host));
        // When disabled or unsupported, the infection is kept but does not progress; froth and
        // behavior are dropped, while a committed player keeps the fatal effect.
        if (!enabled() || !supports(host)) {
            setFrothing(host, false);
            releaseBehavior(host);
            restoreFatalEffect(host, infection);
            return;
        }

        progress(host, infection, DiseaseManager.now(host));
        restoreFatalEffect(host, infection);
        // The tick-count modulo limits this to every tenth tick; the 30-tick effects outlast that
        // gap, so they stay on while the condition holds.
        if (host instanceof EntityPlayer && symptomatic(infection) && RabiesConfig.playerWaterContactPenalty
                && host.func_70090_H() && host.field_70173_aa % 10 == 0) {
            host.func_70690_d(new PotionEffect(Potion.field_76437_t.field_76415_H, 30, 0));
            host.func_70690_d(new PotionEffect(Potion.field_76421_d.field_76415_H, 30, 0));
        }
        // && binds tighter than ||: bats drive RabiesBehavior in any infectious stage from
        // SHEDDING on, while other living hosts wait for CLINICAL.
        if (host instanceof EntityLiving && (stage(infection).ordinal() >= Stage.CLINICAL.ordinal()
                || host instanceof EntityBat && infectious(infection))) RabiesBehavior.updateHost((EntityLiving) host, infection);
        // Reached only by bats with an infection and with rabies enabled and supported, because
        // the earlier branches return.
        if (host instanceof EntityBat) RabiesAvoidance.applyFlight((EntityLiving) host);
    }

    @Override
    public Infection establish(EntityLivingBase host, String source, String sourceHost, long now) {
        // Deadlines are chained from now. Example: incubation 1000, infectious 500, clinical 400,
        // terminal 200, now 0 gives shedding 1000, clinical 1500, neurological 1700, terminal
        // 1900, fatal 2100.
        NBTTagCompound timeline = new NBTTagCompound();
        if (host instanceof EntityPlayer) timeline.func_74757_a(FATAL_COMMITTED, false);
        long shedding = now + RabiesConfig.incubationTicks;
        long clinical = shedding + RabiesConfig.infectiousTicks;
        long neurological = clinical + RabiesConfig.clinicalTicks / 2;
        long terminal = clinical + RabiesConfig.clinicalTicks;
        timeline.func_74772_a("sheddingAt", shedding);
        timeline.func_74772_a("clinicalAt", clinical);
        timeline.func_74772_a("neurologicalAt", neurological);
        timeline.func_74772_a("terminalAt", terminal);
        timeline.func_74772_a("fatalAt", terminal + RabiesConfig.terminalTicks);
        // Player timelines are normalised and stretched over the treatment window here and marked
        // fixed, so repairPlayerTimeline never alters them.
        if (host instanceof EntityPlayer) {
            adjustPlayerTimeline(timeline, now);
            timeline.func_74757_a(PLAYER_TIMELINE_FIXED, true);
        }
        // The presentation is rolled once at onset and never changes afterward.
        return new Infection(ID, source, sourceHost, now, Stage.INCUBATING.name(),
                host.func_70681_au().nextDouble() < RabiesConfig.furiousChance ? "furious" : "paralytic", timeline);
    }

    @Override
    public void progress(EntityLivingBase host, Infection infection, long now) {
        refreshFatalCommitment(host, infection, now);
        // A player whose details lack any deadline keeps its stored stage and froth state.
        if (host instanceof EntityPlayer && !hasTimeline(infection.details)) return;
        Stage stage = stageAt(infection.details, now);
        // Only forward moves are stored, so deadlines that later move out do not demote the stage
        // here.
        if (stage.ordinal() > stage(infection).ordinal()) infection.stage = stage.name();
        setFrothing(host, frothing(host, infection));
    }

    /**
     * Only animals and bats froth; players and villagers never do.
     */
    static boolean frothing(EntityLivingBase host, Infection infection) {
        return infection != null && host.func_70089_S() && (host instanceof EntityAnimal || host instanceof EntityBat)
                && DiseaseManager.pathogen(ID).enabled() && DiseaseManager.pathogen(ID).supports(host) && symptomatic(infection);
    }

    static void setFrothing(EntityLivingBase host, boolean active) {
        // Server side only. The DiseaseHost flag caches the last state sent, so a
        // RabiesVisualPacket goes out only when the state changes.
        if (host.field_70170_p.field_72995_K) return;
        DiseaseHost data = DiseaseHost.get(host);
        if (data.rabiesFrothing == active) return;
        data.rabiesFrothing = active;
        ((WorldServer) host.field_70170_p).func_73039_n().func_151247_a(host,
                PacketDispatcher.wrapper.getPacketFrom(new RabiesVisualPacket(host.func_145782_y(), active)));
    }

    /**
     * Tests from the latest deadline down, so the furthest stage whose time has been reached wins
     * even if the deadlines are out of order.
     */
    private static Stage stageAt(NBTTagCompound time, long now) {
        return now >= time.func_74763_f("fatalAt") ? Stage.FATAL
                : now >= time.func_74763_f("terminalAt") ? Stage.TERMINAL
                : now >= time.func_74763_f("neurologicalAt") ? Stage.NEUROLOGICAL
                : now >= time.func_74763_f("clinicalAt") ? Stage.CLINICAL
                : now >= time.func_74763_f("sheddingAt") ? Stage.SHEDDING : Stage.INCUBATING;
    }

    /**
     * First pass: each deadline must be at least the previous one plus 1; clinicalAt may equal
     * sheddingAt. A missing or earlier value is reset to the previous time plus the configured
     * duration. Second pass: shifts every deadline after sheddingAt so clinicalAt reaches onset
     * plus TREATMENT_TICKS. Example: onset 0, clinicalAt 1500 gives a shift of 22500, so
     * clinicalAt becomes 24000 and sheddingAt stays 1000.
     */
    private static void adjustPlayerTimeline(NBTTagCompound time, long infectedAt) {
        long[] durations = { RabiesConfig.incubationTicks, RabiesConfig.infectiousTicks, RabiesConfig.clinicalTicks / 2,
                RabiesConfig.clinicalTicks - RabiesConfig.clinicalTicks / 2, RabiesConfig.terminalTicks };
        long previous = infectedAt;
        for (int i = 0; i < DEADLINES.length; i++) {
            long minimum = previous + (i == 1 ? 0L : 1L);
            if (!time.func_150297_b(DEADLINES[i], 99) || time.func_74763_f(DEADLINES[i]) < minimum)
                time.func_74772_a(DEADLINES[i], previous + durations[i]);
            previous = time.func_74763_f(DEADLINES[i]);
        }
        long shift = Math.max(0L, infectedAt + TREATMENT_TICKS - time.func_74763_f("clinicalAt"));
        if (shift > 0L) for (int i = 1; i < DEADLINES.length; i++)
            time.func_74772_a(DEADLINES[i], time.func_74763_f(DEADLINES[i]) + shift);
    }

    /**
     * progress and update skip players unless every deadline key is present.
     */
    private static boolean hasTimeline(NBTTagCompound time) {
        for (String deadline : DEADLINES) if (!time.func_150297_b(deadline, 99)) return false;
        return true;
    }

    /**
     * Runs only for a timeline not yet marked fixed and with a known onset; an unknown onset is
     * retried on every call and never marked fixed. If the normalised window is still open, it
     * undoes any commitment and sets the stage straight from the new deadlines, which can move it
     * backward.
     */
    private static void repairPlayerTimeline(EntityLivingBase host, Infection infection, long now) {
        if (infection.details.func_74767_n(PLAYER_TIMELINE_FIXED) || !infection.hasInfectionTime()) return;
        adjustPlayerTimeline(infection.details, infection.infectedAt);
        if (treatmentTicksRemaining(infection, now) > 0L) {
            if (fatalCommitted(infection)) host.func_82170_o(HbmPotion.fatal.field_76415_H);
            infection.details.func_74757_a(FATAL_COMMITTED, false);
            infection.stage = stageAt(infection.details, now).name();
        }
        infection.details.func_74757_a(PLAYER_TIMELINE_FIXED, true);
    }

    /** Repairs the player timeline (once), then commits expiry irreversibly. */
    public static void refreshFatalCommitment(EntityLivingBase host, Infection infection, long now) {
        // Runs only for living players on the server side.
        if (host.field_70170_p.field_72995_K || !(host instanceof EntityPlayer) || !host.func_70089_S()) return;
        repairPlayerTimeline(host, infection, now);
        // Only sets the flag, never clears it; an unknown onset is never committed.
        if (infection.hasInfectionTime() && !treatmentEligible(infection, now)) infection.details.func_74757_a(FATAL_COMMITTED, true);
    }

    public static boolean fatalCommitted(Infection infection) { return infection.details.func_74767_n(FATAL_COMMITTED); }

    /** Ticks left in the treatment window, or zero when expired or the onset time is unknown. */
    public static long treatmentTicksRemaining(Infection infection, long now) {
        // Elapsed time is clamped at zero, so an onset in the future gives the full window.
        // Example: onset 1000, now 20000 leaves 24000 - 19000 = 5000 ticks.
        return infection.hasInfectionTime() ? Math.max(0L, TREATMENT_TICKS - Math.max(0L, now - infection.infectedAt)) : 0L;
    }

    /** True only while an uncommitted infection with a known onset time is inside the treatment window. */
    public static boolean treatmentEligible(Infection infection, long now) {
        return !fatalCommitted(infection) && treatmentTicksRemaining(infection, now) > 0L;
    }

    /** Player form of {@link #treat(EntityLivingBase)}; returns a lang key. */
    public static String treat(EntityPlayer player) { return treat((EntityLivingBase) player); }

    /** Cures rabies before the fatal commitment. After commitment, the infection and the fatal effect remain. */
    public static String treat(EntityLivingBase host) {
        // Only players and villagers can be treated. progress runs first so the commitment
        // reflects the current time before eligibility is checked.
        if (host.field_70170_p.field_72995_K || !host.func_70089_S()
                || !(host instanceof EntityPlayer || host instanceof EntityVillager)) return "hrig.unavailable";
        Infection infection = DiseaseHost.get(host).infections.get(ID);
        if (infection == null) return "hrig.uninfected";
        long now = DiseaseManager.now(host);
        DiseaseManager.pathogen(ID).progress(host, infection, now);
        if (!infection.hasInfectionTime()) return "hrig.unknown_time";
        if (!treatmentEligible(infection, now)) {
            restoreFatalEffect(host, infection);
            return "hrig.too_late";
        }
        // A false result from remove is reported as uninfected.
        return DiseaseManager.remove(host, ID) ? "hrig.success" : "hrig.uninfected";
    }

    /** Keeps the uncurable rabies indicator on infected players and removes it otherwise. */
    private static void reconcileIndicator(EntityLivingBase host, Infection infection) {
        if (!(host instanceof EntityPlayer)) return;
        if (infection == null) {
            host.func_82170_o(HbmPotion.rabies.field_76415_H);
            return;
        }
        PotionEffect current = host.func_70660_b(HbmPotion.rabies);
        // Curative items are emptied so those items cannot clear the indicator. It is reapplied
        // for 200 ticks whenever fewer than 100 remain, so it never lapses between ticks.
        if (current != null && !current.getCurativeItems().isEmpty()) current.setCurativeItems(new ArrayList<>());
        if (current == null || current.func_76459_b() < 100) {
            PotionEffect effect = new PotionEffect(HbmPotion.rabies.field_76415_H, 200, 0);
            effect.setCurativeItems(new ArrayList<>());
            host.func_70690_d(effect);
        }
    }

    /** Keeps the uncurable fatal effect on players whose infection is committed. */
    private static void restoreFatalEffect(EntityLivingBase host, Infection infection) {
        if (!(host instanceof EntityPlayer) || !fatalCommitted(infection)) return;
        PotionEffect current = host.func_70660_b(HbmPotion.fatal);
        if (current == null || current.func_76459_b() < 100) {
            PotionEffect effect = new PotionEffect(HbmPotion.fatal.field_76415_H, 200, 0);
            effect.setCurativeItems(new ArrayList<>());
            host.func_70690_d(effect);
        }
    }

    public static Stage stage(Infection infection) {
        // A null stage is not covered by the catch; only an unknown name falls back.
        try { return Stage.valueOf(infection.stage); }
        catch (IllegalArgumentException ignored) { return Stage.INCUBATING; }
    }

    /**
     * True from SHEDDING through TERMINAL.
     */
    @Override public boolean infectious(Infection infection) { Stage stage = stage(infection); return stage != Stage.INCUBATING && stage != Stage.FATAL; }
    /**
     * Furious behavior holds only in CLINICAL and NEUROLOGICAL; symptomatic extends through
     * TERMINAL.
     */
    public static boolean furious(Infection infection) { Stage stage = stage(infection); return "furious".equals(infection.presentation) && (stage == Stage.CLINICAL || stage == Stage.NEUROLOGICAL); }
    public static boolean symptomatic(Infection infection) { Stage stage = stage(infection); return stage == Stage.CLINICAL || stage == Stage.NEUROLOGICAL || stage == Stage.TERMINAL; }

    /** Whether the player currently has furious, symptomatic rabies. */
    static boolean swallowingSpasms(EntityPlayer player) {
        Infection infection = DiseaseHost.get(player).infections.get(ID);
        Pathogen rabies = DiseaseManager.pathogen(ID);
        if (infection == null || !rabies.enabled() || !rabies.supports(player) || !player.func_70089_S()) return false;
        // Progresses first so the answer reflects the current time, not the last tick.
        rabies.progress(player, infection, DiseaseManager.now(player));
        return "furious".equals(infection.presentation) && symptomatic(infection);
    }

    @Override
    public void update(EntityLivingBase host, Infection infection, long now) {
        if (host instanceof EntityPlayer && !hasTimeline(infection.details)) return;
        Stage stage = stage(infection);
        // Players get mild effects before CLINICAL once earlySymptomDelayTicks have passed since a
        // known onset.
        if (host instanceof EntityPlayer && stage.ordinal() < Stage.CLINICAL.ordinal()
                && infection.hasInfectionTime() && now - infection.infectedAt >= RabiesConfig.earlySymptomDelayTicks) {
            host.func_70690_d(new PotionEffect(Potion.field_76437_t.field_76415_H, 40, 0));
            host.func_70690_d(new PotionEffect(Potion.field_76421_d.field_76415_H, 40, 0));
        }
        if (stage.ordinal() >= Stage.CLINICAL.ordinal()) {
            // Amplifier 0 at CLINICAL and 1 from NEUROLOGICAL on. Furious hosts skip the
            // field_76421_d effect until NEUROLOGICAL, where it rises to amplifier 4 from
            // TERMINAL.
            host.func_70690_d(new PotionEffect(Potion.field_76437_t.field_76415_H, 40, stage == Stage.CLINICAL ? 0 : 1));
            if (!furious(infection) || stage.ordinal() >= Stage.NEUROLOGICAL.ordinal())
                host.func_70690_d(new PotionEffect(Potion.field_76421_d.field_76415_H, 40, stage.ordinal() >= Stage.TERMINAL.ordinal() ? 4 : 1));
            if (host instanceof EntityPlayer && stage.ordinal() >= Stage.NEUROLOGICAL.ordinal())
                host.func_70690_d(new PotionEffect(Potion.field_76431_k.field_76415_H, 100, 0));
        }
        if (stage == Stage.TERMINAL) {
            // Damage per call is max health times min(0.5, 10 / terminal length); the floor of 1
            // prevents division by zero. Example: length 200 and 20 health gives 20 × 0.05 = 1.0;
            // length 10 is capped at 0.5, giving 10.
            long duration = Math.max(1L, infection.details.func_74763_f("fatalAt") - infection.details.func_74763_f("terminalAt"));
            host.func_70097_a(DISEASE_DAMAGE, (float) (host.func_110138_aP() * Math.min(0.5D, 10D / duration)));
        }
        // FATAL applies Float.MAX_VALUE damage on each update.
        if (stage == Stage.FATAL) host.func_70097_a(DISEASE_DAMAGE, Float.MAX_VALUE);
    }

    @Override
    public void removeEffects(EntityLivingBase host) {
        setFrothing(host, false);
        host.func_82170_o(HbmPotion.rabies.field_76415_H);
        // Read before the infection is removed; the fatal effect is lifted only for a committed
        // player.
        Infection infection = DiseaseHost.get(host).infections.get(ID);
        if (host instanceof EntityPlayer && infection != null && fatalCommitted(infection))
            host.func_82170_o(HbmPotion.fatal.field_76415_H);
        releaseBehavior(host);
    }

    /** Removes this pathogen's behavior task from the host, or restores sitting when none is registered. */
    private static void releaseBehavior(EntityLivingBase host) {
        // Takes the registered task out of the map; a RabiesBehavior on an EntityLiving is
        // released and unregistered from field_70714_bg, otherwise restoreSitting runs with the
        // current infection, which may be null.
        Object behavior = DiseaseHost.get(host).behaviors.remove(ID);
        if (behavior instanceof RabiesBehavior && host instanceof EntityLiving) {
            ((RabiesBehavior) behavior).release();
            ((EntityLiving) host).field_70714_bg.func_85156_a((RabiesBehavior) behavior);
        } else {
            RabiesBehavior.restoreSitting(host, DiseaseHost.get(host).infections.get(ID));
        }
    }

    public static String behaviorStatus(EntityLivingBase host, Infection infection) { return RabiesBehavior.describe(host, infection); }

    /**
     * The rate is chosen by instanceof on the source, so subclasses count here, unlike the
     * exact-class check in supports; a bat biting a wolf uses dogchance.
     */
    @Override public double biteProbability(EntityLivingBase source, EntityLivingBase target) {
        if (source instanceof EntityBat) return target instanceof EntityPlayer ? RabiesConfig.batToPlayer
                : target instanceof EntityWolf ? RabiesConfig.dogchance : RabiesConfig.batToMammal;
        if (source instanceof EntityWolf) return target instanceof EntityPlayer ? RabiesConfig.wolfToPlayer
                : target instanceof EntityWolf ? RabiesConfig.wolfToWolf : RabiesConfig.wolfToMammal;
        return target instanceof EntityPlayer ? RabiesConfig.mammalToPlayer : RabiesConfig.mammalToMammal;
    }
}
