package api.hbm.energymk2;

import api.hbm.tile.ILoadedTile;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Vec3;

public interface IEnergyHandlerMK2 extends IEnergyConnectorMK2, ILoadedTile {
	
	/** Debug */
	public boolean particleDebug = false;
	//the quantity of stored energy in quanta
	public default long getStoredEnergyQuanta() { return EnergyUnits.legacyHeToQuanta(getPower()); }
	/**
	 * These defaults and the deprecated getPower/setPower call each other. Implementers must
	 * override one side or the calls recurse without end.
	 */
	public default void setStoredEnergyQuanta(long energyQuanta) { setPower(EnergyUnits.quantaToLegacyHe(energyQuanta)); }
	/**
	 * Pairs with getMaxPower the same way; one of the two must be overridden.
	 */
	public default long getEnergyCapacityQuanta() { return EnergyUnits.legacyHeToQuanta(getMaxPower()); }
	/** Called at the beginning of a capacity/speed-checked transfer. */
	public default void prepareEnergyTransfer() { }
	/** Legacy-HE compatibility facade. Quantum APIs are authoritative. */
	@Deprecated public default long getPower() { return EnergyUnits.quantaToLegacyHe(getStoredEnergyQuanta()); }
	@Deprecated public default void setPower(long legacyHe) { setStoredEnergyQuanta(EnergyUnits.legacyHeToQuanta(legacyHe)); }
	@Deprecated public default long getMaxPower() { return EnergyUnits.quantaToLegacyHe(getEnergyCapacityQuanta()); }
	
	/** Whenever the power in a connector changes, call this so no stupid updates have to be done */
	public default void markPowerNetDirty() { PowerNetMK2.markEndpointStateDirty(this); }
	
	/** If the machine wants fancy particle debug on default net rendering, this is the place where to put them */
	public default Vec3 getDebugParticlePosMK2() {
		// Assumes the implementer is a TileEntity; any other class fails this cast.
		TileEntity te = (TileEntity) this;
		return Vec3.func_72443_a(te.field_145851_c + 0.5, te.field_145848_d + 1, te.field_145849_e + 0.5);
	}

	public default void provideInfoForECMK2(NBTTagCompound data) {
		// Values are written in legacy HE, not quanta.
		data.func_74772_a("energy", EnergyUnits.quantaToLegacyHe(getStoredEnergyQuanta()));
		data.func_74772_a("capacity", EnergyUnits.quantaToLegacyHe(getEnergyCapacityQuanta()));
	}
}
