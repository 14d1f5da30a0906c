/*
 * Runs a batch smelter on the server tick. Fuel items become stored joules, and while the charge
 * slots are filled, air is on hand and every output has room, each tick spends heat and advances
 * the batch fraction. Air, oxygen and one item from each charge slot are taken only when a batch
 * completes, when the exhaust litres and one steel and one slag are added. serialize and
 * deserialize carry the tick state to clients in matching order, while saves keep only fuel,
 * progress and tanks.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerBlastFurnace;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTank;
import com.selnera.inventory.gui.GUIBlastFurnace;
import com.selnera.items.ItemEnums;
import com.selnera.items.ModItems;
import com.selnera.realsim.Combustion;
import com.selnera.tileentity.IGUIProvider;
import com.selnera.tileentity.TileEntityMachineBase;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Locale;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.Container;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * The blast furnace: smelts iron ore into steel with coal coke as reductant and quicklime as flux,
 * blown with hot blast air and heated by the fuel it burns. Each batch takes 24 MJ of heat at 1.5 MW,
 * or at 3 MW when oxygen enriches the blast (half the air then); the blast leaves as nitrogen, top
 * gas, sour gas and carbon dioxide. Slots: 0 fuel, 1 reductant, 2 flux, 3 ore, 4 steel, 5 slag.
 * Tanks: 0 blast air, 1 oxygen, 2 nitrogen, 3 top gas, 4 sour gas, 5 carbon dioxide.
 */
public class TileEntityMachineBlastFurnace extends TileEntityMachineBase implements IGUIProvider {

	public static final int FUEL = 0, REDUCTANT = 1, FLUX = 2, ORE = 3, STEEL = 4, SLAG = 5;
	/**
	 * Both are in joules: the buffer holds 64 MJ and a batch costs 24 MJ, so a full buffer covers
	 * two batches with 16 MJ left.
	 */
	public static final double MAX_FUEL = 6.4E7, BATCH_HEAT = 2.4E7;
	/**
	 * Litres of blast air and oxygen a batch takes; an enriched batch takes AIR / 2 = 500 of air
	 * plus 200 of oxygen.
	 */
	private static final int AIR = 1_000, OXYGEN = 200;
	/** What one batch's blast leaves as, in litres per tank 2 to 5. */
	private static final int[] EXHAUST = { 780, 200, 10, 300 };

	public final FluidTank[] tanks = {
		new FluidTank(Fluids.AIRBLAST, 16_000), new FluidTank(Fluids.OXYGEN, 4_000), new FluidTank(Fluids.NITROGEN_GAS, 16_000),
		new FluidTank(Fluids.SYNGAS, 8_000), new FluidTank(Fluids.SOURGAS, 1_000), new FluidTank(Fluids.CARBONDIOXIDE, 8_000) };
	/** Stored heat, in joules. */
	public double fuel;
	/** The batch done so far, 0 to 1. */
	public double progress;
	/** Heat the furnace burns while working, in MW. */
	public double speed = 1.5;
	public boolean isProgressing;

	public TileEntityMachineBlastFurnace() {
		super(6);
	}

	@Override public String getName() { return "container.blastFurnace"; }

	@Override
	public void func_145845_h() {
		if(field_145850_b.field_72995_K) return;
		// Converts the fuel slot's microjoules to joules; an item is taken only if all of its heat
		// fits under MAX_FUEL, so a nearly full buffer leaves it in place.
		long heat = Combustion.solidChemicalMicrojoules(slots[FUEL]) / 1_000_000L;
		if(heat > 0 && fuel + heat <= MAX_FUEL) {
			fuel += heat;
			func_70298_a(FUEL, 1);
		}
		// Enrichment is decided afresh each tick, so a batch begun at 1.5 MW finishes at 3 MW if
		// 200 litres of oxygen arrive midway.
		boolean enriched = tanks[1].getFill() >= OXYGEN;
		speed = enriched ? 3.0 : 1.5;
		// Converts MW to joules per tick at 20 ticks a second: 1.5 MW gives 75,000 J, so progress
		// rises by 75,000 / 24,000,000 = 0.003125 and a batch takes 320 ticks; at 3 MW it takes
		// 160.
		double heatPerTick = speed * 1.0E6 / 20.0;
		// Air and exhaust room are only checked here and settled at completion, so every tick of a
		// batch needs the whole batch's amounts on hand; otherwise it pauses with its progress
		// kept.
		isProgressing = hasCharge() && fuel >= heatPerTick && tanks[0].getFill() >= (enriched ? AIR / 2 : AIR) && exhaustFits() && productsFit();
		if(isProgressing) {
			fuel -= heatPerTick;
			progress += heatPerTick / BATCH_HEAT;
			if(progress >= 1.0) {
				progress = 0.0;
				tanks[0].setFill(tanks[0].getFill() - (enriched ? AIR / 2 : AIR));
				if(enriched) tanks[1].setFill(tanks[1].getFill() - OXYGEN);
				for(int i = 0; i < EXHAUST.length; i++) tanks[2 + i].setFill(tanks[2 + i].getFill() + EXHAUST[i]);
				// Takes one item from each of slots 1 to 3 (reductant, flux, ore), relying on
				// their order in the slot constants.
				for(int slot = REDUCTANT; slot <= ORE; slot++) func_70298_a(slot, 1);
				add(STEEL, ModItems.ingot_steel);
				add(SLAG, ModItems.slagingot);
			}
			markChanged();
		}
		networkPackNT(25);
	}

