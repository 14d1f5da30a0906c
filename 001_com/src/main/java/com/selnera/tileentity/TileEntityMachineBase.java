package com.selnera.tileentity;

import api.hbm.energymk2.IBatteryItem;
import api.hbm.fluid.IFillableItem;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTank;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.BufPacket;

import cpw.mods.fml.common.network.NetworkRegistry.TargetPoint;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/**
 * A machine with an inventory of slots, whose state the server sends to the clients around it as
 * bytes (serialize on the server, deserialize on the client) when asked or when marked dirty.
 */
public abstract class TileEntityMachineBase extends TileEntityLoadedBase implements ISidedInventory {

	public ItemStack[] slots;
	private boolean networkDirty;
	/** Electrical demand and current draw shown in live machine information; negative hides the line. */
	public long machineInfoDemandWatts = -1L, machineInfoDrawWatts = -1L;

	public TileEntityMachineBase(int slotCount) {
		slots = new ItemStack[slotCount];
	}

	/** The untranslated inventory name. */
	public abstract String getName();

	@Override public int func_70302_i_() { return slots.length; }
	@Override public ItemStack func_70301_a(int i) { return slots[i]; }
	@Override public String func_145825_b() { return getName(); }
	@Override public boolean func_145818_k_() { return false; }
	@Override public int func_70297_j_() { return 64; }
	@Override public void func_70295_k_() { }
	@Override public void func_70305_f() { }
	@Override public boolean func_102007_a(int slot, ItemStack stack, int side) { return func_94041_b(slot, stack); }

	@Override
	public void func_70299_a(int i, ItemStack stack) {
		slots[i] = stack;
		if(stack != null && stack.field_77994_a > func_70297_j_()) stack.field_77994_a = func_70297_j_();
		func_70296_d();
	}

	@Override
	public ItemStack func_70298_a(int i, int count) {
		if(slots[i] == null) return null;
		if(slots[i].field_77994_a <= count) {
			ItemStack stack = slots[i];
			slots[i] = null;
			func_70296_d();
			return stack;
		}
		ItemStack split = slots[i].func_77979_a(count);
		if(slots[i].field_77994_a == 0) slots[i] = null;
		func_70296_d();
		return split;
	}

	@Override
	public ItemStack func_70304_b(int i) {
		ItemStack stack = slots[i];
		slots[i] = null;
		return stack;
	}

	/** Usable while this is still the tile entity at its position and the player is within 8 blocks. */
	@Override
	public boolean func_70300_a(EntityPlayer player) {
		return field_145850_b.func_147438_o(field_145851_c, field_145848_d, field_145849_e) == this
				&& player.func_70092_e(field_145851_c + 0.5D, field_145848_d + 0.5D, field_145849_e + 0.5D) <= 64D;
	}

	/** Marks the chunk as changed so the machine is saved; needs the world. */
	public void markChanged() {
		field_145850_b.func_147476_b(field_145851_c, field_145848_d, field_145849_e, this);
	}

	public void markNetworkDirty() {
		networkDirty = true;
	}

	/** Sends the state to the players within the range (blocks). Server only. */
	public void networkPackNT(int range) {
		networkDirty = false;
		if(field_145850_b == null || field_145850_b.field_72995_K) return;
		PacketDispatcher.wrapper.sendToAllAround(new BufPacket(field_145851_c, field_145848_d, field_145849_e, this),
				new TargetPoint(field_145850_b.field_73011_w.field_76574_g, field_145851_c + 0.5D, field_145848_d + 0.5D, field_145849_e + 0.5D, range));
	}

	public void networkPackNTIfDirty(int range) {
		networkPackNTIfDirty(range, false);
	}

	/** Sends the state if it was marked dirty, or regardless while forced. */
	public void networkPackNTIfDirty(int range, boolean force) {
		if(networkDirty || force) networkPackNT(range);
	}

	public void serialize(ByteBuf buf) {
		buf.writeLong(machineInfoDemandWatts);
		buf.writeLong(machineInfoDrawWatts);
	}

	public void deserialize(ByteBuf buf) {
		machineInfoDemandWatts = buf.readLong();
		machineInfoDrawWatts = buf.readLong();
	}

	/** Takes up to the room in energy (quanta) from a battery item in the slot, as fast as the item gives it; returns what it took. */
	protected long dischargeBattery(int slot, long room) {
		if(slots[slot] == null || !(slots[slot].func_77973_b() instanceof IBatteryItem) || room <= 0) return 0L;
		IBatteryItem battery = (IBatteryItem) slots[slot].func_77973_b();
		long taken = Math.min(room, Math.min(battery.getStoredEnergyQuanta(slots[slot]), battery.getMaxOutputQuantaPerTick()));
		if(taken > 0) battery.extractEnergyQuanta(slots[slot], taken);
		return Math.max(0L, taken);
	}

	/** Empties a fluid container item in the slot into the tank, as far as the tank takes its fluid. */
	protected void loadTank(FluidTank tank, int slot) {
		ItemStack stack = slots[slot];
		if(stack == null || !(stack.func_77973_b() instanceof IFillableItem)) return;
		IFillableItem item = (IFillableItem) stack.func_77973_b();
		FluidType type = item.getFirstFluidType(stack);
		if(type == null || type == Fluids.NONE || !item.providesFluid(type, stack) || !tank.configureForRecipe(type, tank.getPressure())) return;
		tank.setFill(tank.getFill() + item.tryEmpty(type, tank.getMaxFill() - tank.getFill(), stack));
	}

	/** Fills a fluid container item in the slot from the tank. */
	protected void unloadTank(FluidTank tank, int slot) {
		ItemStack stack = slots[slot];
		if(stack == null || tank.getFill() <= 0 || !(stack.func_77973_b() instanceof IFillableItem)) return;
		IFillableItem item = (IFillableItem) stack.func_77973_b();
		if(!item.acceptsFluid(tank.getTankType(), stack)) return;
		tank.setFill(item.tryFill(tank.getTankType(), tank.getFill(), stack));
	}

	/** The volume the machine's sounds play at. */
	public float getVolume(float volume) {
		return volume;
	}

	@Override
	public void func_145839_a(NBTTagCompound nbt) {
		super.func_145839_a(nbt);
		NBTTagList list = nbt.func_150295_c("items", 10);
		slots = new ItemStack[slots.length];
		for(int i = 0; i < list.func_74745_c(); i++) {
			NBTTagCompound slot = list.func_150305_b(i);
			byte index = slot.func_74771_c("slot");
			if(index >= 0 && index < slots.length) slots[index] = ItemStack.func_77949_a(slot);
		}
	}

	@Override
	public void func_145841_b(NBTTagCompound nbt) {
		super.func_145841_b(nbt);
		NBTTagList list = new NBTTagList();
		for(int i = 0; i < slots.length; i++) {
			if(slots[i] == null) continue;
			NBTTagCompound slot = new NBTTagCompound();
			slot.func_74774_a("slot", (byte) i);
			slots[i].func_77955_b(slot);
			list.func_74742_a(slot);
		}
		nbt.func_74782_a("items", list);
	}
}
