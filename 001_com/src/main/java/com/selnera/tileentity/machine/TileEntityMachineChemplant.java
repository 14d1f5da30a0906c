/*
 * Runs a single ProcessLane against its own energy buffer, with TileEntityLaneMachine saving and
 * syncing the lane. Each server tick it calls charge(), sets the lane's bill from the template
 * slot, lets the lane work its feed and product slot ranges, and deducts what it spent.
 * templateBill is static, so the chemical factory uses the same template lookup for its lanes.
 */
package com.selnera.tileentity.machine;

import api.hbm.energymk2.IBatteryItem;

import com.selnera.inventory.container.ContainerMachineChemplant;
import com.selnera.inventory.fluid.tank.FluidTank;
import com.selnera.inventory.gui.GUIMachineChemplant;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemStapledTemplateBundle;
import com.selnera.realsim.ChemistryProcesses;
import com.selnera.realsim.IndustrialDemand;
import com.selnera.realsim.ProcessRecipe;
import com.selnera.tileentity.IGUIProvider;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/**
 * The chemical plant: runs the chemistry bill its template names (by the template's damage value)
 * on power. Slots: 0 battery, 1-3 circuits, 4 template, 5-8 solid feeds, 9-12 solid products.
 */
public class TileEntityMachineChemplant extends TileEntityLaneMachine implements IGUIProvider {

	/**
	 * Slot ranges are inclusive: four feeds, 5 to 8, and four products, 9 to 12.
	 */
	public static final int BATTERY = 0, TEMPLATE = 4, IN_FIRST = 5, IN_LAST = 8, OUT_FIRST = 9, OUT_LAST = 12;

	public int maxProgress = 1;
	public boolean isProgressing;
	private final ProcessLane lane = new ProcessLane(ProcessLane.tanks(24_000), ProcessLane.tanks(24_000));

	public TileEntityMachineChemplant() {
		super(13);
	}

	@Override public String getName() { return "container.chemplant"; }
	@Override protected ProcessLane lane() { return lane; }

	public FluidTank[] processInputs() { return lane.inputs; }
	public FluidTank[] processOutputs() { return lane.outputs; }
	public int getDisplayedProgress() { return lane.progress; }

	/** The chemistry bill of the template in its slot, loose or the selected one of a bundle; null for none. */
	public static ProcessRecipe templateBill(ItemStack stack) {
		ItemStack template = ItemStapledTemplateBundle.resolve(stack, ModItems.chemistry_template);
		// The bill is looked up by the template's damage value, so a template whose damage has no
		// entry also yields null.
		return template == null ? null : ChemistryProcesses.defaults().get(template.func_77960_j());
	}

	@Override
	public void func_145845_h() {
		if(field_145850_b.field_72995_K) return;
		charge();
		lane.setBill(templateBill(slots[TEMPLATE]));
		// The lane is handed the buffer as it stands and returns the quanta it used, which are
		// deducted right after.
		long spent = lane.tick(slots, IN_FIRST, IN_LAST, OUT_FIRST, OUT_LAST, energyQuanta);
		setStoredEnergyQuanta(energyQuanta - spent);
		maxProgress = lane.maxProgress;
		// maxProgress and isProgressing are copied from the lane each tick for serialize to send.
		isProgressing = lane.active;
		// Demand is what the bill asks per tick and draw what was actually spent, both in quanta
		// scaled by 10 to watts.
		machineInfoDemandWatts = lane.workPerTick() * 10L;
		machineInfoDrawWatts = spent * 10L;
		networkPackNT(25);
	}

	/**
	 * One chemical buffer; the chemical factory holds eight.
	 */
	@Override public long getEnergyCapacityQuanta() { return IndustrialDemand.CHEMICAL_BUFFER_QUANTA; }

	@Override
	public boolean func_94041_b(int slot, ItemStack stack) {
		if(slot == BATTERY) return stack.func_77973_b() instanceof IBatteryItem;
		if(slot == TEMPLATE) return templateBill(stack) != null;
		// Feed slots take any item; circuit and product slots are refused.
		return slot >= IN_FIRST && slot <= IN_LAST;
	}

	@Override
	public int[] func_94128_d(int side) {
		// Feeds and products are exposed on every side; battery, circuits and template are not.
		return new int[] { 5, 6, 7, 8, 9, 10, 11, 12 };
	}

	@Override
	public boolean func_102008_b(int slot, ItemStack stack, int side) {
		return slot >= OUT_FIRST && slot <= OUT_LAST;
	}

	@Override
	public void serialize(ByteBuf buf) {
		// The superclass writes the lane tag first, then these two fields follow; deserialize must
		// read them in the same order.
		super.serialize(buf);
		buf.writeInt(maxProgress);
		buf.writeBoolean(isProgressing);
	}

	@Override
	public void deserialize(ByteBuf buf) {
		super.deserialize(buf);
		maxProgress = buf.readInt();
		isProgressing = buf.readBoolean();
	}

	@Override
	public Container provideContainer(int id, EntityPlayer player, World world, int x, int y, int z) {
		return new ContainerMachineChemplant(player.field_71071_by, this);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public Object provideGUI(int id, EntityPlayer player, World world, int x, int y, int z) {
		return new GUIMachineChemplant(player.field_71071_by, this);
	}
}
