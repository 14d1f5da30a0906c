/*
 * Runs a staged infection that reports itself as non-infectious with a zero bite chance. establish
 * stores per-stage durations in the infection's NBT. onHostTick adds one to a stage tick counter
 * each tick and calls progress to roll leftover ticks into later stages. The current stage then
 * drives a movement-speed modifier, periodic spasms, nausea for players, and terminal damage or
 * conversion, plus a visual packet. Everything applies only while active() holds, and setVisual
 * caches the last sent stage and spasm in DiseaseHost so packets go out only when they change.
 */
package com.selnera.handler.disease;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.mob.gemini.IGeminiCreature;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.DeepRootVisualPacket;
import com.selnera.world.gemini.GeminiInvasionManager;
import com.selnera.world.gemini.MockerySpawning;

import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.passive.EntityChicken;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.passive.EntityMooshroom;
import net.minecraft.entity.passive.EntityOcelot;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.PlayerCapabilities;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.world.WorldServer;

public final class DeepRootDisease implements Pathogen {
	public static final String ID = "deep_root";
	public static final DamageSource TERMINAL_DAMAGE = new DamageSource("deepRoot").func_76348_h();
	/**
	 * NBT key set by infectForDebug; when true, active() skips the invasion activity check that
	 * canInfect makes.
	 */
	private static final String DEBUG_PHASE_BYPASS = "debugPhaseBypass";

	public enum Stage { EXPOSURE, ROOTS, CONTRACTION, BULBS, SPROUTS, TERMINAL }

	/* Movement speed is reduced through a UUID-keyed attribute modifier,
	 * from 0% up to -60% depending on the stage. */
	private static final UUID SPEED = UUID.fromString("2b7366e1-4e42-48cb-a540-4c19d883fe16");
	/**
	 * Indexed by Stage ordinal, so it must keep one entry per stage; used with modifier operation
	 * 2, so -0.6 leaves the host at 40% of its speed.
	 */
	private static final double[] SLOWING = {0.0, -0.1, -0.2, -0.3, -0.55, -0.6};

	@Override public String id() { return ID; }
	@Override public boolean enabled() { return GeminiConfig.enabled && GeminiConfig.deepRootEnabled; }
	@Override public boolean infectious(Infection infection) { return false; }
	@Override public double biteProbability(EntityLivingBase source, EntityLivingBase target) { return 0.0; }
	@Override public boolean canInfect(EntityLivingBase host) { return enabled() && supports(host) && GeminiInvasionManager.canActivityOccur(host.field_70170_p, 2); }

	public static boolean active(EntityLivingBase host) {
		Pathogen disease = DiseaseManager.pathogen(ID);
		Infection infection = DiseaseHost.get(host).infections.get(ID);
		// Both branches need the host alive, in a chunk, and its chunk present; && binds tighter
		// than ?:, so the debug flag only picks which of the two trailing checks applies.
		return host.func_70089_S() && host.field_70175_ag && host.field_70170_p.func_72863_F().func_73149_a(host.field_70176_ah, host.field_70164_aj)
				&& (infection != null && infection.details.func_74767_n(DEBUG_PHASE_BYPASS)
				? host.field_70170_p instanceof WorldServer && disease.enabled() && disease.supports(host)
				: disease.canInfect(host));
	}

	/** Infects a host for debugging. The infection is flagged so that it only needs the
	 * pathogen to be enabled and the host to be supported, skipping the invasion activity check. */
	public static boolean infectForDebug(EntityLivingBase host, String sourceHost) {
		Pathogen disease = DiseaseManager.pathogen(ID);
		// Rejects client worlds, dead hosts, a disabled pathogen and unsupported hosts before
		// touching state.
		if(!(host.field_70170_p instanceof WorldServer) || host.field_70170_p.field_72995_K || !host.func_70089_S() || !disease.enabled() || !disease.supports(host)) return false;
		DiseaseHost state = DiseaseHost.get(host);
		// An existing infection is left untouched rather than restarted.
		if(state.infections.containsKey(ID)) return false;
		Infection created = disease.establish(host, "command:ntmdisease", sourceHost, DiseaseManager.now(host));
		created.details.func_74757_a(DEBUG_PHASE_BYPASS, true);
		state.infections.put(ID, created);
		selectStage(host, Stage.EXPOSURE);
		return true;
	}

