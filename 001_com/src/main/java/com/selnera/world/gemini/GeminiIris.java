/*
 * Holds the Overworld's sky-eye state, advances it on each server tick call, persists it, and
 * pushes a per-player NBT snapshot to clients. `get` reaches the single instance stored in
 * `GeminiWorldSavedData`. `tick` counts down wait timers; when one expires it re-rolls the wait
 * and may start a reveal, an observation, a pulse or ambient sound packets. Every state change
 * marks the saved data dirty and then calls `sync`. `read` and `write` round-trip the fields, and
 * `read` clamps every value into range.
 */
package com.selnera.world.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.handler.disease.DiseaseHost;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.IrisStatePacket;

import net.minecraft.command.CommandException;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.util.FakePlayer;

public final class GeminiIris {
	/**
	 * Override: -1 hidden, 0 automatic, 1 shown, as reported by `status`; `read` clamps it to
	 * -1..1.
	 */
	private int visibility;
	/**
	 * Forced visual stage; 0 means the invasion phase decides it.
	 */
	private int stage;
	/**
	 * Grows by 20 on each active `tick` and is sent to clients; 0 also marks state whose waits
	 * were never rolled.
	 */
	private long clock;
	/**
	 * Each wait and duration below drops by one per `tick` call; `status` labels observation and
	 * pulse in seconds.
	 */
	private int observationWait;
	private int soundWait;
	private int revealWait;
	private int disturbanceWait;
	private int reveal;
	private int observation;
	private int observationLength;
	private int pulse;
	private int pulseLength;
	private int eventCooldown;
	private float gazeX;
	private float gazeY;

	public static GeminiIris get(World world) {
		GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
		if (data == null) throw new CommandException("The server Overworld is not available.");
		return data.iris;
	}

	public int visualStage(int phase) {
		// A forced stage wins. A shown override lifts phase 0 to stage 1, e.g. stage 0, visibility
		// 1, phase 0 gives 1; otherwise the phase passes through.
		return stage > 0 ? stage : visibility == 1 ? Math.max(1, phase) : phase;
	}

	public static float night(World world, float partialTicks) {
		return MathHelper.func_76131_a(1.0F - (MathHelper.func_76134_b(world.func_72826_c(partialTicks) * (float) Math.PI * 2.0F) * 2.0F + 0.25F), 0.0F, 1.0F);
	}

	/**
	 * Overrides win outright; hidden gives 0 and shown gives 1. Stage 3 keeps a floor of 0.12 and
	 * stage 4 a floor of 0.30. Example: stage 1 with progression, night 1 and reveal 1 gives
	 * max(0, 0.55) = 0.55; rain 0.5 then scales it by 0.6 to 0.33.
	 */
	public static float visibility(int stage, int override, boolean rendering, boolean active, boolean progression, float night, float rain, float reveal) {
		if (override < 0) return 0.0F;
		if (override > 0) return 1.0F;
		if (!rendering || !active || stage < 1) return 0.0F;
		float minimum = stage >= 4 ? 0.30F : stage == 3 ? 0.12F : 0.0F;
		float value = progression ? Math.max(minimum, night * (stage == 1 ? reveal * 0.55F : stage == 2 ? 0.80F : 1.0F)) : 1.0F;
		return value * (1.0F - rain * 0.80F);
	}

	private float visible(World world, int phase) {
		// A reveal of 45 scales to 1 after capping at 10, so the reveal bonus stays full until the
		// last ten ticks.
		return visibility(visualStage(phase), visibility, GeminiConfig.irisRendering, stage > 0 || (GeminiConfig.enabled && phase > 0), GeminiConfig.irisProgressionVisibility, night(world, 0.0F), world.func_72867_j(0.0F), Math.min(1.0F, reveal / 10.0F));
	}

	private static int interval(World world, int averageSeconds, int phase) {
		// Phase 0 counts as 1. Example: 300 seconds at phase 3 gives base 100 and a result from
		// 100 to 200; the floor of 15 keeps results at 15..30 or above.
		int base = Math.max(15, averageSeconds / Math.max(1, phase));
		return base + world.field_73012_v.nextInt(base + 1);
	}

