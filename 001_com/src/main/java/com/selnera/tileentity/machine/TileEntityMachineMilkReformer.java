/*
 * Keeps a power store and five fluid tanks, and keeps its nets and its screen up to date once a
 * second. Energy enters only through setStoredEnergyQuanta, which holds it in range, or through
 * loading a save. The network packet carries the whole save tag, so the client's copy is rebuilt
 * by the same read code that loads the world. There are no item slots, so nothing is moved in or
 * out through the sides.
 */
package com.selnera.tileentity.machine;

import api.hbm.energymk2.EnergyUnits;
import api.hbm.energymk2.IEnergyReceiverMK2;

import com.selnera.inventory.container.ContainerMachineMilkReformer;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTank;
import com.selnera.inventory.gui.GUIMilkReformer;
import com.selnera.tileentity.IGUIProvider;
import com.selnera.tileentity.TileEntityMachineBase;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * The milk reformer: its five tanks (the feed in tank 4) and its power store, which it fills from
 * the nets around it, and sends both to the players near it for its screen. No reforming process is defined for it,
 * so its tanks only keep what they hold.
 */
public class TileEntityMachineMilkReformer extends TileEntityMachineBase implements IEnergyReceiverMK2, IGUIProvider {

	/**
	 * Upper bound in quanta for the stored energy; setStoredEnergyQuanta clamps to it.
	 */
	public static final long CAPACITY = 100_000_000L;

	/**
	 * Capacities are 16,000, then three of 4,000, then 64,000; every tank starts with type NONE.
	 */
	public final FluidTank[] tanks = {
		new FluidTank(Fluids.NONE, 16_000), new FluidTank(Fluids.NONE, 4_000), new FluidTank(Fluids.NONE, 4_000),
		new FluidTank(Fluids.NONE, 4_000), new FluidTank(Fluids.NONE, 64_000) };
	/**
	 * Held between 0 and CAPACITY by the setter, but func_145839_a assigns the saved value
	 * directly.
	 */
	private long energyQuanta;

	public TileEntityMachineMilkReformer() {
		// Zero slots, which matches the empty slot lists and refusals below.
		super(0);
	}

	@Override public String getName() { return "container.milkReformer"; }

	/** It has no slots: nothing goes in or out by its sides. */
	@Override public int[] func_94128_d(int side) { return new int[0]; }
	/**
	 * With no slots these refusals are never consulted for a real slot.
	 */
	@Override public boolean func_94041_b(int slot, ItemStack stack) { return false; }
	@Override public boolean func_102007_a(int slot, ItemStack stack, int side) { return false; }
	@Override public boolean func_102008_b(int slot, ItemStack stack, int side) { return false; }

	@Override
	public void func_145845_h() {
		// Only the server does this, and only on ticks where world time is a multiple of 20, so
		// once a second at 20 ticks per second.
		if(field_145850_b.field_72995_K || field_145850_b.func_82737_E() % 20L != 0L) return;
		// Offers itself as a receiver to the six neighbouring positions.
		for(ForgeDirection dir : ForgeDirection.VALID_DIRECTIONS) trySubscribe(field_145850_b, field_145851_c + dir.offsetX, field_145848_d + dir.offsetY, field_145849_e + dir.offsetZ, dir);
		// Sends the state that serialize writes to nearby players.
		networkPackNT(25);
	}

	@Override public long getStoredEnergyQuanta() { return energyQuanta; }
	@Override public long getEnergyCapacityQuanta() { return CAPACITY; }

	@Override
	public void setStoredEnergyQuanta(long energy) {
		// Clamps into range, so 150,000,000 becomes 100,000,000 and -5 becomes 0.
		energyQuanta = Math.max(0L, Math.min(CAPACITY, energy));
		// Marks the tile changed so the new value is saved with the chunk.
		func_70296_d();
	}

	@Override
	public void serialize(ByteBuf buf) {
		super.serialize(buf);
		// Writes the full save tag after the base data; deserialize must read them back in the
		// same order.
		NBTTagCompound data = new NBTTagCompound();
		func_145841_b(data);
		ByteBufUtils.writeTag(buf, data);
	}

	@Override
	public void deserialize(ByteBuf buf) {
		super.deserialize(buf);
		func_145839_a(ByteBufUtils.readTag(buf));
	}

	@Override
	public void func_145839_a(NBTTagCompound nbt) {
		super.func_145839_a(nbt);
		// Tanks are read under the keys tank0 to tank4 by index. Reordering the array would load
		// saved fluid into the wrong tank.
		energyQuanta = EnergyUnits.readEnergyQuanta(nbt, "power");
		for(int i = 0; i < tanks.length; i++) tanks[i].readFromNBT(nbt, "tank" + i);
	}

	@Override
	public void func_145841_b(NBTTagCompound nbt) {
		super.func_145841_b(nbt);
		EnergyUnits.writeEnergyQuanta(nbt, energyQuanta);
		for(int i = 0; i < tanks.length; i++) tanks[i].writeToNBT(nbt, "tank" + i);
	}

	@Override
	public Container provideContainer(int id, EntityPlayer player, World world, int x, int y, int z) {
		return new ContainerMachineMilkReformer(player.field_71071_by, this);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public Object provideGUI(int id, EntityPlayer player, World world, int x, int y, int z) {
		return new GUIMilkReformer(player.field_71071_by, this);
	}
}
