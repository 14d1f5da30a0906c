package com.selnera.packet.toserver;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import net.minecraft.nbt.NBTTagCompound;

/** The target a designator is set to in its screen, stored on the held designator as xCoord, yCoord and zCoord. */
public final class ItemDesignatorPacket extends NBTItemControlPacket {
	public ItemDesignatorPacket() { }

	public ItemDesignatorPacket(int x, int y, int z) {
		super(target(x, y, z));
	}

	private static NBTTagCompound target(int x, int y, int z) {
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74768_a("xCoord", x);
		tag.func_74768_a("yCoord", y);
		tag.func_74768_a("zCoord", z);
		return tag;
	}

	public static final class Handler implements IMessageHandler<ItemDesignatorPacket, IMessage> {
		@Override public IMessage onMessage(ItemDesignatorPacket p, MessageContext ctx) { return apply(p, ctx); }
	}
}
