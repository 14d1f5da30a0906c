package api.hbm.energymk2;

import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public interface IEnergyReceiverMK2 extends IEnergyHandlerMK2 {

	//transfer the quantity of power, return anything that wasn't consumed
	//direct energy transfer to this energy receiver, will instantly at least partially satisfy the requested quantity
	public default long receiveEnergyQuanta(long energyQuanta) {
		// Zero or negative amounts are returned unchanged and the buffer is left as is.
		if(energyQuanta <= 0) return energyQuanta;
		prepareEnergyTransfer();

		// The default transferPower calls back into this method, so this flag may only be set for
		// classes that override transferPower, or the calls loop.
		if(LegacyEnergyOverrides.of(getClass()).receiverTransfer) return EnergyUnits.legacyHeToQuanta(transferPower(EnergyUnits.quantaToLegacyHe(energyQuanta)));
		// A full buffer rejects everything.
		if(getStoredEnergyQuanta() >= getEnergyCapacityQuanta()) return energyQuanta;
		long previous = getStoredEnergyQuanta();
		if(energyQuanta <= getEnergyCapacityQuanta() - getStoredEnergyQuanta()) {
			//the quanta fit into the buffer so we'll add it straight up
			setStoredEnergyQuanta(energyQuanta + getStoredEnergyQuanta());
			// Demand is marked dirty only when the stored amount actually changed.
			if(getStoredEnergyQuanta() != previous) PowerNetMK2.markReceiverDemandDirty(this);
			return 0;
		} else {
			//the machine's buffer would be overfilled if we added all the quanta so we're instead gonna tank it to full and return the overshot quanta
			long capacity = getEnergyCapacityQuanta() - getStoredEnergyQuanta();
			// Example: capacity 1000, stored 800, offered 300 gives 200 free and an overshoot of
			// 100.
			long overshoot = energyQuanta - capacity;
			setStoredEnergyQuanta(getEnergyCapacityQuanta());
			if(getStoredEnergyQuanta() != previous) PowerNetMK2.markReceiverDemandDirty(this);
			return overshoot;
		}
	}

	@Deprecated public default long transferPower(long legacyHe) {
		return EnergyUnits.quantaToLegacyHe(receiveEnergyQuanta(EnergyUnits.legacyHeToQuanta(legacyHe)));
	}
	
	/** How fast the receiver can ingest per tick. */
	@Deprecated public default long getReceiverSpeed() {
		return EnergyUnits.quantaToLegacyHe(getMaxInputQuantaPerTick());
	}
	public default long getMaxInputQuantaPerTick() {
		// The same loop rule applies with getReceiverSpeed.
		if(LegacyEnergyOverrides.of(getClass()).receiverSpeed)
			return EnergyUnits.legacyHeToQuanta(getReceiverSpeed());
		// By default the input rate equals capacity, so only free space limits a transfer.
		return getEnergyCapacityQuanta();
	}
	
	public default void trySubscribe(World world, int x, int y, int z, ForgeDirection dir) {
		PowerNetEndpointRegistry.attachReceiver(this, world, x, y, z, dir);
	}

	public default void tryUnsubscribe(World world, int x, int y, int z) {
		PowerNetEndpointRegistry.unsubscribeReceiver(this, world, x, y, z);
	}
	
	public default ConnectionPriority getPriority() { return ConnectionPriority.NORMAL; }
	
	public enum ConnectionPriority {
		LOWEST,
		LOW,
		NORMAL,
		HIGH,
		HIGHEST
	}
}
