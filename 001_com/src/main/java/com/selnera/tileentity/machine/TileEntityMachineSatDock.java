/*
 * Runs a satellite docking pad on the server side. A chip in slot 15 picks a satellite frequency,
 * and when that satellite is a miner whose last operation is more than ten minutes old, a rocket
 * is spawned high above the pad. Rockets inside the box over the pad are checked against the
 * chip's frequency. A mismatched rocket is removed with an explosion, and a matching one in the
 * right state adds cargo to slots 0–14. A transfer task that repeats every tick handles docking
 * and pushes those items one at a time into inventories two blocks away on the four horizontal
 * sides. Dirty notifications, coarse polls and an inventory fingerprint decide when that task is
 * scheduled or cancelled.
 */
package com.selnera.tileentity.machine;

import com.selnera.entity.missile.EntityMinerRocket;
import com.selnera.explosion.ExplosionNukeSmall;
import com.selnera.inventory.container.ContainerSatDock;
import com.selnera.inventory.gui.GUISatDock;
import com.selnera.itempool.ItemPool;
import com.selnera.items.ISatChip;
import com.selnera.saveddata.SatelliteSavedData;
import com.selnera.saveddata.satellites.Satellite;
import com.selnera.saveddata.satellites.SatelliteMiner;
import com.selnera.tileentity.IGUIProvider;
import com.selnera.tileentity.TileEntityLoadedBase;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.WeightedRandomChestContent;
import net.minecraft.world.World;

public class TileEntityMachineSatDock extends TileEntityLoadedBase implements ISidedInventory, IGUIProvider {

	/**
	 * Task type passed to the machine scheduler. Together with slot 0 it identifies the single
	 * repeating transfer task this dock uses.
	 */
	private static final int TASK_TRANSFER = 0;
	private boolean inventoryFingerprintInitialized;
	private int observedInventoryFingerprint;
	/**
	 * Long.MIN_VALUE marks "never checked". The cadence-20 poll tests for it before subtracting,
	 * because subtracting it from the world time would overflow.
	 */
	private long lastMinerCheckTick = Long.MIN_VALUE;

	private ItemStack slots[];

	public TileEntityMachineSatDock() {
		// Slots 0–14 hold cargo for output, and slot 15 holds the satellite chip that sets the
		// frequency.
		slots = new ItemStack[16];
	}

	@Override
	public int func_70302_i_() {
		return slots.length;
	}

	@Override
	public ItemStack func_70301_a(int i) {
		return this.slots[i];
	}

	@Override
	public ItemStack func_70304_b(int i) {
		if (this.slots[i] != null) {
			ItemStack itemStack = this.slots[i];
			this.slots[i] = null;
			this.func_70296_d();
			this.markMachineDirty(1);
			return itemStack;
		} else {
			return null;
		}
	}

	@Override
	public void func_70299_a(int i, ItemStack itemStack) {
		this.slots[i] = itemStack;
		// Stacks set here are capped at 64. A 70-item stack is cut to 64 in place.
		if (itemStack != null && itemStack.field_77994_a > func_70297_j_()) {
			itemStack.field_77994_a = func_70297_j_();
		}
		this.func_70296_d();
		this.markMachineDirty(1);
	}

	@Override
	public String func_145825_b() {
		return this.func_145818_k_() ? customName : "container.satDock";
	}

	@Override
	public boolean func_145818_k_() {
		return this.customName != null && this.customName.length() > 0;
	}

	public void setCustomName(String name) {
		this.customName = name;
	}

	@Override
	public int func_70297_j_() {
		return 64;
	}

	@Override
	public boolean func_70300_a(EntityPlayer player) {
		// Access ends if the block at this position is no longer this tile, or if the player's
		// distance value from the block centre exceeds 64.
		if (this.field_145850_b.func_147438_o(this.field_145851_c, this.field_145848_d,
				this.field_145849_e) != this)
			return false;
		return player.func_70092_e(this.field_145851_c + 0.5, this.field_145848_d + 0.5,
				this.field_145849_e + 0.5) <= 64;
	}

	@Override
	public void func_70295_k_() {
	}

	@Override
	public void func_70305_f() {
	}

	@Override
	public boolean func_94041_b(int i, ItemStack stack) {
		// Slots 2 to 5 refuse items, and all other slots accept them. Side insertion goes through
		// this same check.
		return !(i == 2 || i == 3 || i == 4 || i == 5);
	}

	@Override
	public ItemStack func_70298_a(int i, int j) {
		if (this.slots[i] != null) {
			if (this.slots[i].field_77994_a <= j) {
				ItemStack itemStack = this.slots[i];
				this.slots[i] = null;
				this.func_70296_d();
				this.markMachineDirty(1);
				return itemStack;
			}
			ItemStack split = this.slots[i].func_77979_a(j);
			// If the split took the whole remaining stack, the slot is cleared rather than left
			// holding a zero-count stack.
			if (this.slots[i].field_77994_a == 0) {
				this.slots[i] = null;
			}
			this.func_70296_d();
			this.markMachineDirty(1);
			return split;
		} else {
			return null;
		}
	}

