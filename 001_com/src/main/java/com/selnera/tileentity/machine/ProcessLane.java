package com.selnera.tileentity.machine;

import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTank;
import com.selnera.realsim.MassRemainder;
import com.selnera.realsim.ProcessMachine;
import com.selnera.realsim.ProcessRecipe;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * One production line running a process bill: fluid feeds from its input tanks and solid feeds
 * from item slots, over the bill's duration, paying the bill's work and heat from the machine's
 * energy in equal parts each tick. At the end the feeds are taken and the products go to its output tanks
 * (fluids) and item slots (solids); what comes to less than a whole unit is carried over, and
 * outputs named VENT_ leave the machine. A full output holds the finished batch back.
 */
public class ProcessLane {

	public final FluidTank[] inputs, outputs;
	public int progress, maxProgress = 1;
	public boolean active;
	private ProcessRecipe bill;
	private final MassRemainder remainder = new MassRemainder();

	public ProcessLane(FluidTank[] inputs, FluidTank[] outputs) {
		this.inputs = inputs;
		this.outputs = outputs;
	}

	public ProcessRecipe getBill() {
		return bill;
	}

	/** Sets the lane up for the bill (null for none), readying its tanks; a new bill starts from zero. */
	public void setBill(ProcessRecipe next) {
		if(next == bill || next != null && bill != null && next.id.equals(bill.id)) return;
		// a lane read back from a save has progress but no bill yet, and keeps the progress
		if(bill != null || next == null) progress = 0;
		bill = next;
		if(bill == null) return;
		maxProgress = bill.duration;
		for(int i = 0; i < bill.inputs.length && i < inputs.length; i++) inputs[i].configureForRecipe(Fluids.fromName(bill.inputs[i]), bill.pressures[i]);
		int tank = 0;
		for(String output : bill.outputs) if(isFluid(output) && tank < outputs.length) outputs[tank++].configureForRecipe(Fluids.fromName(output), 0);
	}

	private static boolean isFluid(String name) {
		return !name.startsWith("VENT_") && Fluids.fromName(name) != Fluids.NONE;
	}

	/** Energy the bill takes each tick, in quanta: its work, and its heat made electrically. */
	public long workPerTick() {
		return bill == null ? 0L : (bill.workQuanta + bill.heatQuanta + bill.duration - 1) / bill.duration;
	}

	/**
	 * Runs one tick with the given energy on hand, taking solid feeds from slots inFirst..inLast
	 * and putting solid products into outFirst..outLast; returns the energy spent.
	 */
	public long tick(ItemStack[] slots, int inFirst, int inLast, int outFirst, int outLast, long energy) {
		active = false;
		if(bill == null || !hasFeeds(slots, inFirst, inLast) || energy < workPerTick()) return 0L;
		if(progress < maxProgress) {
			progress++;
			active = true;
		}
		if(progress >= maxProgress && finish(slots, inFirst, inLast, outFirst, outLast)) progress = 0;
		return active ? workPerTick() : 0L;
	}

	private boolean hasFeeds(ItemStack[] slots, int inFirst, int inLast) {
		for(int i = 0; i < bill.inputs.length; i++) {
			FluidTank tank = inputs[i];
			if(tank.getTankType() != Fluids.fromName(bill.inputs[i]) || tank.getPressure() != bill.pressures[i] || tank.getFill() < bill.quantities[i]) return false;
		}
		for(int i = 0; i < bill.solidInputs.length; i++) {
			ItemStack feed = ProcessMachine.feed(bill, i, bill.id);
			if(count(slots, inFirst, inLast, feed) < feed.field_77994_a) return false;
		}
		return true;
	}

	private static int count(ItemStack[] slots, int first, int last, ItemStack like) {
		int count = 0;
		for(int i = first; i <= last; i++) if(slots[i] != null && slots[i].func_77973_b() == like.func_77973_b() && slots[i].func_77960_j() == like.func_77960_j()) count += slots[i].field_77994_a;
		return count;
	}

	/** Takes the feeds and gives the products, if every product has room. */
	private boolean finish(ItemStack[] slots, int inFirst, int inLast, int outFirst, int outLast) {
		ItemStack[] trial = slots.clone();
		for(int i = outFirst; i <= outLast; i++) if(trial[i] != null) trial[i] = trial[i].func_77946_l();
		int tank = 0;
		for(int i = 0; i < bill.outputs.length; i++) {
			String output = bill.outputs[i];
			if(output.startsWith("VENT_")) continue;
			long units = remainder.preview(output, bill.productMass[i]);
			if(isFluid(output)) {
				if(tank >= outputs.length || outputs[tank].getTankType() != Fluids.fromName(output) || outputs[tank].getFill() + units > outputs[tank].getMaxFill()) return false;
				tank++;
			} else if(units > 0 && !ProcessMachine.add(trial, outFirst, outLast, ProcessMachine.solid(output, (int) units))) {
				return false;
			}
		}
		for(int i = 0; i < bill.inputs.length; i++) inputs[i].setFill(inputs[i].getFill() - bill.quantities[i]);
		for(int i = 0; i < bill.solidInputs.length; i++) take(slots, inFirst, inLast, ProcessMachine.feed(bill, i, bill.id));
		tank = 0;
		for(int i = 0; i < bill.outputs.length; i++) {
			String output = bill.outputs[i];
			if(output.startsWith("VENT_")) continue;
			int units = remainder.convert(output, bill.productMass[i]);
			if(isFluid(output)) outputs[tank].setFill(outputs[tank++].getFill() + units);
			else if(units > 0) ProcessMachine.add(slots, outFirst, outLast, ProcessMachine.solid(output, units));
		}
		return true;
	}

	private static void take(ItemStack[] slots, int first, int last, ItemStack feed) {
		int left = feed.field_77994_a;
		for(int i = first; i <= last && left > 0; i++) {
			if(slots[i] == null || slots[i].func_77973_b() != feed.func_77973_b() || slots[i].func_77960_j() != feed.func_77960_j()) continue;
			int taken = Math.min(left, slots[i].field_77994_a);
			slots[i].field_77994_a -= taken;
			left -= taken;
			if(slots[i].field_77994_a == 0) slots[i] = null;
		}
	}

	public void writeToNBT(NBTTagCompound nbt, String name) {
		NBTTagCompound lane = new NBTTagCompound();
		lane.func_74768_a("progress", progress);
		for(int i = 0; i < inputs.length; i++) inputs[i].writeToNBT(lane, "in" + i);
		for(int i = 0; i < outputs.length; i++) outputs[i].writeToNBT(lane, "out" + i);
		remainder.write(lane);
		nbt.func_74782_a(name, lane);
	}

	/** The bill comes back from the machine's own settings; the progress waits for it. */
	public void readFromNBT(NBTTagCompound nbt, String name) {
		NBTTagCompound lane = nbt.func_74775_l(name);
		for(int i = 0; i < inputs.length; i++) inputs[i].readFromNBT(lane, "in" + i);
		for(int i = 0; i < outputs.length; i++) outputs[i].readFromNBT(lane, "out" + i);
		remainder.read(lane);
		progress = lane.func_74762_e("progress");
	}

	/** Four tanks of the capacity. */
	public static FluidTank[] tanks(int capacity) {
		FluidTank[] tanks = new FluidTank[4];
		for(int i = 0; i < tanks.length; i++) tanks[i] = new FluidTank(Fluids.NONE, capacity);
		return tanks;
	}
}