	static void tick(WorldServer world, GeminiWorldSavedData data) {
		GeminiIris iris = data.iris;
		int phase = GeminiInvasionManager.getPhase(world);
		boolean active = GeminiInvasionManager.canActivityOccur(world) && !world.field_73010_i.isEmpty();
		boolean weakOverride = iris.visibility == 1 || iris.stage > 0 || iris.observation > 0;
		// With no players, or inactive and no override or observation running, nothing counts down
		// and clients only get a fresh sync.
		if (world.field_73010_i.isEmpty() || (!active && !weakOverride)) {
			sync(world);
			return;
		}

		// First run, or a clock read back as 0, rolls all four waits before counting starts.
		if (iris.clock == 0L) {
			iris.observationWait = interval(world, GeminiConfig.irisObservationSeconds, phase);
			iris.soundWait = interval(world, GeminiConfig.irisAmbientSeconds, phase);
			iris.revealWait = interval(world, 600, 1);
			iris.disturbanceWait = interval(world, 900, phase);
		}
		iris.clock += 20L;
		if (iris.reveal > 0) iris.reveal--;
		if (iris.observation > 0) iris.observation--;
		if (iris.pulse > 0) iris.pulse--;
		if (iris.eventCooldown > 0) iris.eventCooldown--;
		// Inactive worlds held by an override still age the running effects, but the waits pause.
		if (!active) {
			data.func_76185_a();
			sync(world);
			return;
		}

		if (iris.revealWait > 0) iris.revealWait--;
		else {
			iris.revealWait = interval(world, 600, 1);
			// A roll only starts a reveal on a clear, dark sky: night above 0.6 and rain below
			// 0.4.
			if (night(world, 0.0F) > 0.6F && world.func_72867_j(0.0F) < 0.4F) iris.reveal = 45;
		}
		if (iris.observationWait > 0) iris.observationWait--;
		else {
			iris.observationWait = interval(world, GeminiConfig.irisObservationSeconds, phase);
			// Half of the expired rolls attempt an observation, and only when none is running;
			// `observe` may still refuse.
			if (iris.observation == 0 && world.field_73012_v.nextBoolean()) iris.observe(world, false);
		}
		if (iris.disturbanceWait > 0) iris.disturbanceWait--;
		else {
			iris.disturbanceWait = interval(world, 900, phase);
			// Phase 3 and up gives a 60..120 pulse, lower phases a short 12.
			if (GeminiConfig.irisEffects) iris.startPulse(phase >= 3 ? 60 + world.field_73012_v.nextInt(61) : 12);
		}
		if (iris.soundWait > 0) iris.soundWait--;
		else {
			iris.soundWait = interval(world, GeminiConfig.irisAmbientSeconds, phase);
			if (GeminiConfig.irisEffects && (night(world, 0.0F) > 0.5F || phase >= 3)) {
				for (Object object : world.field_73010_i) {
					EntityPlayer player = (EntityPlayer) object;
					if (player instanceof FakePlayer || !player.func_70089_S()) continue;
					float pressure = iris.pressure(player);
					// Example: phase 2 with pressure 0.4 gives a chance of 0.25 + 0.24 + 0.10 =
					// 0.59 per player for the extra packet.
					if (world.field_73012_v.nextFloat() < 0.25F + phase * 0.12F + pressure * 0.25F) {
						PacketDispatcher.wrapper.sendTo(new IrisStatePacket(iris.snapshot(world, player, true)), (EntityPlayerMP) player);
					}
				}
			}
		}
		data.func_76185_a();
		sync(world);
	}

	private void startPulse(int ticks) {
		// Never restarts a running pulse. `pulseLength` keeps the starting size so clients can
		// relate `pulse` to it.
		if (pulse == 0) pulse = pulseLength = ticks;
	}

	public static void invasionPulse(World world) {
		if (!GeminiConfig.irisEffects || !GeminiInvasionManager.canActivityOccur(world)) return;
		GeminiIris iris = get(world);
		// The cooldown of 120 tick calls keeps repeated invasion events from stacking pulses.
		// Example: phase 2 starts a 25-tick pulse.
		if (iris.eventCooldown != 0) return;
		iris.eventCooldown = 120;
		iris.startPulse(15 + GeminiInvasionManager.getPhase(world) * 5);
		GeminiWorldSavedData.get(world).func_76185_a();
	}

	private float pressure(EntityPlayer player) {
		float value = GeminiPopulation.irisPressure(player);
		value += GardenerNests.irisPressure(player) + WretchCamps.irisPressure(player);
		if (GeminiConfig.deepRootEnabled && DiseaseHost.get(player).infections.containsKey("deep_root")) value += 0.25F;
		// Sums the population, nest and camp contributions plus 0.25 for a `deep_root` infection,
		// capped at 1.
		return Math.min(1.0F, value);
	}

