/*
 * Links satellite chips on the server using three slots that only automation can empty. A pair in
 * slots 0 and 1 copies the frequency from the first chip to the second. If slot 0 holds a
 * deep-space probe, a mission is registered instead and its id is written to both items. A chip in
 * slot 2 gets a new random unused frequency on every run. Inventory changes schedule a one-tick
 * task. That task repeats only while slot 2 holds a chip, so pair linking runs once per change.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerMachineSatLinker;
import com.selnera.inventory.gui.GUIMachineSatLinker;
import com.selnera.items.ISatChip;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemDeepSpaceProbe;
import com.selnera.saveddata.SatelliteSavedData;
import com.selnera.tileentity.IGUIProvider;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.world.gemini.GeminiProbeMissions;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;

public class TileEntityMachineSatLinker extends TileEntityLoadedBase implements ISidedInventory, IGUIProvider {

	private static final int TASK_LINK = 0;
	private boolean inventoryFingerprintInitialized;
	private int observedInventoryFingerprint;

	private ItemStack slots[];

	public TileEntityMachineSatLinker() {
		// Slot 0 is the source, slot 1 the target, and slot 2 the chip that gets a random
		// frequency.
		slots = new ItemStack[3];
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
		if (itemStack != null && itemStack.field_77994_a > func_70297_j_()) {
			itemStack.field_77994_a = func_70297_j_();
		}
		this.func_70296_d();
		this.markMachineDirty(1);
	}

	@Override
	public String func_145825_b() {
		return this.func_145818_k_() ? customName : "container.satLinker";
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
		// Every slot refuses items here, and side insertion delegates to this check, so automation
		// can never insert. Extraction is allowed on any slot.
		return false;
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

	private static final int[] slots_top = new int[] { 0 };
	private static final int[] slots_bottom = new int[] { 1 };
	private static final int[] slots_side = new int[] { 2 };

	@Override
	public int[] func_94128_d(int side) {
		// Side 0 reaches slot 1, side 1 reaches slot 0, and every other side reaches slot 2.
		return side == 0 ? slots_bottom : (side == 1 ? slots_top : slots_side);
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
		return 7;
	}

	@Override
	public void onMachineRuntimeDirty(int causes) {
		if (this.field_145850_b == null || this.field_145850_b.field_72995_K)
			return;

		observeInventoryFingerprint();
		// Any pair or slot-2 chip schedules one run on the next tick. With neither present, the
		// pending task is cancelled.
		if (hasPendingWork()) {
			scheduleMachineTransition(this.field_145850_b.func_82737_E() + 1L, TASK_LINK, 0);
		} else {
			cancelMachineTransition(TASK_LINK, 0);
		}
	}

	@Override
	public void onMachineCoarsePoll(int cadence) {
		// Only the cadence-5 poll is handled. It raises dirty cause 1 for inventory edits that
		// bypassed the setters.
		if (cadence != 5 || this.field_145850_b == null || this.field_145850_b.field_72995_K)
			return;

		if (observeInventoryFingerprint()) {
			markMachineDirty(1);
		}
		// The poll restarts the task only for slot-2 work, not for a waiting pair.
		if (hasContinuousWork()) {
			scheduleMachineTransition(this.field_145850_b.func_82737_E() + 1L, TASK_LINK, 0);
		}
	}

	private boolean hasTransferPair() {
		if (slots[0] == null || slots[1] == null) {
			return false;
		}
		// A probe source is paired only with a sat_interface target. Any other source needs
		// ISatChip items in both slots.
		if (slots[0].func_77973_b() == ModItems.sat_deep_space_probe) {
			return slots[1].func_77973_b() == ModItems.sat_interface;
		}
		return slots[0].func_77973_b() instanceof ISatChip && slots[1].func_77973_b() instanceof ISatChip;
	}

	private boolean hasContinuousWork() {
		return slots[2] != null && slots[2].func_77973_b() instanceof ISatChip;
	}

	private boolean hasPendingWork() {
		return hasTransferPair() || hasContinuousWork();
	}

	/**
	 * The fingerprint mixes in each stack's identity hash, count, func_77960_j value and tag hash,
	 * so replacing or editing a stack changes it.
	 */
	private int inventoryFingerprint() {
		int hash = 1;
		for (ItemStack stack : slots) {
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
		boolean changed = inventoryFingerprintInitialized && current != observedInventoryFingerprint;
		observedInventoryFingerprint = current;
		inventoryFingerprintInitialized = true;
		return changed;
	}

	@Override
	public void onMachineScheduledTransition(int taskType, int taskSlot, long dueTick) {
		if (taskType != TASK_LINK || taskSlot != 0 || this.field_145850_b == null
				|| this.field_145850_b.field_72995_K)
			return;

		runLinkerStep();
		// func_70296_d is called after every run, whether or not anything changed.
		func_70296_d();
		observeInventoryFingerprint();
		// Only slot-2 work repeats. The pair copy is repeated only when a later dirty notification
		// schedules the task again.
		if (!func_145837_r() && hasContinuousWork()) {
			scheduleMachineTransition(this.field_145850_b.func_82737_E() + 1L, TASK_LINK, 0);
		}
	}

	@Override
	public void func_145845_h() {
	}

	private void runLinkerStep() {
		if (!this.field_145850_b.field_72995_K) {
			if (hasTransferPair()) {
				if (slots[0].func_77973_b() == ModItems.sat_deep_space_probe) {
					// The probe's current mission id is passed in, and the ids are written back to
					// both items only when the returned id is positive.
					int id = GeminiProbeMissions.register(this.field_145850_b,
							ItemDeepSpaceProbe.getMissionId(slots[0]));
					if (id > 0) {
						ItemDeepSpaceProbe.setMissionId(slots[0], id);
						ItemDeepSpaceProbe.setMissionId(slots[1], id);
					}
				} else {
					// For chip pairs the frequency always goes from slot 0 to slot 1. An interface
					// target also takes the source's mission id.
					ISatChip.setFreqS(slots[1], ISatChip.getFreqS(slots[0]));
					if (slots[1].func_77973_b() == ModItems.sat_interface) {
						ItemDeepSpaceProbe.setMissionId(slots[1], ItemDeepSpaceProbe.getMissionId(slots[0]));
					}
				}
			}

			if (slots[2] != null && slots[2].func_77973_b() instanceof ISatChip) {
				SatelliteSavedData satelliteData = SatelliteSavedData.getData(this.field_145850_b);
				// A candidate from 0 to 99999 is drawn on every run while the chip stays in slot
				// 2, so its frequency keeps changing until it is removed.
				int newId = this.field_145850_b.field_73012_v.nextInt(100000);

				// A frequency that is already taken is skipped, and the next tick's run simply
				// draws again.
				if (!satelliteData.isFreqTaken(newId)) {
					ISatChip.setFreqS(slots[2], newId);
					if (slots[2].func_77973_b() == ModItems.sat_interface) {
						// An interface in slot 2 has its mission id reset to 0 along with its new
						// frequency.
						ItemDeepSpaceProbe.setMissionId(slots[2], 0);
					}
				}
			}
		}
	}

	private String customName;

	@Override
	public Container provideContainer(int ID, EntityPlayer player, World world, int x, int y, int z) {
		return new ContainerMachineSatLinker(player.field_71071_by, this);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public Object provideGUI(int ID, EntityPlayer player, World world, int x, int y, int z) {
		return new GUIMachineSatLinker(player.field_71071_by, this);
	}
}
