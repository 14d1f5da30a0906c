package com.selnera.tileentity.machine;

import api.hbm.energymk2.EnergyUnits;
import api.hbm.energymk2.IEnergyProviderMK2;
import api.hbm.energymk2.IRatedGenerator;
import api.hbm.fluid.IFillableItem;

import com.selnera.inventory.container.ContainerCombustionEngine;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTank;
import com.selnera.inventory.fluid.trait.FT_Combustible;
import com.selnera.inventory.gui.GUICombustionEngine;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemPistons;
import com.selnera.packet.toserver.NBTControlPacket;
import com.selnera.realsim.Combustion;
import com.selnera.realsim.MachineInfo;
import com.selnera.tileentity.IGUIProvider;
import com.selnera.tileentity.TileEntityMachineBase;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * The combustion engine: while switched on, burns the fuel in its tank in the piston set it holds,
 * giving up to 750 kW scaled by its power limit (0 to 30 thirtieths). It switches itself off when it
 * cannot fire, and is lit again from its screen. Slots: 0 a fuel container to empty, 1 where it goes
 * when empty, 2 the piston set.
 */
public class TileEntityMachineCombustionEngine extends TileEntityMachineBase implements IEnergyProviderMK2, IRatedGenerator, IGUIProvider, NBTControlPacket.Receiver {

	public static final long RATED_WATTS = 750_000L;
	/** Energy buffer: a hundred ticks at full output. */
	public static final long maxPower = RATED_WATTS / 10L * 100L;
	public static final int PISTONS = 2;

	public final FluidTank tank = new FluidTank(Fluids.NONE, 24_000);
	public final GeneratorStats generatorStats = new GeneratorStats();
	public boolean isOn;
	/** Power limit in thirtieths of the rating. */
	public int setting = 30;
	/** Chemical energy already paid for with fuel and not yet turned into work, in microjoules. */
	public long fuelCredit;
	private long energyQuanta;

	public TileEntityMachineCombustionEngine() {
		super(3);
	}

	@Override public String getName() { return "container.machineCombustionEngine"; }

	/** Share of the fuel's heating value the piston set makes into electricity, in ppm; 0 when it cannot fire the fuel. */
	public int getElectricalEfficiencyPpm() {
		ItemStack pistons = slots[PISTONS];
		if(pistons == null || pistons.func_77973_b() != ModItems.piston_set || !Combustion.isReciprocatingFuel(tank.getTankType())) return 0;
		ItemPistons.EnumPistonType[] types = ItemPistons.EnumPistonType.values();
		return types[Math.abs(pistons.func_77960_j()) % types.length].getElectricalEfficiencyPpm(tank.getTankType().getTrait(FT_Combustible.class).getGrade());
	}

	@Override
	public void func_145845_h() {
		if(field_145850_b.field_72995_K) return;
		if(field_145850_b.func_82737_E() % 20L == 0L)
			for(ForgeDirection dir : ForgeDirection.VALID_DIRECTIONS) tryProvide(field_145850_b, field_145851_c + dir.offsetX, field_145848_d + dir.offsetY, field_145849_e + dir.offsetZ, dir);
		loadTank(tank, 0);
		if(slots[0] != null && slots[1] == null && (!(slots[0].func_77973_b() instanceof IFillableItem) || ((IFillableItem) slots[0].func_77973_b()).getFill(slots[0]) <= 0)) {
			slots[1] = slots[0];
			slots[0] = null;
		}
		generatorStats.outputWatts = 0L;
		int efficiency = getElectricalEfficiencyPpm();
		if(isOn && efficiency <= 0) isOn = false;
		if(isOn) {
			long quanta = Math.min(RATED_WATTS * setting / 30L / 10L, maxPower - energyQuanta);
			long needed = quanta * 500_000L * 1_000_000L / efficiency;
			if(fuelCredit < needed && tank.getFill() > 0) {
				long perUnit = tank.getTankType().getPhysicalState().chemicalMicrojoulesPerUnit();
				int units = (int) Math.min(tank.getFill(), (needed - fuelCredit + perUnit - 1) / perUnit);
				tank.setFill(tank.getFill() - units);
				fuelCredit += units * perUnit;
			}
			if(fuelCredit < needed) {
				// out of fuel: whatever credit is left still turns into work
				quanta = fuelCredit * efficiency / 1_000_000L / 500_000L;
				needed = fuelCredit;
				isOn = false;
			}
			fuelCredit -= needed;
			energyQuanta += quanta;
			generatorStats.outputWatts = quanta * 10L;
			markChanged();
		}
		networkPackNT(25);
	}

