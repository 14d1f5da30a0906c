/*
 * Runs one arc steel batch against the machine's slots 5 to 24. reserve takes 8 DRI, 1 coal coke
 * and 1 quicklime out of those slots, but only if 32 steel ingots and 2 slag ingots would then fit
 * there. pay adds work until WORK_QUANTA is met, and finish inserts the products. The batch counts
 * as active exactly while reserved is non-null. The expected order is reserve, pay until complete,
 * then finish, while takeDrops empties a batch at any stage. write and read keep the batch in the
 * parent NBT under one key.
 */
package com.selnera.realsim;

import com.selnera.items.ItemEnums;
import com.selnera.items.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/** Per-batch arc steel reservation. Consumption, work, and output are tied to one feed set. */
public final class ArcSteelBatch {

	public static final int DRI = 8;
	public static final int STEEL = 32;
	public static final int SLAG = 2;
	public static final long WORK_QUANTA = IndustrialDemand.arcWorkQuanta(32_000_000L);

	/**
	 * Holds the feeds taken out of the slots by reserve. It is non-null exactly while a batch is
	 * active, and takeDrops hands it back if the work never completes.
	 */
	private ItemStack[] reserved;
	private ItemStack[] products;
	private long required;
	private long paid;

	public boolean active() { return reserved != null; }
	public boolean complete() { return active() && paid == required; }
	/**
	 * An idle batch reports WORK_QUANTA, the amount the next reservation will need, rather than
	 * the zero that clear leaves in the field.
	 */
	public long required() { return active() ? required : WORK_QUANTA; }
	public long paid() { return paid; }

	public static boolean input(ItemStack stack) {
		return ingredient(stack) >= 0;
	}

	/** Returns 0 for DRI, 1 for coal coke, 2 for quicklime, -1 otherwise. */
	private static int ingredient(ItemStack stack) {
		// Empty stacks, and stacks whose item has a container item, are never accepted as feed.
		if (stack == null || stack.field_77994_a <= 0 || stack.func_77973_b().hasContainerItem(stack)) return -1;
		if (stack.func_77973_b() == ModItems.iron_dri && stack.func_77960_j() == 0) return 0;
		if (stack.func_77973_b() == ModItems.coke && stack.func_77960_j() == ItemEnums.EnumCokeType.COAL.ordinal()) return 1;
		if (stack.func_77973_b() == ModItems.quicklime && stack.func_77960_j() == 0) return 2;
		return -1;
	}

	public static boolean containsDRI(ItemStack[] slots) {
		for (int i = 5; i < 25; i++) if (ingredient(slots[i]) == 0) return true;
		return false;
	}

	/**
	 * Only slots 5 to 24 are deep-copied, because removeFeeds and fit change stacks only there.
	 * Every other slot keeps the caller's stack objects.
	 */
	private static ItemStack[] copy(ItemStack[] slots) {
		ItemStack[] result = slots.clone();
		for (int i = 5; i < 25; i++) if (result[i] != null) result[i] = result[i].func_77946_l();
		return result;
	}

	private static ItemStack[] output() { return new ItemStack[]{new ItemStack(ModItems.ingot_steel, STEEL), new ItemStack(ModItems.slagingot, SLAG)}; }

	private static boolean fit(ItemStack[] slots, ItemStack[] products) {
		for (ItemStack product : products) if (!ProcessMachine.add(slots, 5, 24, product.func_77946_l())) return false;
		return true;
	}

	/**
	 * Feeds are taken in slot order: DRI stacks of 5 then 6 give 5 and then 3, leaving 3 in the
	 * second slot. The slots are changed even when the feeds fall short and null is returned, so
	 * callers pass a copy.
	 */
	private static List<ItemStack> removeFeeds(ItemStack[] slots) {
		int remaining[] = new int[]{DRI, 1, 1};
		List<ItemStack> feeds = new ArrayList<ItemStack>();
		for (int i = 5; i < 25; i++) {
			int kind = ingredient(slots[i]);
			if (kind < 0 || remaining[kind] == 0) continue;
			int amount = Math.min(remaining[kind], slots[i].field_77994_a);
			ItemStack feed = slots[i].func_77946_l();
			feed.field_77994_a = amount;
			feeds.add(feed);
			slots[i].field_77994_a -= amount;
			remaining[kind] -= amount;
			if (slots[i].field_77994_a == 0) slots[i] = null;
		}
		return remaining[0] == 0 && remaining[1] == 0 && remaining[2] == 0 ? feeds : null;
	}

