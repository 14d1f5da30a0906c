package com.selnera.tileentity.machine;

import com.selnera.tileentity.TileEntityLoadedBase;

/** A firebox: burns solid fuel into process heat for the machine above. */
public class TileEntityHeaterFirebox extends TileEntityLoadedBase {
}
