package com.selnera.tileentity.network;

import com.selnera.tileentity.TileEntityLoadedBase;

/** Converts the mod's electricity into RF. */
public class TileEntityConverterHeRf extends TileEntityLoadedBase {
}
