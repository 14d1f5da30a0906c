package api.hbm.energymk2;

import net.minecraftforge.common.util.ForgeDirection;

public interface IEnergyConnectorMK2 {

	/** Whether a cable or net may attach on this side (the direction points away from the block). */
	public default boolean canConnect(ForgeDirection dir) { return dir != ForgeDirection.UNKNOWN; }
}
