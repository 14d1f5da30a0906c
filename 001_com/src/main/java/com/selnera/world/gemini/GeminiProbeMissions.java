/*
 * Keeps one world's deep space probe missions, keyed by ascending id, along with the subset that
 * has launched and not yet lost signal. register allocates probes and launchBlocker gates launch,
 * which puts a probe into the flying set. tick then advances each flying probe and records the
 * first one to reach SIGNAL_LOST as the discovery, which starts the activation delay that
 * activationBlocker reports on. debugControl forces the same transitions by command, and
 * read/write persist the missions and discovery fields, rebuilding the flying set from probe
 * states on load.
 */
package com.selnera.world.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.dim.CelestialBody;
import com.selnera.dim.SolarSystem;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.command.CommandException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;

/** Server-wide registry for deep space probe missions. */
public final class GeminiProbeMissions {
	/**
	 * A sorted map, so lastKey gives the highest id for allocation, and lastEntry gives the
	 * "latest" probe for summary and find(0).
	 */
	private final NavigableMap<Integer, DeepSpaceProbe> missions = new TreeMap<>();
	/**
	 * Holds launched probes that have not lost signal, in launch order. It is not written to NBT;
	 * read rebuilds it from each probe's state.
	 */
	private final Set<DeepSpaceProbe> flying = new LinkedHashSet<>();
	/**
	 * Zero means no discovery yet, which is unambiguous because create never issues id 0.
	 */
	private int discoveryProbe;
	/**
	 * Only meaningful once discoveryProbe is non-zero.
	 */
	private long activationAt;

	/**
	 * Re-registering a known id returns it unchanged. Otherwise the new probe gets the next id
	 * from create, not assignedId: with missions {1, 2} and assignedId 7 the result is 3. Zero
	 * signals no data, probes disabled or ids exhausted.
	 */
	public static int register(World world, int assignedId) {
		GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
		if (data == null) return 0;
		GeminiProbeMissions probes = data.probes;
		if (probes.missions.containsKey(assignedId)) return assignedId;
		if (!GeminiConfig.probeSettings.enabled) return 0;
		DeepSpaceProbe probe = probes.create(data);
		return probe == null ? 0 : probe.id;
	}

	/**
	 * An empty map yields id 1. At Integer.MAX_VALUE it returns null instead of letting last + 1
	 * wrap negative.
	 */
	private DeepSpaceProbe create(GeminiWorldSavedData data) {
		int last = missions.isEmpty() ? 0 : missions.lastKey();
		if (last == Integer.MAX_VALUE) return null;
		DeepSpaceProbe probe = new DeepSpaceProbe(last + 1);
		missions.put(probe.id, probe);
		data.func_76185_a();
		return probe;
	}

	/**
	 * Returns the first failing reason, or null when launch may proceed; launch relies on that
	 * null, so any check added here also gates launch.
	 */
	public static String launchBlocker(World world, int id) {
		if (!GeminiConfig.probeSettings.enabled) return "Deep space probe launches are disabled.";
		if (world.field_73011_w.field_76574_g != 0) return "Launch the deep space probe from the Overworld.";
		GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
		if (data == null) return "The server Overworld is not available.";
		DeepSpaceProbe probe = data.probes.missions.get(id);
		if (probe == null) return "Link the probe to a Satellite Control Interface before launch.";
		if (probe.state != DeepSpaceProbe.State.AWAITING_LAUNCH) return "This probe has already launched.";
		return departureBody() == null ? "The solar navigation catalog has no route beyond Neptune." : null;
	}

	/**
	 * data cannot be null here, because launchBlocker already returned a message in that case.
	 */
	public static boolean launch(World world, int id) {
		if (launchBlocker(world, id) != null) return false;
		GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
		return data.probes.depart(data, data.probes.missions.get(id), world.func_82737_E());
	}

