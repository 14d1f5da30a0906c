package api.hbm.energymk2;

import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public interface IEnergyProviderMK2 extends IEnergyHandlerMK2 {

	/** The most the net may take out per tick; by default the whole buffer. */
	public default long getMaxOutputQuantaPerTick() { return getEnergyCapacityQuanta(); }

	/** Offers this machine's energy to the net at the given conductor; dir points from this block to it. */
	public default void tryProvide(World world, int x, int y, int z, ForgeDirection dir) {
		PowerNetEndpointRegistry.attachProvider(this, world, x, y, z, dir);
	}
}