	@Override
	public void func_145839_a(NBTTagCompound nbt) {
		super.func_145839_a(nbt);
		NBTTagList list = nbt.func_150295_c("items", 10);
		// The array is rebuilt at the current size before loading, so saved entries whose slot
		// byte falls outside 0–15 are ignored.
		this.slots = new ItemStack[this.func_70302_i_()];
		for (int i = 0; i < list.func_74745_c(); i++) {
			NBTTagCompound slotTag = list.func_150305_b(i);
			byte slot = slotTag.func_74771_c("slot");
			if (slot >= 0 && slot < slots.length) {
				this.slots[slot] = ItemStack.func_77949_a(slotTag);
			}
		}
	}

	@Override
	public void func_145841_b(NBTTagCompound nbt) {
		super.func_145841_b(nbt);
		NBTTagList list = new NBTTagList();
		for (int i = 0; i < this.slots.length; i++) {
			if (this.slots[i] != null) {
				NBTTagCompound slotTag = new NBTTagCompound();
				slotTag.func_74774_a("slot", (byte) i);
				this.slots[i].func_77955_b(slotTag);
				list.func_74742_a(slotTag);
			}
		}
		nbt.func_74782_a("items", list);
	}

	/**
	 * The chip slot 15 is left out, so automation on any side only reaches the cargo slots 0–14.
	 */
	private static final int[] access = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };

	@Override
	public int[] func_94128_d(int side) {
		return access;
	}

	@Override
	public boolean func_102007_a(int i, ItemStack itemStack, int j) {
		return this.func_94041_b(i, itemStack);
	}

	@Override
	public boolean func_102008_b(int i, ItemStack itemStack, int j) {
		return true;
	}

	@Override
	public int getMachineExecutionStrategies() {
		return 15;
	}

	@Override
	public void onMachineRuntimeDirty(int causes) {
		if (this.field_145850_b == null || this.field_145850_b.field_72995_K)
			return;

		// Refreshing the fingerprint here means the next coarse poll does not count this same
		// change again.
		observeInventoryFingerprint();
		// Cause bit 0x100 asks for an immediate miner check. The cadence-20 poll then skips one if
		// it ran within the last 20 ticks.
		if ((causes & 0x100) != 0) {
			checkMinerLaunch();
		}
		// Only cargo decides this path. A docked rocket alone keeps the task alive through the
		// coarse poll and the task's own rescheduling.
		if (hasOutputItems()) {
			scheduleMachineTransition(this.field_145850_b.func_82737_E() + 1L, TASK_TRANSFER, 0);
		} else {
			cancelMachineTransition(TASK_TRANSFER, 0);
		}
	}

	@Override
	public void onMachineCoarsePoll(int cadence) {
		if (this.field_145850_b == null || this.field_145850_b.field_72995_K)
			return;

		// The cadence-5 poll catches inventory changes that bypassed the setters, such as direct
		// stack edits by other blocks, and raises dirty cause 1 for them.
		if (cadence == 5) {
			if (observeInventoryFingerprint()) {
				markMachineDirty(1);
			}
			if (hasOutputItems() || hasDockedRocket()) {
				scheduleMachineTransition(this.field_145850_b.func_82737_E() + 1L, TASK_TRANSFER, 0);
			} else {
				cancelMachineTransition(TASK_TRANSFER, 0);
			}
		} else if (cadence == 20) {
			// With the last check at tick 100, a poll at tick 115 skips, and one at tick 120 or
			// later runs the check.
			if (lastMinerCheckTick == Long.MIN_VALUE
					|| this.field_145850_b.func_82737_E() - lastMinerCheckTick >= 20L) {
				checkMinerLaunch();
			}
		}
	}

	private int inventoryFingerprint() {
		int hash = 1;
		for (ItemStack stack : slots) {
			// The stack's identity hash is included, so swapping in a different but equal stack
			// object also counts as a change. The count, the func_77960_j value and the tag hash
			// are mixed in as well.
			hash = 31 * hash + (stack == null ? 0 : System.identityHashCode(stack));
			if (stack != null) {
				hash = 31 * hash + stack.field_77994_a;
				hash = 31 * hash + stack.func_77960_j();
				hash = 31 * hash + (stack.func_77978_p() == null ? 0 : stack.func_77978_p().hashCode());
			}
		}
		return hash;
	}

	private boolean observeInventoryFingerprint() {
		int current = inventoryFingerprint();
		// The first call only sets the baseline and reports no change.
		boolean changed = inventoryFingerprintInitialized && current != observedInventoryFingerprint;
		observedInventoryFingerprint = current;
		inventoryFingerprintInitialized = true;
		return changed;
	}

	private boolean hasOutputItems() {
		// Only the cargo slots 0–14 count, so a chip alone in slot 15 gives false.
		for (int i = 0; i < 15; i++)
			if (slots[i] != null)
				return true;
		return false;
	}

	private List<EntityMinerRocket> getDockedRockets() {
		// The search box is half a block wide and centred on the pad. It runs from 0.75 to 2
		// blocks above the pad's base.
		return this.field_145850_b.func_94576_a(null,
				AxisAlignedBB.func_72330_a(field_145851_c + 0.25, this.field_145848_d + 0.75, field_145849_e + 0.25,
						field_145851_c + 0.75, this.field_145848_d + 2, field_145849_e + 0.75),
				e -> e instanceof EntityMinerRocket);
	}

	private boolean hasDockedRocket() {
		return !getDockedRockets().isEmpty();
	}

	private void checkMinerLaunch() {
		// The time is stamped before the early return, so an empty chip slot still resets the
		// 20-tick throttle.
		lastMinerCheckTick = field_145850_b.func_82737_E();
		if (slots[15] == null)
			return;
		SatelliteSavedData data = SatelliteSavedData.getData(this.field_145850_b);
		int freq = ISatChip.getFreqS(slots[15]);
		Satellite sat = data.getSatFromFreq(freq);

		// The delay is 1000 × 60 × 10 = 600000 ms, which is ten minutes of real time compared
		// against System.currentTimeMillis, not world ticks.
		int delay = 1000 * 60 * 10;
		if (sat instanceof SatelliteMiner) {
			SatelliteMiner miner = (SatelliteMiner) sat;
			if (miner.lastOp + delay < System.currentTimeMillis()) {
				EntityMinerRocket rocket = new EntityMinerRocket(field_145850_b);
				rocket.field_70165_t = this.field_145851_c + 0.5;
				// The rocket starts at height 300 over the pad centre. Its watcher index 17
				// carries the frequency that docking later compares with the chip.
				rocket.field_70163_u = 300;
				rocket.field_70161_v = this.field_145849_e + 0.5;
				rocket.func_70096_w().func_75692_b(17, freq);
				this.field_145850_b.func_72838_d(rocket);
				// Stamping lastOp straight after the spawn keeps later checks from launching
				// another rocket for the next ten minutes.
				miner.lastOp = System.currentTimeMillis();
				data.func_76185_a();
			}
		}
	}

	@Override
	public void onMachineScheduledTransition(int taskType, int taskSlot, long dueTick) {
		// Calls for any other task type or slot, or on the client, are ignored.
		if (taskType != TASK_TRANSFER || taskSlot != 0 || this.field_145850_b == null
				|| this.field_145850_b.field_72995_K)
			return;

		runDockTransferStep();
		observeInventoryFingerprint();
		// The task is rescheduled for the next tick while cargo or a rocket remains, unless
		// func_145837_r returns true.
		if (!func_145837_r() && (hasOutputItems() || hasDockedRocket())) {
			scheduleMachineTransition(this.field_145850_b.func_82737_E() + 1L, TASK_TRANSFER, 0);
		}
	}

	private void runDockTransferStep() {
		// The fingerprint is taken before any changes. That way, edits made straight to the stacks
		// by unloadCargo and ejectInto still lead to a single func_70296_d call at the end.
		int inventoryBefore = inventoryFingerprint();
		SatelliteSavedData data = SatelliteSavedData.getData(this.field_145850_b);

		for (EntityMinerRocket rocket : getDockedRockets()) {
			// A rocket whose index-17 frequency differs from the chip's is removed and explodes at
			// the pad. The loop then stops, so no other rocket is handled this step.
			if (slots[15] != null && ISatChip.getFreqS(slots[15]) != rocket.func_70096_w().func_75679_c(17)) {
				rocket.func_70106_y();
				ExplosionNukeSmall.explode(this.field_145850_b, field_145851_c + 0.5, this.field_145848_d + 0.5,
						field_145849_e + 0.5, ExplosionNukeSmall.PARAMS_TOTS, false);
				break;
			}

			// Cargo is added only on the tick when timer is exactly 50. Running the task every
			// tick while a rocket is docked makes sure that tick is seen.
			if (slots[15] != null && rocket.func_70096_w().func_75679_c(16) == 1
					&& rocket.timer == 50) {
				Satellite sat = data.getSatFromFreq(ISatChip.getFreqS(slots[15]));

				if (sat instanceof SatelliteMiner) {
					unloadCargo((SatelliteMiner) sat);
				}
			}
		}

		ejectInto(field_145851_c + 2, field_145848_d, field_145849_e);
		ejectInto(field_145851_c - 2, field_145848_d, field_145849_e);
		ejectInto(field_145851_c, field_145848_d, field_145849_e + 2);
		ejectInto(field_145851_c, field_145848_d, field_145849_e - 2);
		if (inventoryBefore != inventoryFingerprint()) {
			func_70296_d();
		}
	}

	@Override
	public void func_145845_h() {
	}

	private void unloadCargo(SatelliteMiner satellite) {
		// From 10 to 15 stacks are drawn (nextInt(6) gives 0–5, plus 10).
		int itemAmount = this.field_145850_b.field_73012_v.nextInt(6) + 10;

		WeightedRandomChestContent[] cargo = ItemPool.getPool(satellite.getCargo());

		for (int i = 0; i < itemAmount; i++) {
			addToInv(ItemPool.getStack(cargo, this.field_145850_b.field_73012_v));
		}
	}

	private void addToInv(ItemStack stack) {
		// The first pass tops up matching stacks by item and func_77960_j value, up to their
		// limit. Adding 20 to a stack of 50 with a limit of 64 moves 14 and leaves 6 for the next
		// match.
		for (int i = 0; i < 15; i++) {
			if (slots[i] != null && slots[i].func_77973_b() == stack.func_77973_b()
					&& slots[i].func_77960_j() == stack.func_77960_j()
					&& slots[i].field_77994_a < slots[i].func_77976_d()) {
				int toAdd = Math.min(slots[i].func_77976_d() - slots[i].field_77994_a, stack.field_77994_a);
				slots[i].field_77994_a += toAdd;
				stack.field_77994_a -= toAdd;
				if (stack.field_77994_a <= 0)
					return;
			}
		}

		// The second pass puts a copy of whatever is left into the first empty cargo slot.
		for (int i = 0; i < 15; i++) {
			if (slots[i] == null) {
				slots[i] = stack.func_77946_l();
				return;
			}
		}
	}

	/**
	 * Each call moves at most one item. The return after a move means one step moves up to four
	 * items in total, one per side.
	 */
	private void ejectInto(int x, int y, int z) {
		TileEntity te = this.field_145850_b.func_147438_o(x, y, z);

		if (te instanceof IInventory) {
			IInventory chest = (IInventory) te;

			for (int i = 0; i < 15; i++) {
				if (slots[i] != null) {
					for (int j = 0; j < chest.func_70302_i_(); j++) {
						ItemStack sta = slots[i].func_77946_l();
						sta.field_77994_a = 1;

						if (chest.func_70301_a(j) != null && chest.func_70301_a(j).func_77969_a(slots[i])
								&& ItemStack.func_77970_a(chest.func_70301_a(j), slots[i])
								&& chest.func_70301_a(j).field_77994_a < chest.func_70301_a(j).func_77976_d()) {

							// The dock stack shrinks by one before the chip's stack grows, and it
							// is cleared when it reaches zero.
							slots[i].field_77994_a--;
							if (slots[i].field_77994_a <= 0) {
								slots[i] = null;
							}

							chest.func_70301_a(j).field_77994_a++;
							return;
						}
					}
				}
			}

			// Empty target slots are used only after no matching partial stack is found. Each
			// target slot's own acceptance check is asked first.
			for (int i = 0; i < 15; i++) {
				if (slots[i] != null) {
					for (int j = 0; j < chest.func_70302_i_(); j++) {
						ItemStack sta = slots[i].func_77946_l();
						sta.field_77994_a = 1;

						if (chest.func_70301_a(j) == null && chest.func_94041_b(j, sta)) {

							slots[i].field_77994_a--;
							if (slots[i].field_77994_a <= 0) {
								slots[i] = null;
							}

							chest.func_70299_a(j, sta);
							return;
						}
					}
				}
			}
		}
	}

	private AxisAlignedBB renderBoundingBox;

	@Override
	public AxisAlignedBB getRenderBoundingBox() {
		// The box is cached on first use. It spans three blocks in x and z, centred on the pad,
		// and one block high.
		if (renderBoundingBox == null) {
			renderBoundingBox = AxisAlignedBB.func_72330_a(this.field_145851_c - 1, this.field_145848_d,
					this.field_145849_e - 1, this.field_145851_c + 2, this.field_145848_d + 1,
					this.field_145849_e + 2);
		}
		return renderBoundingBox;
	}

	@SideOnly(Side.CLIENT)
	@Override
	public double func_145833_n() {
		return 65536.0D;
	}

	private String customName;

	@Override
	public Container provideContainer(int ID, EntityPlayer player, World world, int x, int y, int z) {
		return new ContainerSatDock(player.field_71071_by, this);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public Object provideGUI(int ID, EntityPlayer player, World world, int x, int y, int z) {
		return new GUISatDock(player.field_71071_by, this);
	}
}
