package com.selnera.tileentity.machine.storage;

import api.hbm.energymk2.EnergyUnits;
import api.hbm.energymk2.IEnergyProviderMK2;
import api.hbm.energymk2.IEnergyReceiverMK2;

import com.selnera.tileentity.TileEntityLoadedBase;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.ForgeDirection;

/** An energy storage block: takes energy from the nets around it and gives it back, up to a rate each way. */
public class TileEntityMachineBattery extends TileEntityLoadedBase implements IEnergyReceiverMK2, IEnergyProviderMK2 {

	public static final long CAPACITY = 1_000_000L, RATE = 10_000L;
	private long energy;

	@Override public long getStoredEnergyQuanta() { return energy; }
	@Override public long getEnergyCapacityQuanta() { return CAPACITY; }
	@Override public long getMaxInputQuantaPerTick() { return RATE; }
	@Override public long getMaxOutputQuantaPerTick() { return RATE; }

	@Override
	public void setStoredEnergyQuanta(long energy) {
		this.energy = Math.max(0L, Math.min(CAPACITY, energy));
		func_70296_d();
	}

	/** Offers itself to every neighbouring net as both a receiver and a provider. */
	@Override
	public void func_145845_h() {
		if(field_145850_b.field_72995_K) return;
		for(ForgeDirection dir : ForgeDirection.VALID_DIRECTIONS) {
			int x = field_145851_c + dir.offsetX, y = field_145848_d + dir.offsetY, z = field_145849_e + dir.offsetZ;
			trySubscribe(field_145850_b, x, y, z, dir);
			tryProvide(field_145850_b, x, y, z, dir);
		}
	}

	@Override
	public void func_145839_a(NBTTagCompound nbt) {
		super.func_145839_a(nbt);
		energy = EnergyUnits.readEnergyQuanta(nbt, "power");
	}

	@Override
	public void func_145841_b(NBTTagCompound nbt) {
		super.func_145841_b(nbt);
		EnergyUnits.writeEnergyQuanta(nbt, energy);
	}
}
