package com.selnera.tileentity.machine;

import com.selnera.tileentity.TileEntityLoadedBase;

/** An oil burner: burns fluid fuel into process heat for the machine above. */
public class TileEntityHeaterOilburner extends TileEntityLoadedBase {
}