	/** Sets an existing infection to the given stage and restarts its stage timer,
	 * then applies that stage's effects, or removes all effects if the infection is inactive. */
	public static boolean selectStage(EntityLivingBase host, Stage target) {
		if(host.field_70170_p.field_72995_K) return false;
		DiseaseHost state = DiseaseHost.get(host);
		Infection infection = state.infections.get(ID);
		if(infection == null) return false;
		infection.stage = target.name();
		// Resetting the counter discards time already spent, so the chosen stage runs its full
		// duration.
		infection.details.func_74772_a("stageTicks", 0);
		if(!active(host)) {
			Pathogen disease = DiseaseManager.pathogen(ID);
			disease.removeEffects(host);
			return true;
		}
		// Applied at once instead of waiting for the next tick; because stageTicks is now 0,
		// update also gives a player past EXPOSURE nausea immediately, since 0 % 600 < 20.
		setSpeed(host, SLOWING[target.ordinal()]);
		setVisual(host, target.ordinal() + 1, false);
		Pathogen disease = DiseaseManager.pathogen(ID);
		disease.update(host, infection, DiseaseManager.now(host));
		return true;
	}

	@Override
	public boolean supports(EntityLivingBase host) {
		if(host instanceof IGeminiCreature || host.func_70668_bt() == EnumCreatureAttribute.UNDEAD) return false;
		if(host instanceof EntityPlayer) {
			PlayerCapabilities capabilities = ((EntityPlayer) host).field_71075_bZ;
			// Players qualify only when both capability flags are false.
			return !capabilities.field_75102_a && !capabilities.field_75098_d;
		}
		if(host instanceof EntityHorse && ((EntityHorse) host).func_110265_bP() >= 3) return false;
		Class<?> type = host.getClass();
		// Exact class comparison, so subclasses do not count unless listed; EntityMooshroom
		// extends EntityCow and therefore needs its own entry.
		return type == EntityVillager.class || type == EntityCow.class || type == EntityMooshroom.class
				|| type == EntityPig.class || type == EntitySheep.class || type == EntityHorse.class
				|| type == EntityWolf.class || type == EntityOcelot.class || type == EntityChicken.class;
	}

	@Override
	public Infection establish(EntityLivingBase host, String source, String sourceHost, long now) {
		NBTTagCompound data = new NBTTagCompound();
		// Seconds become ticks at 20 per second, with a floor of 1 second; for example 30 seconds
		// is stored as 600 ticks under "duration0".
		for(int i = 0; i < GeminiConfig.deepRootStageSeconds.length; i++) data.func_74772_a("duration" + i, Math.max(1L, GeminiConfig.deepRootStageSeconds[i]) * 20L);
		data.func_74772_a("stageTicks", 0);
		return new Infection(ID, source, sourceHost, now, Stage.EXPOSURE.name(), "rooted", data);
	}

	/**
	 * An unrecognised stage name falls back to EXPOSURE instead of throwing.
	 */
	public static Stage stage(Infection infection) { try { return Stage.valueOf(infection.stage); } catch(IllegalArgumentException ignored) { return Stage.EXPOSURE; } }
	public static long stageTicks(Infection infection) { return Math.max(0, infection.details.func_74763_f("stageTicks")); }
	public static long durationTicks(Infection infection) {
		int index = stage(infection).ordinal();
		// TERMINAL never ends, so it has no duration.
		if(index == Stage.TERMINAL.ordinal()) return 0;
		long stored = infection.details.func_74763_f("duration" + index);
		// A missing or non-positive stored value falls back to config, so the result is at least
		// 20 and the progress loop always terminates.
		return stored > 0 ? stored : Math.max(1L, GeminiConfig.deepRootStageSeconds[index]) * 20L;
	}

	@Override
	public void onHostTick(EntityLivingBase host, DiseaseHost state) {
		Infection infection = state.infections.get(ID);
		if(infection == null) {
			// With no infection, leftover speed and visual state are cleared only when a visual or
			// spasm is still cached.
			if(state.deepRootVisualStage != 0 || state.deepRootSpasm) removeEffects(host);
			return;
		}
		/* Wait for a loaded local chunk, then continue the same elapsed phase. */
		if(!active(host)) { removeEffects(host); return; }
		// Saturates at Long.MAX_VALUE instead of wrapping negative.
		infection.details.func_74772_a("stageTicks", Math.min(Long.MAX_VALUE - 1, stageTicks(infection)) + 1);
		progress(host, infection, 0);
		/* Terminal non-player hosts attempt a Mockery conversion every 100 ticks. */
		if(stage(infection) == Stage.TERMINAL && !(host instanceof EntityPlayer) && (host.field_70173_aa + host.func_145782_y()) % 100 == 0 && MockerySpawning.convert(host)) return;
		if(stage(infection) == Stage.TERMINAL && host instanceof EntityPlayer && stageTicks(infection) % 100 == 0) {
			host.func_70097_a(TERMINAL_DAMAGE, 2.0F);
			if(!host.func_70089_S()) return;
			// The damage can kill the host or change its infection, so the tick stops if the
			// infection was replaced, removed or made inactive.
			if(state.infections.get(ID) != infection || !active(host)) return;
		}
		Stage visiblePhase = stage(infection);
		long phaseTime = stageTicks(infection) % 200;
		// Spasms occupy the first 6 ticks of every 200-tick cycle but never the first cycle of a
		// stage; stageTicks 400 and 405 spasm, while 406 and 150 do not.
		boolean convulsive = stageTicks(infection) >= 200 && phaseTime < 6;
		if(convulsive && phaseTime == 0) {
			/* At the start of a spasm, reverse and damp horizontal motion. */
			host.field_70159_w *= -0.15;
			host.field_70179_y *= -0.15;
			host.field_70133_I = true;
		}
		// During a spasm, EXPOSURE and ROOTS slow by 25% and later stages by 95%; otherwise the
		// stage's normal slowing applies.
		setSpeed(host, convulsive ? (visiblePhase.ordinal() < Stage.CONTRACTION.ordinal() ? -0.25 : -0.95) : SLOWING[visiblePhase.ordinal()]);
		// Visual stages are offset by one so 0 can mean no visual; EXPOSURE sends 1 and TERMINAL
		// sends 6.
		setVisual(host, visiblePhase.ordinal() + 1, convulsive);
	}

