/*
 * Checks cable nets of the booted mod through one shared host. Each test lays cables as power
 * nodes with Nodespace, attaches Machine buffers as providers or receivers, runs a single world
 * tick and reads the buffers back. Tests lay their cables at separate heights (100, 110, 120), so
 * nets from different tests in the one shared world never touch. Machine lets a test set stored
 * energy, capacity and priority directly and see what the net wrote.
 */
package api.hbm.energymk2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import api.hbm.energymk2.Nodespace.PowerNode;

import com.selnera.config.SpaceConfig;
import com.selnera.util.fauxpointtwelve.BlockPos;
import com.selnera.util.fauxpointtwelve.DirPos;

import java.nio.file.Path;

import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.util.ForgeDirection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubhost.forge1710.ForgeHost;

/** Energy moving through cables of the booted mod, one world tick at a time. */
class PowerNetMK2Test {

	/**
	 * Static so that one directory serves the host, which is booted once for the whole class.
	 */
	@TempDir
	static Path gameDir;
	private static ForgeHost host;

	@BeforeAll
	static void boot() throws Exception {
		// Booted once before any test. Every test shares this host and its world, so anything one
		// test leaves behind stays for the next.
		host = new ForgeHost("com.selnera.main.MainRegistry", gameDir.toFile(), System.out);
	}

	/** A machine with a buffer; its stored energy is what the net reads and writes. */
	static class Machine implements IEnergyReceiverMK2, IEnergyProviderMK2 {
		/**
		 * Plain fields that the tests read and set between ticks to reset or check a buffer.
		 */
		long stored, capacity;
		ConnectionPriority priority = ConnectionPriority.NORMAL;
		Machine(long stored, long capacity) { this.stored = stored; this.capacity = capacity; }
		@Override public long getStoredEnergyQuanta() { return stored; }
		@Override public void setStoredEnergyQuanta(long quanta) { stored = quanta; markPowerNetDirty(); }
		@Override public long getEnergyCapacityQuanta() { return capacity; }
		@Override public ConnectionPriority getPriority() { return priority; }
	}

	/** A straight cable along x at the given height, from x0 to x1. */
	private static void cable(int x0, int x1, int y) {
		// Both ends are included, so cable(0, 4, y) lays five nodes, x 0 through 4.
		for(int x = x0; x <= x1; x++) {
			PowerNode node = new PowerNode(new BlockPos(x, y, 0));
			DirPos[] ports = new DirPos[6];
			// Each node gets a port toward all six neighbours, stored in slots indexed by
			// direction ordinal. The z is just the offset because the cable runs at z 0.
			for(ForgeDirection dir : ForgeDirection.VALID_DIRECTIONS) ports[dir.ordinal()] = new DirPos(x + dir.offsetX, y + dir.offsetY, dir.offsetZ, dir);
			Nodespace.createNode(host.world, node.setConnections(ports));
		}
	}

	@Test
	void providerEnergyIsSplitByRoomAcrossTheCable() {
		cable(0, 4, 100);
		// Room is capacity minus stored: left has 400 and right has 100, so the source's 300
		// splits 4 to 1.
		Machine source = new Machine(300, 1000), left = new Machine(0, 400), right = new Machine(300, 400);
		source.tryProvide(host.world, 2, 100, 0, ForgeDirection.DOWN);
		left.trySubscribe(host.world, 0, 100, 0, ForgeDirection.EAST);
		right.trySubscribe(host.world, 4, 100, 0, ForgeDirection.WEST);
		host.tick();
		// Rooms of 400 and 100 share the 300 offered as 240 and 60.
		assertEquals(240, left.stored);
		assertEquals(360, right.stored);
		// The source is emptied because all 300 fit in the 500 of room.
		assertEquals(0, source.stored);
	}

	@Test
	void higherPriorityIsServedFirstAndABreakStopsEnergy() {
		cable(0, 2, 110);
		// The gap at x 3 keeps this second cable a separate net, so the receiver at x 5 sees no
		// source.
		cable(4, 5, 110);
		Machine source = new Machine(500, 500), first = new Machine(0, 400), second = new Machine(0, 400), cutOff = new Machine(0, 400);
		first.priority = IEnergyReceiverMK2.ConnectionPriority.HIGH;
		source.tryProvide(host.world, 1, 110, 0, ForgeDirection.DOWN);
		first.trySubscribe(host.world, 0, 110, 0, ForgeDirection.EAST);
		second.trySubscribe(host.world, 2, 110, 0, ForgeDirection.WEST);
		cutOff.trySubscribe(host.world, 5, 110, 0, ForgeDirection.WEST);
		host.tick();
		// First, at HIGH, fills its 400 of room before second, at NORMAL, takes the last 100 of
		// the source's 500.
		assertEquals(400, first.stored);
		assertEquals(100, second.stored);
		assertEquals(0, cutOff.stored);
		// Taking out the middle cable splits the net, so the far receiver gets nothing either.
		Nodespace.destroyNode(host.world, 1, 110, 0);
		// Refilling the source and emptying second means any energy still reaching second would
		// show up after the next tick.
		source.stored = 500;
		second.stored = 0;
		host.tick();
		assertEquals(0, second.stored);
	}

	@Test
	void aMachineAttachedBeforeItsCableIsServedOnceTheCableIsLaid() {
		Machine source = new Machine(100, 100), sink = new Machine(0, 100);
		// The receiver is attached while no node exists at x 0 yet; it must still be found once
		// the cable is laid.
		sink.trySubscribe(host.world, 0, 120, 0, ForgeDirection.EAST);
		cable(0, 1, 120);
		source.tryProvide(host.world, 1, 120, 0, ForgeDirection.DOWN);
		host.tick();
		// All 100 fit in the sink's empty capacity of 100.
		assertEquals(100, sink.stored);
	}

	@Test
	void anUnloadedWorldLeavesNoNodesBehind() {
		WorldServer mun = host.server.func_71218_a(SpaceConfig.moonDimension);
		Nodespace.createNode(mun, new PowerNode(new BlockPos(0, 100, 0)));
		// Unregistering the moon world unloads it here, and the tick that follows must drop its
		// nodes.
		DimensionManager.setWorld(SpaceConfig.moonDimension, null);
		host.tick();
		// The lookup uses the same world object the node was created with.
		assertNull(Nodespace.getNode(mun, 0, 100, 0));
	}
}
