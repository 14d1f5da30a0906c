package com.selnera.tileentity;

import api.hbm.energymk2.EnergyUnits;
import api.hbm.energymk2.IEnergyReceiverMK2;

import com.selnera.realsim.IMachineInfo;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * A machine that runs on power: it takes energy from the net on every side and from a battery
 * item in slot 0 into its buffer, and shows its demand and draw in its information.
 */
public abstract class TileEntityMachinePowered extends TileEntityMachineBase implements IEnergyReceiverMK2, IMachineInfo {

	public long energyQuanta;

	public TileEntityMachinePowered(int slotCount) {
		super(slotCount);
	}

	/** Joins the net on every side once a second and tops the buffer up from the battery; server only. */
	protected void charge() {
		if(field_145850_b.func_82737_E() % 20L == 0L)
			for(ForgeDirection dir : ForgeDirection.VALID_DIRECTIONS) trySubscribe(field_145850_b, field_145851_c + dir.offsetX, field_145848_d + dir.offsetY, field_145849_e + dir.offsetZ, dir);
		setStoredEnergyQuanta(energyQuanta + dischargeBattery(0, getEnergyCapacityQuanta() - energyQuanta));
	}

	@Override public long getStoredEnergyQuanta() { return energyQuanta; }

	@Override
	public void setStoredEnergyQuanta(long energy) {
		long next = Math.max(0L, Math.min(getEnergyCapacityQuanta(), energy));
		if(next == energyQuanta) return;
		energyQuanta = next;
		markChanged();
	}

	@Override public long getMachineDemandWatts() { return machineInfoDemandWatts; }
	@Override public long getMachineCurrentDrawWatts() { return machineInfoDrawWatts; }

	@Override
	public void serialize(ByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(energyQuanta);
	}

	@Override
	public void deserialize(ByteBuf buf) {
		super.deserialize(buf);
		energyQuanta = buf.readLong();
	}

	@Override
	public void func_145839_a(NBTTagCompound nbt) {
		super.func_145839_a(nbt);
		energyQuanta = EnergyUnits.readEnergyQuanta(nbt, "power");
	}

	@Override
	public void func_145841_b(NBTTagCompound nbt) {
		super.func_145841_b(nbt);
		EnergyUnits.writeEnergyQuanta(nbt, energyQuanta);
	}
}
