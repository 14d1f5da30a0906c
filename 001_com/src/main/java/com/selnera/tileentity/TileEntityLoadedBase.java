package com.selnera.tileentity;

import api.hbm.tile.ILoadedTile;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.event.world.WorldEvent;

/**
 * A tile entity that knows whether it is loaded, and that can run as a machine driven by the world
 * tick instead of its own update: the strategies it declares choose which of the machine hooks are
 * called (runtime-dirty causes, the 5- and 20-tick polls, scheduled transitions).
 */
public class TileEntityLoadedBase extends TileEntity implements ILoadedTile {

	public static final int EXEC_DIRTY = 1, EXEC_POLL_5 = 2, EXEC_SCHEDULED = 4, EXEC_POLL_20 = 8;
	/** The cause a machine is marked dirty with when it starts running in a loaded world. */
	public static final int CAUSE_LOADED = 0x100;

	private static final Set<TileEntityLoadedBase> RUNNING = new LinkedHashSet<TileEntityLoadedBase>();

	private int dirtyCauses;
	/** Due tick of each scheduled transition, keyed by task type (high half) and slot (low half). */
	private final Map<Long, Long> transitions = new HashMap<Long, Long>();

	/** Which machine hooks run, as EXEC_ bits; none by default. */
	public int getMachineExecutionStrategies() {
		return 0;
	}

	/** Called on the next world tick with every cause marked since the last call. */
	public void onMachineRuntimeDirty(int causes) { }

	/** Called every 5 or every 20 ticks, per the declared strategies. */
	public void onMachineCoarsePoll(int cadence) { }

	/** Called once a scheduled transition is due. */
	public void onMachineScheduledTransition(int taskType, int taskSlot, long dueTick) { }

	public void markMachineDirty(int causes) {
		dirtyCauses |= causes;
	}

	/** Schedules the task for the given tick, replacing an earlier schedule of the same task. */
	public void scheduleMachineTransition(long dueTick, int taskType, int taskSlot) {
		transitions.put(key(taskType, taskSlot), dueTick);
	}

	public void cancelMachineTransition(int taskType, int taskSlot) {
		transitions.remove(key(taskType, taskSlot));
	}

	private static long key(int taskType, int taskSlot) {
		return (long) taskType << 32 | taskSlot & 0xFFFFFFFFL;
	}

	@Override
	public void func_145829_t() {
		super.func_145829_t();
		if(getMachineExecutionStrategies() != 0 && field_145850_b != null && !field_145850_b.field_72995_K) {
			RUNNING.add(this);
			markMachineDirty(CAUSE_LOADED);
		}
	}

	@Override
	public void func_145843_s() {
		super.func_145843_s();
		RUNNING.remove(this);
	}

	private void runMachine(long now) {
		int strategies = getMachineExecutionStrategies();
		if((strategies & EXEC_DIRTY) != 0 && dirtyCauses != 0) {
			int causes = dirtyCauses;
			dirtyCauses = 0;
			onMachineRuntimeDirty(causes);
		}
		if((strategies & EXEC_POLL_5) != 0 && now % 5L == 0L) onMachineCoarsePoll(5);
		if((strategies & EXEC_POLL_20) != 0 && now % 20L == 0L) onMachineCoarsePoll(20);
		if((strategies & EXEC_SCHEDULED) == 0) return;
		for(Map.Entry<Long, Long> task : new ArrayList<Map.Entry<Long, Long>>(transitions.entrySet())) {
			long due = task.getValue();
			// A task rescheduled by an earlier one in this pass keeps its new due tick.
			if(due > now || !Long.valueOf(due).equals(transitions.get(task.getKey()))) continue;
			transitions.remove(task.getKey());
			onMachineScheduledTransition((int) (task.getKey() >> 32), (int) (long) task.getKey(), due);
		}
	}

	/**
	 * Runs the running machines of each server world at the end of its tick, and forgets those of a
	 * world that unloads; registered on FML's bus and Forge's.
	 */
	public static class Executor {

		@SubscribeEvent
		public void onWorldTick(TickEvent.WorldTickEvent event) {
			if(event.phase != TickEvent.Phase.END || event.world.field_72995_K) return;
			long now = event.world.func_82737_E();
			for(TileEntityLoadedBase machine : new ArrayList<TileEntityLoadedBase>(RUNNING)) {
				if(machine.field_145850_b != event.world) continue;
				if(!machine.isLoaded()) RUNNING.remove(machine);
				else machine.runMachine(now);
			}
		}

		@SubscribeEvent
		public void onWorldUnload(WorldEvent.Unload event) {
			for(Iterator<TileEntityLoadedBase> it = RUNNING.iterator(); it.hasNext();) if(it.next().field_145850_b == event.world) it.remove();
		}
	}
}