	private static boolean eligible(EntityPlayer player) {
		return player.field_71093_bK == 0 && player.func_70089_S() && !player.field_71075_bZ.field_75098_d && !(player instanceof FakePlayer);
	}

	private boolean openSky(EntityPlayer player) {
		World world = player.field_70170_p;
		// Walks eight samples from the eye: +1.43 X and -1.43 Z, about 2.02 horizontally, against
		// +2 Y per step, roughly the 45-degree northeast line named in `status`. Reaching build
		// height counts as open. An unloaded chunk or a failed block check counts as closed.
		for (int step = 0; step <= 7; step++) {
			int x = MathHelper.func_76128_c(player.field_70165_t + step * 1.43D);
			int z = MathHelper.func_76128_c(player.field_70161_v - step * 1.43D);
			int y = MathHelper.func_76128_c(player.field_70163_u + player.func_70047_e() + step * 2.0D);
			if (y >= world.func_72940_L()) return true;
			if (!world.func_72863_F().func_73149_a(x >> 4, z >> 4) || !world.func_72937_j(x, y, z)) return false;
		}
		return true;
	}

	public boolean observe(WorldServer world, boolean command) {
		// Commands skip both the dim-sky threshold and the open-sky test.
		if (!command && visible(world, GeminiInvasionManager.getPhase(world)) <= 0.15F) return false;
		EntityPlayer chosen = null;
		int count = 0;
		for (Object object : world.field_73010_i) {
			EntityPlayer player = (EntityPlayer) object;
			// Reservoir choice: the k-th qualifying player replaces the pick with chance 1/k, so
			// each qualifying player ends up equally likely.
			if (eligible(player) && (command || openSky(player)) && world.field_73012_v.nextInt(++count) == 0) chosen = player;
		}
		if (chosen == null) return false;

		// `tanh` keeps the gaze within ±0.065 and ±0.045, the same bounds `finite` enforces on
		// load. Example: X+Z = 4096 gives tanh(1)·0.065 ≈ 0.0495.
		gazeX = (float) Math.tanh((chosen.field_70165_t + chosen.field_70161_v) / 4096.0D) * 0.065F;
		gazeY = (float) Math.tanh((chosen.field_70165_t - chosen.field_70161_v) / 4096.0D) * 0.045F;
		observation = observationLength = GeminiConfig.irisObservationDurationSeconds;
		GeminiWorldSavedData.get(world).func_76185_a();
		sync(world);
		return true;
	}

	public void control(WorldServer world, String action, int value) {
		// Unknown actions change nothing but still mark dirty and sync. `reset` leaves pulse,
		// reveal and the waits as they are.
		if ("show".equals(action)) visibility = 1;
		else if ("hide".equals(action)) visibility = -1;
		else if ("stage".equals(action)) stage = value;
		else if ("reset".equals(action)) { visibility = stage = observation = 0; gazeX = gazeY = 0.0F; }
		GeminiWorldSavedData.get(world).func_76185_a();
		sync(world);
	}

	public String status(WorldServer world) {
		int phase = GeminiInvasionManager.getPhase(world);
		return "The Iris (Hungry Eye): invasion phase=" + phase + "; visual stage=" + visualStage(phase) + "; override=" + (visibility == 1 ? "shown" : visibility == -1 ? "hidden" : "automatic") + "; visibility=" + visible(world, phase) + "; observation=" + observation + "s; pulse=" + pulse + "s; direction=northeast sky (+X/-Z), elevation 45 degrees; Overworld only.";
	}

