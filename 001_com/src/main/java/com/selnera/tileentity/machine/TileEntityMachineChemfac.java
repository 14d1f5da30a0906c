/*
 * Drives eight ProcessLane objects from one shared energy buffer and one pair of water and steam
 * tanks. Each server tick the lanes run in order from 0 to 7: each takes its bill from its
 * template slot and runs only if a litre of water and room for 100 litres of steam remain. Its
 * spent energy is deducted before the next lane runs, so earlier lanes get first claim on both
 * energy and cooling. One pair of helpers syncs and saves the lane and tank state.
 */
package com.selnera.tileentity.machine;

import api.hbm.energymk2.IBatteryItem;

import com.selnera.inventory.container.ContainerChemfac;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTank;
import com.selnera.inventory.gui.GUIChemfac;
import com.selnera.realsim.IndustrialDemand;
import com.selnera.tileentity.IGUIProvider;
import com.selnera.tileentity.TileEntityMachinePowered;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * The chemical factory: eight chemical plant lanes sharing one power supply, each running the
 * bill of its own template. Every working lane boils a litre of cooling water into steam each
 * tick and stops without it. Slots: 0 battery, 1-4 circuits, then per lane (from 5 + 5 * lane)
 * the template, two solid feeds and two solid products.
 */
public class TileEntityMachineChemfac extends TileEntityMachinePowered implements IGUIProvider {

	public static final int LANES = 8, BATTERY = 0;
	/**
	 * Eight chemical plants' worth of buffer, one per lane.
	 */
	public static final long CAPACITY = IndustrialDemand.CHEMICAL_BUFFER_QUANTA * LANES;

	public final int[] maxProgress = new int[LANES];
	public final FluidTank water = new FluidTank(Fluids.FRESH_WATER, 64_000), steam = new FluidTank(Fluids.STEAM, 6_400_000);
	private final ProcessLane[] lanes = new ProcessLane[LANES];

	public TileEntityMachineChemfac() {
		super(5 + 5 * LANES);
		for(int i = 0; i < LANES; i++) lanes[i] = new ProcessLane(ProcessLane.tanks(8_000), ProcessLane.tanks(8_000));
	}

	@Override public String getName() { return "container.chemfac"; }

	public FluidTank[] processInputs(int lane) { return lanes[lane].inputs; }
	public FluidTank[] processOutputs(int lane) { return lanes[lane].outputs; }
	public int getDisplayedProgress(int lane) { return lanes[lane].progress; }
	public boolean isRuntimeLaneActive(int lane) { return lanes[lane].active; }
	/**
	 * Lane i's five slots start at 5 + 5 * i: lane 0 spans 5 to 9, lane 7 spans 40 to 44, the last
	 * of the 45 slots.
	 */
	public int getTemplateIndex(int lane) { return 5 + 5 * lane; }

	@Override
	public void func_145845_h() {
		if(field_145850_b.field_72995_K) return;
		charge();
		long demand = 0L, drawn = 0L;
		for(int i = 0; i < LANES; i++) {
			ProcessLane lane = lanes[i];
			int first = getTemplateIndex(i);
			lane.setBill(TileEntityMachineChemplant.templateBill(slots[first]));
			// Checked per lane after earlier lanes have drawn on the tanks, so when water or steam
			// room runs short it is the later lanes that stop.
			boolean cooled = water.getFill() >= 1 && steam.getFill() + 100 <= steam.getMaxFill();
			long spent = 0L;
			// The four slot arguments are first and last feed, then first and last product, as in
			// the chemical plant; energyQuanta already excludes what earlier lanes spent this
			// tick.
			if(cooled) spent = lane.tick(slots, first + 1, first + 2, first + 3, first + 4, energyQuanta);
			else lane.active = false;
			if(lane.active) {
				// a litre of water boils into a hundred litres of steam
				water.setFill(water.getFill() - 1);
				steam.setFill(steam.getFill() + 100);
			}
			setStoredEnergyQuanta(energyQuanta - spent);
			maxProgress[i] = lane.maxProgress;
			// Demand is summed over every lane, cooled or not, while draw counts only what was
			// spent.
			demand += lane.workPerTick();
			drawn += spent;
		}
		machineInfoDemandWatts = demand * 10L;
		machineInfoDrawWatts = drawn * 10L;
		networkPackNT(25);
	}

