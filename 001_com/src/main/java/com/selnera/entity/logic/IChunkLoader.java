package com.selnera.entity.logic;

import net.minecraftforge.common.ForgeChunkManager;

/** An entity that keeps the chunks around it loaded through a ticket it is handed. */
public interface IChunkLoader {

	void init(ForgeChunkManager.Ticket ticket);
}