	public static boolean canReserve(ItemStack[] slots) {
		ItemStack[] preview = copy(slots);
		return removeFeeds(preview) != null && fit(preview, output());
	}

	public boolean reserve(ItemStack[] slots) {
		if (active()) return false;
		ItemStack[] preview = copy(slots);
		List<ItemStack> feeds = removeFeeds(preview);
		// Fit is tried on a second copy so the trial products are not written back into the real
		// slots along with the feed removal.
		if (feeds == null || !fit(copy(preview), output())) return false;
		for (int i = 5; i < 25; i++) slots[i] = preview[i];
		reserved = feeds.toArray(new ItemStack[feeds.size()]);
		products = output();
		required = WORK_QUANTA;
		paid = 0L;
		return true;
	}

	public boolean outputReady(ItemStack[] slots) { return active() && fit(copy(slots), products); }

	public long pay(long budget) {
		if (!active() || budget < 0L) throw new IllegalStateException("Invalid arc steel payment");
		// Only what is still owed is taken. With required 100, paid 90 and budget 25, the debit is
		// 10, the batch becomes complete, and the caller keeps the other 15.
		long debit = Math.min(required - paid, budget);
		paid += debit;
		return debit;
	}

	public boolean finish(ItemStack[] slots) {
		// outputReady has already placed the products in a copy, so the add calls below are
		// expected to succeed and their results are not checked.
		if (!complete() || !outputReady(slots)) return false;
		for (ItemStack product : products) ProcessMachine.add(slots, 5, 24, product.func_77946_l());
		clear();
		return true;
	}

	public ItemStack[] takeDrops() {
		if (!active()) return new ItemStack[0];
		// A complete batch drops its products and an unfinished one gives back its feeds. Clearing
		// afterwards makes a second call return an empty array.
		ItemStack[] result = complete() ? products : reserved;
		clear();
		return result;
	}

	private void clear() { reserved = null; products = null; paid = 0L; required = 0L; }

	public void write(NBTTagCompound parent) {
		// Removing the key keeps an earlier saved batch from being read back after this one has
		// ended.
		if (!active()) { parent.func_82580_o("realSimArcSteel"); return; }
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74768_a("version", 1);
		tag.func_74772_a("required", required);
		tag.func_74772_a("paid", paid);
		tag.func_74782_a("feeds", writeStacks(reserved));
		tag.func_74782_a("products", writeStacks(products));
		parent.func_74782_a("realSimArcSteel", tag);
	}

	private static NBTTagList writeStacks(ItemStack[] stacks) {
		NBTTagList list = new NBTTagList();
		for (ItemStack stack : stacks) {
			NBTTagCompound tag = new NBTTagCompound();
			stack.func_77955_b(tag);
			list.func_74742_a(tag);
		}
		return list;
	}

	private static ItemStack[] readStacks(NBTTagList list) {
		// A count outside 1 to 20 is rejected as corrupt, as is any null stack or any stack larger
		// than its max size. Twenty is the number of slots from 5 to 24.
		if (list.func_74745_c() < 1 || list.func_74745_c() > 20) throw new IllegalStateException("Invalid arc steel inventory");
		ItemStack[] result = new ItemStack[list.func_74745_c()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ItemStack.func_77949_a(list.func_150305_b(i));
			if (result[i] == null || result[i].field_77994_a <= 0 || result[i].field_77994_a > result[i].func_77976_d())
				throw new IllegalStateException("Invalid arc steel stack");
		}
		return result;
	}

	public void read(NBTTagCompound parent) {
		clear();
		// Clearing first means a missing key leaves the batch idle instead of keeping earlier
		// state.
		if (!parent.func_150297_b("realSimArcSteel", 10)) return;
		NBTTagCompound tag = parent.func_74775_l("realSimArcSteel");
		if (tag.func_74762_e("version") != 1) throw new IllegalStateException("Unsupported arc steel batch");
		required = tag.func_74763_f("required");
		paid = tag.func_74763_f("paid");
		if (required <= 0 || required > 1_000_000_000L || paid < 0 || paid > required)
			throw new IllegalStateException("Invalid arc steel work");
		reserved = readStacks(tag.func_150295_c("feeds", 10));
		products = readStacks(tag.func_150295_c("products", 10));
	}
}
