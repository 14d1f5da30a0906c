package com.selnera.tileentity.machine;

import com.selnera.tileentity.TileEntityMachinePowered;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.nbt.NBTTagCompound;

/** A powered machine running one process lane: it saves and syncs the lane and names its bill in its information. */
public abstract class TileEntityLaneMachine extends TileEntityMachinePowered {

	public TileEntityLaneMachine(int slotCount) {
		super(slotCount);
	}

	protected abstract ProcessLane lane();

	@Override
	public void serialize(ByteBuf buf) {
		super.serialize(buf);
		NBTTagCompound data = new NBTTagCompound();
		lane().writeToNBT(data, "lane");
		ByteBufUtils.writeTag(buf, data);
	}

	@Override
	public void deserialize(ByteBuf buf) {
		super.deserialize(buf);
		lane().readFromNBT(ByteBufUtils.readTag(buf), "lane");
	}

	@Override
	public void func_145839_a(NBTTagCompound nbt) {
		super.func_145839_a(nbt);
		lane().readFromNBT(nbt, "lane");
	}

	@Override
	public void func_145841_b(NBTTagCompound nbt) {
		super.func_145841_b(nbt);
		lane().writeToNBT(nbt, "lane");
	}

	/** Names the bill being run. */
	@Override
	public void appendMachineInfo(List<String> information, boolean live) {
		if(lane().getBill() != null) information.add("Process: " + lane().getBill().id);
	}
}