	/**
	 * Built per player because pressure depends on each player. `sound` is true only on the
	 * ambient send from `tick`, never from `sync`.
	 */
	private NBTTagCompound snapshot(WorldServer world, EntityPlayer player, boolean sound) {
		NBTTagCompound tag = new NBTTagCompound();
		int phase = GeminiInvasionManager.getPhase(world);
		tag.func_74768_a("phase", phase);
		tag.func_74768_a("stage", visualStage(phase));
		tag.func_74768_a("visibility", visibility);
		tag.func_74757_a("active", stage > 0 || (GeminiConfig.enabled && phase > 0));
		tag.func_74757_a("rendering", GeminiConfig.irisRendering);
		tag.func_74757_a("effects", GeminiConfig.irisEffects && GeminiConfig.enabled && phase > 0);
		tag.func_74757_a("progression", GeminiConfig.irisProgressionVisibility);
		tag.func_74776_a("size", GeminiConfig.irisSize);
		tag.func_74776_a("speed", GeminiConfig.irisPupilSpeed);
		tag.func_74776_a("intensity", GeminiConfig.irisIntensity);
		tag.func_74768_a("minRenderChunks", GeminiConfig.irisMinRenderChunks);
		tag.func_74772_a("clock", clock);
		tag.func_74768_a("reveal", reveal);
		tag.func_74768_a("observation", observation);
		tag.func_74768_a("observationLength", observationLength);
		tag.func_74776_a("gazeX", gazeX);
		tag.func_74776_a("gazeY", gazeY);
		tag.func_74768_a("pulse", pulse);
		tag.func_74768_a("pulseLength", pulseLength);
		tag.func_74776_a("pressure", pressure(player));
		tag.func_74757_a("sound", sound);
		return tag;
	}

	public static void sync(World world) {
		// Always reads the dimension-0 world, whatever world was passed, and returns quietly
		// before it exists.
		WorldServer server = DimensionManager.getWorld(0);
		if (server == null) return;
		GeminiIris iris = get(server);
		for (Object object : server.field_73010_i) {
			if (!(object instanceof EntityPlayerMP) || object instanceof FakePlayer) continue;
			PacketDispatcher.wrapper.sendTo(new IrisStatePacket(iris.snapshot(server, (EntityPlayer) object, false)), (EntityPlayerMP) object);
		}
	}

	/**
	 * Missing keys read as 0. Clamping each field stops corrupt data from yielding negative or
	 * huge counters.
	 */
	public void read(NBTTagCompound tag) {
		visibility = MathHelper.func_76125_a(tag.func_74762_e("visibility"), -1, 1);
		stage = MathHelper.func_76125_a(tag.func_74762_e("stage"), 0, 4);
		clock = Math.max(0L, tag.func_74763_f("clock"));
		observationWait = bounded(tag, "observationWait", 172_800);
		soundWait = bounded(tag, "soundWait", 172_800);
		revealWait = bounded(tag, "revealWait", 1_200);
		disturbanceWait = bounded(tag, "disturbanceWait", 1_800);
		reveal = bounded(tag, "reveal", 45);
		observationLength = bounded(tag, "observationLength", 3_600);
		// Capping at `observationLength`, like `pulse` at `pulseLength` below, keeps remaining
		// time at or under the recorded total.
		observation = Math.min(observationLength, bounded(tag, "observation", 3_600));
		gazeX = finite(tag.func_74760_g("gazeX"), 0.065F);
		gazeY = finite(tag.func_74760_g("gazeY"), 0.045F);
		pulseLength = bounded(tag, "pulseLength", 120);
		pulse = Math.min(pulseLength, bounded(tag, "pulse", 120));
		eventCooldown = bounded(tag, "eventCooldown", 120);
	}

	private static int bounded(NBTTagCompound tag, String key, int maximum) {
		return MathHelper.func_76125_a(tag.func_74762_e(key), 0, maximum);
	}

	private static float finite(float value, float maximum) {
		// NaN or infinite values fall to 0; finite values clamp to ±maximum.
		return Float.isNaN(value) || Float.isInfinite(value) ? 0.0F : MathHelper.func_76131_a(value, -maximum, maximum);
	}

	/**
	 * Saves the waits and the cooldown, which the client snapshot omits, so a reload resumes the
	 * countdowns instead of rerolling them.
	 */
	public NBTTagCompound write() {
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74768_a("visibility", visibility);
		tag.func_74768_a("stage", stage);
		tag.func_74772_a("clock", clock);
		tag.func_74768_a("observationWait", observationWait);
		tag.func_74768_a("soundWait", soundWait);
		tag.func_74768_a("revealWait", revealWait);
		tag.func_74768_a("disturbanceWait", disturbanceWait);
		tag.func_74768_a("reveal", reveal);
		tag.func_74768_a("observation", observation);
		tag.func_74768_a("observationLength", observationLength);
		tag.func_74776_a("gazeX", gazeX);
		tag.func_74776_a("gazeY", gazeY);
		tag.func_74768_a("pulse", pulse);
		tag.func_74768_a("pulseLength", pulseLength);
		tag.func_74768_a("eventCooldown", eventCooldown);
		return tag;
	}
}