	@Override
	public void progress(EntityLivingBase host, Infection infection, long now) {
		if(!active(host)) return;
		// Leftover ticks carry forward and can cross several stages at once; with 650 ticks and
		// durations 600 then 40, the host ends in CONTRACTION at 10 ticks.
		while(stage(infection) != Stage.TERMINAL) {
			long phaseDuration = durationTicks(infection);
			if(stageTicks(infection) < phaseDuration) break;
			infection.details.func_74772_a("stageTicks", stageTicks(infection) - phaseDuration);
			infection.stage = Stage.values()[stage(infection).ordinal() + 1].name();
		}
	}

	@Override
	public void update(EntityLivingBase host, Infection infection, long now) {
		if(!active(host)) return;
		/* Players past the exposure stage get a short nausea pulse every 30 seconds. */
		if(host instanceof EntityPlayer && stage(infection) != Stage.EXPOSURE && (stageTicks(infection) % 600) < 20) host.func_70690_d(new PotionEffect(Potion.field_76431_k.field_76415_H, 100, 0));
	}

	private static void setSpeed(EntityLivingBase host, double fraction) {
		IAttributeInstance speed = host.func_110148_a(SharedMonsterAttributes.field_111263_d);
		if(speed == null) return;
		AttributeModifier current = speed.func_111127_a(SPEED);
		// Returning early when the amount already matches avoids removing and re-adding the
		// modifier every tick.
		if(current != null && current.func_111164_d() == fraction) return;
		if(current != null) speed.func_111124_b(current);
		// A zero fraction just removes the modifier, which is how removeEffects restores normal
		// speed.
		if(fraction != 0) speed.func_111121_a(new AttributeModifier(SPEED, "Deep Root Disease", fraction, 2).func_111168_a(false));
	}

	private static void setVisual(EntityLivingBase host, int stage, boolean spasm) {
		DiseaseHost state = DiseaseHost.get(host);
		// Repeated calls with an unchanged stage and spasm send nothing.
		if(state.deepRootVisualStage == stage && state.deepRootSpasm == spasm) return;
		state.deepRootVisualStage = stage; state.deepRootSpasm = spasm;
		DeepRootVisualPacket visual = new DeepRootVisualPacket(host);
		((WorldServer) host.field_70170_p).func_73039_n().func_151247_a(host, PacketDispatcher.wrapper.getPacketFrom(visual));
		// A player host is also sent the packet directly so it sees its own state.
		if(host instanceof EntityPlayerMP) PacketDispatcher.wrapper.sendTo(visual, (EntityPlayerMP) host);
	}

	/** Sends the host's current visual state to a single observer. */
	public static void sendVisual(EntityLivingBase host, EntityPlayerMP target) {
		Infection infection = DiseaseHost.get(host).infections.get(ID);
		// Skips only hosts with no infection and no cached visual, unless the observer is the host
		// itself; otherwise a stage of 0 is sent, which clears the visual.
		if(infection == null && DiseaseHost.get(host).deepRootVisualStage == 0 && host != target) return;
		int stage = 0; boolean spasm = false;
		if(infection != null && active(host)) {
			stage = stage(infection).ordinal() + 1;
			// Uses the same spasm window as onHostTick so observers match tracked hosts.
			spasm = stageTicks(infection) >= 200 && stageTicks(infection) % 200 < 6;
		}
		PacketDispatcher.wrapper.sendTo(new DeepRootVisualPacket(host, stage, spasm), target);
	}

	@Override
	public void removeEffects(EntityLivingBase host) {
		if(host.field_70170_p.field_72995_K) return;
		setSpeed(host, 0);
		// The clearing packet goes out only if a visual or spasm was previously cached.
		setVisual(host, 0, false);
	}
}
