package com.selnera.tileentity.machine.oil;

import api.hbm.energymk2.IBatteryItem;
import api.hbm.fluid.IFillableItem;

import com.selnera.inventory.container.ContainerMachineCatalyticReformer;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTank;
import com.selnera.inventory.gui.GUIMachineCatalyticReformer;
import com.selnera.items.ModItems;
import com.selnera.realsim.PetroleumProcesses;
import com.selnera.realsim.ProcessRecipe;
import com.selnera.tileentity.IGUIProvider;
import com.selnera.tileentity.machine.ProcessLane;
import com.selnera.tileentity.machine.TileEntityLaneMachine;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/**
 * The catalytic reformer: reforms the naphtha in its feed tank into reformate, reformer gas and
 * hydrogen (tanks 1 to 3) on power, with a catalytic converter in its catalyst slot, which it keeps.
 * Slots: 0 battery, 1-8 a fluid container and where it goes when done for each tank (tank i: 1+2i
 * and 2+2i), 9 a fluid icon naming the feed, 10 the catalyst.
 */
public class TileEntityMachineCatalyticReformer extends TileEntityLaneMachine implements IGUIProvider {

	public static final int BATTERY = 0, IDENTIFIER = 9, CATALYST = 10;
	public static final long CAPACITY = 1_000_000L;

	public final FluidTank[] tanks = ProcessLane.tanks(64_000);
	private final ProcessLane lane = new ProcessLane(new FluidTank[] { tanks[0] }, new FluidTank[] { tanks[1], tanks[2], tanks[3] });

	public TileEntityMachineCatalyticReformer() {
		super(11);
	}

	@Override public String getName() { return "container.catalyticReformer"; }
	@Override protected ProcessLane lane() { return lane; }

	@Override
	public void func_145845_h() {
		if(field_145850_b.field_72995_K) return;
		charge();
		if(slots[IDENTIFIER] != null && slots[IDENTIFIER].func_77973_b() == ModItems.fluid_icon) tanks[0].configureForRecipe(Fluids.fromID(slots[IDENTIFIER].func_77960_j()), 0);
		for(int i = 0; i < tanks.length; i++) {
			if(i == 0) loadTank(tanks[i], 1 + 2 * i);
			else unloadTank(tanks[i], 1 + 2 * i);
			moveDone(1 + 2 * i, 2 + 2 * i, i == 0);
		}
		boolean catalyst = slots[CATALYST] != null && slots[CATALYST].func_77973_b() == ModItems.catalytic_converter;
		lane.setBill(catalyst && tanks[0].getTankType() != Fluids.NONE ? Bills.REFORM.get(tanks[0].getTankType().getName()) : null);
		long spent = lane.tick(slots, 0, -1, 0, -1, energyQuanta);
		setStoredEnergyQuanta(energyQuanta - spent);
		machineInfoDemandWatts = lane.workPerTick() * 10L;
		machineInfoDrawWatts = spent * 10L;
		networkPackNT(25);
	}

	/** Moves a container that is empty (emptying) or full (filling) on to the slot for done ones, if that is free. */
	private void moveDone(int from, int to, boolean emptying) {
		ItemStack stack = slots[from];
		if(stack == null || slots[to] != null || !(stack.func_77973_b() instanceof IFillableItem)) return;
		IFillableItem item = (IFillableItem) stack.func_77973_b();
		// a container is full once a copy of it refuses one more unit
		boolean done = emptying ? item.getFill(stack) <= 0 : item.getFill(stack) > 0 && item.tryFill(item.getFirstFluidType(stack), 1, stack.func_77946_l()) > 0;
		if(!done) return;
		slots[to] = stack;
		slots[from] = null;
	}

	@Override public long getEnergyCapacityQuanta() { return CAPACITY; }

	@Override
	public boolean func_94041_b(int slot, ItemStack stack) {
		if(slot == BATTERY) return stack.func_77973_b() instanceof IBatteryItem;
		if(slot == IDENTIFIER) return stack.func_77973_b() == ModItems.fluid_icon;
		if(slot == CATALYST) return stack.func_77973_b() == ModItems.catalytic_converter;
		return slot % 2 == 1 && stack.func_77973_b() instanceof IFillableItem;
	}

	@Override
	public int[] func_94128_d(int side) {
		return new int[] { 1, 2, 3, 4, 5, 6, 7, 8 };
	}

	@Override
	public boolean func_102008_b(int slot, ItemStack stack, int side) {
		return slot >= 1 && slot <= 8 && slot % 2 == 0;
	}

	@Override
	public Container provideContainer(int id, EntityPlayer player, World world, int x, int y, int z) {
		return new ContainerMachineCatalyticReformer(player.field_71071_by, this);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public Object provideGUI(int id, EntityPlayer player, World world, int x, int y, int z) {
		return new GUIMachineCatalyticReformer(player.field_71071_by, this);
	}

	/** The reforming bills by feed, made when first needed. */
	private static final class Bills {
		private static final Map<String, ProcessRecipe> REFORM = PetroleumProcesses.defaults("reform");
	}
}