	/**
	 * Only checks that the slots are filled; what may go in them is limited by func_94041_b.
	 */
	private boolean hasCharge() {
		return slots[ORE] != null && slots[REDUCTANT] != null && slots[FLUX] != null;
	}

	private boolean exhaustFits() {
		for(int i = 0; i < EXHAUST.length; i++) if(tanks[2 + i].getFill() + EXHAUST[i] > tanks[2 + i].getMaxFill()) return false;
		return true;
	}

	private boolean productsFit() {
		return fits(STEEL, ModItems.ingot_steel) && fits(SLAG, ModItems.slagingot);
	}

	private boolean fits(int slot, Item item) {
		return slots[slot] == null || slots[slot].func_77973_b() == item && slots[slot].field_77994_a < slots[slot].func_77976_d();
	}

	private void add(int slot, Item item) {
		if(slots[slot] == null) slots[slot] = new ItemStack(item);
		else slots[slot].field_77994_a++;
	}

	/** The batch and the stored heat, for the screen. */
	public void appendProgressInfo(List<String> text) {
		text.add(String.format(Locale.US, "Batch: %.1f%%", progress * 100.0));
		text.add(String.format(Locale.US, "Stored heat: %.1f MJ", fuel / 1.0E6));
	}

	@Override
	public boolean func_94041_b(int slot, ItemStack stack) {
		switch(slot) {
		case FUEL: return Combustion.solidChemicalMicrojoules(stack) > 0;
		case REDUCTANT: return stack.func_77973_b() == ModItems.coke && stack.func_77960_j() == ItemEnums.EnumCokeType.COAL.ordinal();
		case FLUX: return stack.func_77973_b() == ModItems.quicklime;
		case ORE: return stack.func_77973_b() == Item.func_150898_a(Blocks.field_150366_p);
		default: return false;
		}
	}

	/**
	 * All six slots are exposed on every side, but only steel and slag may be pulled out.
	 */
	@Override public int[] func_94128_d(int side) { return new int[] { 0, 1, 2, 3, 4, 5 }; }
	@Override public boolean func_102008_b(int slot, ItemStack stack, int side) { return slot == STEEL || slot == SLAG; }

	@Override
	public void serialize(ByteBuf buf) {
		// Field order must match deserialize exactly; speed and isProgressing travel only over the
		// network, since each tick recomputes them.
		super.serialize(buf);
		buf.writeDouble(fuel);
		buf.writeDouble(progress);
		buf.writeDouble(speed);
		buf.writeBoolean(isProgressing);
		NBTTagCompound data = new NBTTagCompound();
		writeTanks(data);
		ByteBufUtils.writeTag(buf, data);
	}

	@Override
	public void deserialize(ByteBuf buf) {
		super.deserialize(buf);
		fuel = buf.readDouble();
		progress = buf.readDouble();
		speed = buf.readDouble();
		isProgressing = buf.readBoolean();
		readTanks(ByteBufUtils.readTag(buf));
	}

	private void writeTanks(NBTTagCompound nbt) {
		for(int i = 0; i < tanks.length; i++) tanks[i].writeToNBT(nbt, "tank" + i);
	}

	private void readTanks(NBTTagCompound nbt) {
		for(int i = 0; i < tanks.length; i++) tanks[i].readFromNBT(nbt, "tank" + i);
	}

	@Override
	public void func_145839_a(NBTTagCompound nbt) {
		super.func_145839_a(nbt);
		fuel = nbt.func_74769_h("fuel");
		progress = nbt.func_74769_h("progress");
		readTanks(nbt);
	}

	@Override
	public void func_145841_b(NBTTagCompound nbt) {
		super.func_145841_b(nbt);
		nbt.func_74780_a("fuel", fuel);
		nbt.func_74780_a("progress", progress);
		writeTanks(nbt);
	}

	@Override
	public Container provideContainer(int id, EntityPlayer player, World world, int x, int y, int z) {
		return new ContainerBlastFurnace(player.field_71071_by, this);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public Object provideGUI(int id, EntityPlayer player, World world, int x, int y, int z) {
		return new GUIBlastFurnace(player.field_71071_by, this);
	}
}