	@Override public long getEnergyCapacityQuanta() { return CAPACITY; }

	@Override
	public boolean func_94041_b(int slot, ItemStack stack) {
		if(slot == BATTERY) return stack.func_77973_b() instanceof IBatteryItem;
		if(slot < 5) return false;
		// Position within a lane's five slots: for slot 17, (17 - 5) % 5 = 2, lane 2's second
		// feed. Position 0 must be a template with a bill, 1 and 2 take any item, and 3 and 4
		// refuse everything.
		int place = (slot - 5) % 5;
		return place == 0 ? TileEntityMachineChemplant.templateBill(stack) != null : place <= 2;
	}

	@Override
	public int[] func_94128_d(int side) {
		int[] access = new int[4 * LANES];
		// Lists each lane's four feed and product slots, skipping templates: lane 0 gives 6 to 9,
		// 32 entries in all.
		for(int i = 0; i < LANES; i++) for(int k = 0; k < 4; k++) access[i * 4 + k] = getTemplateIndex(i) + 1 + k;
		return access;
	}

	@Override
	public boolean func_102008_b(int slot, ItemStack stack, int side) {
		return slot >= 5 && (slot - 5) % 5 >= 3;
	}

	@Override
	public void serialize(ByteBuf buf) {
		super.serialize(buf);
		for(int i = 0; i < LANES; i++) {
			buf.writeInt(maxProgress[i]);
			buf.writeBoolean(lanes[i].active);
		}
		NBTTagCompound data = new NBTTagCompound();
		writeTanks(data);
		ByteBufUtils.writeTag(buf, data);
	}

	@Override
	public void deserialize(ByteBuf buf) {
		super.deserialize(buf);
		for(int i = 0; i < LANES; i++) {
			maxProgress[i] = buf.readInt();
			lanes[i].active = buf.readBoolean();
		}
		readTanks(ByteBufUtils.readTag(buf));
	}

	private void writeTanks(NBTTagCompound nbt) {
		// Lane tags are keyed lane0 to lane7. Saves and the network tag share these helpers, while
		// maxProgress and active are only sent over the network, since each tick recomputes them.
		for(int i = 0; i < LANES; i++) lanes[i].writeToNBT(nbt, "lane" + i);
		water.writeToNBT(nbt, "water");
		steam.writeToNBT(nbt, "steam");
	}

	private void readTanks(NBTTagCompound nbt) {
		for(int i = 0; i < LANES; i++) lanes[i].readFromNBT(nbt, "lane" + i);
		water.readFromNBT(nbt, "water");
		steam.readFromNBT(nbt, "steam");
	}

	@Override
	public void func_145839_a(NBTTagCompound nbt) {
		super.func_145839_a(nbt);
		readTanks(nbt);
	}

	@Override
	public void func_145841_b(NBTTagCompound nbt) {
		super.func_145841_b(nbt);
		writeTanks(nbt);
	}

	/** Names the bill being run. */
	@Override
	public void appendMachineInfo(List<String> information, boolean live) {
		// Lanes are numbered from 1, and lanes with no bill are left out.
		for(int i = 0; i < LANES; i++) if(lanes[i].getBill() != null) information.add("Lane " + (i + 1) + ": " + lanes[i].getBill().id);
	}

	@Override
	public Container provideContainer(int id, EntityPlayer player, World world, int x, int y, int z) {
		return new ContainerChemfac(player.field_71071_by, this);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public Object provideGUI(int id, EntityPlayer player, World world, int x, int y, int z) {
		return new GUIChemfac(player.field_71071_by, this);
	}
}
