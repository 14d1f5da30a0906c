package api.hbm.tile;

import net.minecraft.tileentity.TileEntity;

public interface ILoadedTile {

	/** A tile is loaded while it is valid and its block is loaded in its world. */
	public default boolean isLoaded() {
		if(!(this instanceof TileEntity)) return true;
		TileEntity tile = (TileEntity) this;
		return !tile.func_145837_r() && tile.func_145831_w() != null && tile.func_145831_w().func_72899_e(tile.field_145851_c, tile.field_145848_d, tile.field_145849_e);
	}
}