	/** The screen's controls: "setting" sets the power limit, "turnOn" lights the engine. */
	public void receiveControl(NBTTagCompound data) {
		if(data.func_74764_b("setting")) setting = Math.max(0, Math.min(30, data.func_74762_e("setting")));
		if(data.func_74767_n("turnOn") && getElectricalEfficiencyPpm() > 0) isOn = true;
		markChanged();
	}

	/** Its nameplate rating; its power limit caps what it hands on; it keeps nothing beyond its buffer. */
	@Override public long getRatedOutputWatts() { return RATED_WATTS; }
	@Override public long getExportLimitWatts() { return RATED_WATTS * setting / 30L; }
	@Override public long getIntentionalStorageQuanta() { return 0L; }

	@Override public long getStoredEnergyQuanta() { return energyQuanta; }
	@Override public long getEnergyCapacityQuanta() { return maxPower; }
	@Override public void setStoredEnergyQuanta(long energy) { energyQuanta = Math.max(0L, Math.min(maxPower, energy)); }

	@Override
	public boolean func_94041_b(int slot, ItemStack stack) {
		if(slot == PISTONS) return stack.func_77973_b() == ModItems.piston_set;
		return slot == 0 && stack.func_77973_b() instanceof IFillableItem;
	}

	@Override public int[] func_94128_d(int side) { return new int[] { 0, 1 }; }
	@Override public boolean func_102008_b(int slot, ItemStack stack, int side) { return slot == 1; }

	@Override
	public void serialize(ByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(energyQuanta);
		buf.writeLong(fuelCredit);
		buf.writeBoolean(isOn);
		buf.writeInt(setting);
		buf.writeLong(generatorStats.outputWatts);
		NBTTagCompound data = new NBTTagCompound();
		tank.writeToNBT(data, "tank");
		ByteBufUtils.writeTag(buf, data);
	}

	@Override
	public void deserialize(ByteBuf buf) {
		super.deserialize(buf);
		energyQuanta = buf.readLong();
		fuelCredit = buf.readLong();
		isOn = buf.readBoolean();
		setting = buf.readInt();
		generatorStats.outputWatts = buf.readLong();
		tank.readFromNBT(ByteBufUtils.readTag(buf), "tank");
	}

	@Override
	public void func_145839_a(NBTTagCompound nbt) {
		super.func_145839_a(nbt);
		energyQuanta = EnergyUnits.readEnergyQuanta(nbt, "power");
		fuelCredit = nbt.func_74763_f("fuelCredit");
		isOn = nbt.func_74767_n("isOn");
		setting = nbt.func_74762_e("setting");
		tank.readFromNBT(nbt, "tank");
	}

	@Override
	public void func_145841_b(NBTTagCompound nbt) {
		super.func_145841_b(nbt);
		EnergyUnits.writeEnergyQuanta(nbt, energyQuanta);
		nbt.func_74772_a("fuelCredit", fuelCredit);
		nbt.func_74757_a("isOn", isOn);
		nbt.func_74768_a("setting", setting);
		tank.writeToNBT(nbt, "tank");
	}

	@Override
	public Container provideContainer(int id, EntityPlayer player, World world, int x, int y, int z) {
		return new ContainerCombustionEngine(player.field_71071_by, this);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public Object provideGUI(int id, EntityPlayer player, World world, int x, int y, int z) {
		return new GUICombustionEngine(player.field_71071_by, this);
	}

	/** What the engine made last tick, and the lines its screen shows about it. */
	public static class GeneratorStats {

		public long outputWatts;

		/** Rating, present output, efficiency and fuel; the credit only when expanded. */
		public String[] info(long ratedWatts, long credit, String fuel, int fill, int efficiencyPpm, boolean expanded) {
			String[] lines = {
				"Rated output: " + MachineInfo.watts(ratedWatts),
				"Output: " + MachineInfo.watts(outputWatts),
				String.format(Locale.US, "Efficiency: %.1f%%", efficiencyPpm / 10_000D),
				"Fuel: " + fuel + ", " + fill + " L",
				"Fuel credit: " + EnergyUnits.formatJoules(credit / 500_000L) };
			return expanded ? lines : Arrays.copyOf(lines, 4);
		}
	}
}
