/*
 * Lets an object holding fluid tanks hand them out as one array.
 */
package api.hbm.fluid;

import com.selnera.inventory.fluid.tank.FluidTank;

public interface IFluidUser {

	public FluidTank[] getAllTanks();
}