	/**
	 * Returns the departure body only when both bodies resolve, share a non-null parent, and the
	 * departure orbit lies inside Neptune's; otherwise null blocks launches.
	 */
	private static CelestialBody departureBody() {
		// Kerbin stands in for Earth; Neptune must share its parent and orbit farther out.
		CelestialBody earth = SolarSystem.Body.KERBIN.getBody();
		CelestialBody neptune = SolarSystem.Body.NEPTUNE.getBody();
		return earth != null && neptune != null && neptune.type == SolarSystem.Body.NEPTUNE
				&& earth.parent != null && earth.parent == neptune.parent
				&& earth.semiMajorAxisKm < neptune.semiMajorAxisKm ? earth : null;
	}

	private boolean depart(GeminiWorldSavedData data, DeepSpaceProbe probe, long now) {
		CelestialBody earth = departureBody();
		if (earth == null) return false;
		// The survey radius is 5% past Neptune's semi-major axis, so an axis of 4,500,000,000 km
		// gives 4,725,000,000 km.
		double surveyRadius = SolarSystem.Body.NEPTUNE.getBody().semiMajorAxisKm * 1.05D;
		probe.launch(now, earth.semiMajorAxisKm, surveyRadius, GeminiConfig.probeSettings);
		// Adding the probe here is what makes tick start updating it.
		flying.add(probe);
		data.func_76185_a();
		return true;
	}

	/**
	 * Saves only when a probe's state changed. Removal goes through the iterator so the set is not
	 * modified mid-iteration.
	 */
	void tick(GeminiWorldSavedData data, long now) {
		Iterator<DeepSpaceProbe> it = flying.iterator();
		while (it.hasNext()) {
			DeepSpaceProbe probe = it.next();
			DeepSpaceProbe.State previous = probe.state;
			probe.update(now);
			if (probe.state == previous) continue;
			if (probe.state == DeepSpaceProbe.State.SIGNAL_LOST) {
				it.remove();
				recordDiscovery(probe, now);
			}
			data.func_76185_a();
		}
	}

	/**
	 * Only the first probe to lose signal counts. For example, now = 1000 with a delay of 200 sets
	 * activationAt to 1200.
	 */
	private void recordDiscovery(DeepSpaceProbe probe, long now) {
		if (discoveryProbe != 0) return;
		discoveryProbe = probe.id;
		activationAt = now + probe.activationDelayTicks;
	}

	/**
	 * Measured against dimension 0 time: with activationAt 1200 and a world time of 1150 it
	 * reports "waiting 50 ticks…"; from 1200 onward it returns null.
	 */
	String activationBlocker() {
		if (discoveryProbe == 0) return "waiting for a probe to discover the Iris beyond Neptune and lose signal";
		long remaining = activationAt - DimensionManager.getWorld(0).func_82737_E();
		return remaining > 0L ? "waiting " + remaining + " ticks after probe signal loss" : null;
	}

	public static String summary(World world) {
		GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
		if (data == null || data.probes.missions.isEmpty()) return "No deep space probes registered.";
		GeminiProbeMissions probes = data.probes;
		DeepSpaceProbe latest = probes.missions.lastEntry().getValue();
		String discovery = probes.discoveryProbe == 0 ? "Iris discovery pending"
				: "Iris discovery recorded by probe #" + probes.discoveryProbe;
		return probes.missions.size() + " probe(s) registered. Latest #" + latest.id + " | " +
				latest.state + ". " + discovery + ".";
	}

	public static List<String> telemetry(World world, int id, boolean history) {
		GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
		// find treats id 0 as the latest probe, so 0 asks for the newest mission.
		DeepSpaceProbe probe = data == null ? null : data.probes.find(id);
		if (probe == null) return Collections.singletonList(id == 0 ? "No deep space probes registered."
				: "No telemetry for probe #" + id + " in this world.");
		return probe.telemetry(DimensionManager.getWorld(0).func_82737_E(), history);
	}

	/**
	 * Id 0 selects the highest-id probe, or null when none exist; any other id is an exact lookup.
	 */
	private DeepSpaceProbe find(int id) {
		return id == 0 ? missions.isEmpty() ? null : missions.lastEntry().getValue() : missions.get(id);
	}

