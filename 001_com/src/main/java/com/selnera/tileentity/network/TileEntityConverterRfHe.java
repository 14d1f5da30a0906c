package com.selnera.tileentity.network;

import com.selnera.tileentity.TileEntityLoadedBase;

/** Converts RF into the mod's electricity. */
public class TileEntityConverterRfHe extends TileEntityLoadedBase {
}