	/**
	 * A debug path that throws CommandException for invalid transitions and
	 * IllegalArgumentException for unknown actions, and returns the affected probe's id. "advance"
	 * moves one state forward.
	 */
	public static int debugControl(World world, String action, int id) {
		GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
		if (data == null) throw new CommandException("The server Overworld is not available.");
		GeminiProbeMissions probes = data.probes;
		DeepSpaceProbe probe = probes.find(id);
		long now = DimensionManager.getWorld(0).func_82737_E();
		// The route check runs before create, so a missing route does not leave a new unlaunched
		// probe registered.
		if ("launch".equals(action) && id == 0 && (probe == null || probe.state == DeepSpaceProbe.State.SIGNAL_LOST)) {
			if (departureBody() == null) throw new CommandException("The solar navigation catalog has no route beyond Neptune.");
			probe = probes.create(data);
		}
		if (probe == null) throw new CommandException(id == 0 ? "No available probe. Use /gemini probe launch first."
				: "Unknown deep space probe #" + id + ".");
		switch (action) {
			case "launch" -> probes.debugLaunch(data, probe, now);
			case "advance" -> {
				switch (probe.state) {
					case AWAITING_LAUNCH -> probes.debugLaunch(data, probe, now);
					case IN_TRANSIT -> probe.enterOuterSystem(now);
					case OUTER_SOLAR_SYSTEM -> probe.detectEarly(now);
					case ANOMALY_DETECTED -> probes.loseSignal(probe, now);
					default -> throw new CommandException("This probe has already lost signal.");
				}
			}
			case "discover" -> {
				if (probe.state != DeepSpaceProbe.State.IN_TRANSIT && probe.state != DeepSpaceProbe.State.OUTER_SOLAR_SYSTEM)
					throw new CommandException("The probe must be outbound with no anomaly detected yet.");
				probe.detectEarly(now);
			}
			case "signallost" -> {
				if (probe.state != DeepSpaceProbe.State.ANOMALY_DETECTED)
					throw new CommandException("The probe must detect the anomaly before it can lose signal.");
				probes.loseSignal(probe, now);
			}
			default -> throw new IllegalArgumentException(action);
		}
		// Runs after every successful action, including transitions made directly on the probe
		// that never pass through tick.
		data.func_76185_a();
		return probe.id;
	}

	private void debugLaunch(GeminiWorldSavedData data, DeepSpaceProbe probe, long now) {
		if (probe.state != DeepSpaceProbe.State.AWAITING_LAUNCH)
			throw new CommandException("This probe has already launched.");
		if (!depart(data, probe, now)) throw new CommandException("The solar navigation catalog has no route beyond Neptune.");
	}

	/**
	 * Forces the terminal state without update, then applies the same bookkeeping tick does.
	 */
	private void loseSignal(DeepSpaceProbe probe, long now) {
		probe.state = DeepSpaceProbe.State.SIGNAL_LOST;
		flying.remove(probe);
		recordDiscovery(probe, now);
	}

	/**
	 * Entries that read as null are skipped, and on duplicate ids the first one wins. Probes in
	 * any state other than AWAITING_LAUNCH or SIGNAL_LOST resume flying.
	 */
	void read(NBTTagCompound nbt) {
		missions.clear();
		flying.clear();
		NBTTagList list = nbt.func_150295_c("missions", 10);
		for (int i = 0; i < list.func_74745_c(); i++) {
			DeepSpaceProbe probe = DeepSpaceProbe.read(list.func_150305_b(i));
			if (probe == null || missions.putIfAbsent(probe.id, probe) != null) continue;
			if (probe.state != DeepSpaceProbe.State.AWAITING_LAUNCH && probe.state != DeepSpaceProbe.State.SIGNAL_LOST)
				flying.add(probe);
		}
		discoveryProbe = nbt.func_74762_e("discoveryProbe");
		activationAt = nbt.func_74763_f("activationAt");
	}

	NBTTagCompound write() {
		NBTTagCompound nbt = new NBTTagCompound();
		NBTTagList list = new NBTTagList();
		// Missions are written in ascending id order.
		for (DeepSpaceProbe probe : missions.values()) list.func_74742_a(probe.write());
		nbt.func_74782_a("missions", list);
		nbt.func_74768_a("discoveryProbe", discoveryProbe);
		nbt.func_74772_a("activationAt", activationAt);
		return nbt;
	}
}
