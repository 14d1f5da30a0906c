/*
 * Keeps the per-world hunt campaign in saved data: the current day and total days, normal and
 * large trophy counts against the day's quotas, a stage running from hunt through countdown and
 * arrival to completion, and a countdown timer. get loads or creates the single instance, and
 * startDay resets the per-day counters and issues a fresh day token. trophy stamps a drop with
 * that token, the squirrel's id and its size. attach consumes one matching trophy and one staple,
 * counting each trophy id once. Changes flag the data for saving, and the NBT read and write pair
 * round-trips the fields, clamping loaded values.
 */
package com.selnera.world.squirrelstapler;

import com.selnera.config.SquirrelStaplerConfig;
import com.selnera.entity.mob.squirrel.EntitySquirrel;
import com.selnera.items.ModItems;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/** Persistent campaign state; hands out hunt trophies and staples them onto the rack. */
public final class StaplerCampaign extends WorldSavedData {

	private static final String NAME = "RNTSquirrelStapler";
	/**
	 * Keys inside trophy item tags; the day token ties a trophy to the day it dropped, so trophies
	 * from an earlier day or before a reset fail the token check in attach.
	 */
	private static final String DAY_TOKEN = "StaplerDay";
	private static final String TROPHY = "StaplerTrophy";
	private static final String LARGE = "StaplerLarge";

	/** Campaign stages. */
	static final int HUNT = 0;
	static final int COUNTDOWN = 1;
	static final int ARRIVAL = 2;
	static final int COMPLETE = 3;

	int day;
	int days;
	int normal;
	int large;
	int normalRequired;
	int largeRequired;
	int cabinY;
	/**
	 * Holds one of HUNT to COMPLETE; the NBT reader clamps any stored value into that range.
	 */
	int stage;
	int remainingTicks;
	int countdownDuration;
	boolean controlsDaylight;
	boolean previousDaylight;
	/**
	 * Replaced by a random UUID on every startDay, so each day's trophies carry a different token.
	 */
	String dayToken = "";
	/**
	 * Squirrel UUID strings already stapled this day, so the same trophy id counts only once even
	 * if several stacks carry it.
	 */
	private final Set<String> deposited = new HashSet<String>();
	final StaplerEncounters encounters = new StaplerEncounters();
	long nextPreyCheck;
	long clientStamp = -1L;
	boolean enabledLastTick;

	public StaplerCampaign(String name) {
		super(name);
	}

	/**
	 * Looks the instance up under NAME in the world's map storage; on first use it builds one with
	 * the configured day count, starts day 1 and registers it, so later calls share that object.
	 */
	static StaplerCampaign get(World world) {
		StaplerCampaign data = (StaplerCampaign) world.field_72988_C.func_75742_a(StaplerCampaign.class, NAME);
		if (data == null) {
			data = new StaplerCampaign(NAME);
			data.days = SquirrelStaplerConfig.settings.days;
			data.startDay(1);
			world.field_72988_C.func_75745_a(NAME, data);
		}
		return data;
	}

	void startDay(int value) {
		SquirrelStaplerConfig.Values s = SquirrelStaplerConfig.settings;
		day = value;
		normalRequired = s.normalRequired;
		// Day 1 never asks for large trophies; later days use the configured count.
		largeRequired = day == 1 ? 0 : s.largeRequired;
		// Chained assignment zeroes the timer, duration, both counts and the stage, returning the
		// day to HUNT.
		countdownDuration = remainingTicks = normal = large = stage = 0;
		deposited.clear();
		dayToken = UUID.randomUUID().toString();
		encounters.clear();
		nextPreyCheck = 0L;
		func_76185_a();
	}

	void reset() {
		days = SquirrelStaplerConfig.settings.days;
		startDay(1);
	}

	boolean ready() {
		return normal >= normalRequired && large >= largeRequired;
	}

	int normalLeft() {
		return Math.max(0, normalRequired - normal);
	}

	int largeLeft() {
		return Math.max(0, largeRequired - large);
	}

	int secondsLeft() {
		// Rounds up so a partial second still shows: 21 ticks gives (21+19)/20 = 2, 20 gives 1, 0
		// gives 0.
		return (remainingTicks + 19) / 20;
	}

	void completeObjective() {
		// Only meaningful during HUNT; filling both counts to their quotas makes ready() true.
		if (stage != HUNT) return;
		normal = normalRequired;
		large = largeRequired;
		func_76185_a();
	}

	boolean startFinale() {
		// Returns false outside HUNT, so a running finale is not restarted; for example 90
		// configured seconds gives 1800 ticks of countdown.
		if (stage != HUNT) return false;
		completeObjective();
		encounters.clear();
		stage = COUNTDOWN;
		remainingTicks = countdownDuration = SquirrelStaplerConfig.settings.finaleSeconds * 20;
		func_76185_a();
		return true;
	}

	public static ItemStack trophy(EntitySquirrel squirrel) {
		World world = squirrel.field_70170_p;
		StaplerCampaign data = get(world);
		// Null once the stage has moved on or the quota is met, so no trophy is made beyond what
		// the rack can take.
		if (data.stage != HUNT || data.ready()) return null;
		ItemStack stack = new ItemStack(StaplerMode.trophy);
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74778_a(DAY_TOKEN, data.dayToken);
		tag.func_74778_a(TROPHY, squirrel.func_110124_au().toString());
		tag.func_74757_a(LARGE, squirrel.isLargeHuntingSquirrel());
		stack.func_77982_d(tag);
		stack.func_151001_c(squirrel.isLargeHuntingSquirrel()
				? "Large Squirrel Trophy" : "Squirrel Trophy");
		return stack;
	}

	boolean attach(EntityPlayer player) {
		if (stage != HUNT || ready()) {
			tell(player, "The rack has all it needs.");
			return false;
		}

		int trophySlot = -1;
		int stapleSlot = -1;
		// One pass over the main inventory picks the first staple stack and the first trophy that
		// carries today's token, a non-empty id not yet deposited, and a size whose quota still
		// has room.
		for (int i = 0; i < player.field_71071_by.field_70462_a.length; i++) {
			ItemStack stack = player.field_71071_by.field_70462_a[i];
			if (stack == null) continue;
			if (stapleSlot < 0 && stack.func_77973_b() == ModItems.staples) {
				stapleSlot = i;
			}
			if (trophySlot < 0 && stack.func_77973_b() == StaplerMode.trophy && stack.func_77942_o()) {
				NBTTagCompound tag = stack.func_77978_p();
				String id = tag.func_74779_i(TROPHY);
				boolean big = tag.func_74767_n(LARGE);
				if (dayToken.equals(tag.func_74779_i(DAY_TOKEN)) && !id.isEmpty()
						&& !deposited.contains(id) && (big ? largeLeft() > 0 : normalLeft() > 0)) {
					trophySlot = i;
				}
			}
		}
		if (trophySlot < 0 || stapleSlot < 0) {
			tell(player, trophySlot < 0 ? "Bring a needed trophy from today's hunt."
					: "The stapler is empty. Fetch staples.");
			return false;
		}
		// Reads the tag from the chosen slot again, records its id, then removes one trophy and
		// one staple and marks the inventory changed.
		NBTTagCompound tag = player.field_71071_by.field_70462_a[trophySlot].func_77978_p();
		deposited.add(tag.func_74779_i(TROPHY));
		if (tag.func_74767_n(LARGE)) large++; else normal++;
		player.field_71071_by.func_70298_a(trophySlot, 1);
		player.field_71071_by.func_70298_a(stapleSlot, 1);
		player.field_71071_by.func_70296_d();
		func_76185_a();
		return true;
	}

	static void tell(EntityPlayer player, String text) {
		player.func_145747_a(new ChatComponentText(text));
	}

	@Override
	public void func_76184_a(NBTTagCompound tag) {
		// Clamps loaded values: days to 1..30, then day to 1..days, so a stored Day of 0 with Days
		// 5 becomes 1.
		days = Math.max(1, Math.min(30, tag.func_74762_e("Days")));
		day = Math.max(1, Math.min(days, tag.func_74762_e("Day")));
		normalRequired = Math.max(1, tag.func_74762_e("NormalRequired"));
		largeRequired = Math.max(0, tag.func_74762_e("LargeRequired"));
		normal = Math.max(0, tag.func_74762_e("Normal"));
		large = Math.max(0, tag.func_74762_e("Large"));
		cabinY = tag.func_74762_e("CabinY");
		stage = Math.max(HUNT, Math.min(COMPLETE, tag.func_74762_e("Stage")));
		remainingTicks = Math.max(0, tag.func_74762_e("Remaining"));
		countdownDuration = Math.max(1, tag.func_74762_e("CountdownDuration"));
		// A countdown can never resume with more ticks left than its full duration.
		if (stage == COUNTDOWN) remainingTicks = Math.min(countdownDuration, remainingTicks);
		controlsDaylight = tag.func_74767_n("ControlsDaylight");
		previousDaylight = tag.func_74767_n("PreviousDaylight");
		dayToken = tag.func_74779_i("DayToken");
		// A missing token gets a new one, which leaves any trophy held from before unable to
		// match.
		if (dayToken.isEmpty()) dayToken = UUID.randomUUID().toString();
		deposited.clear();
		// Type 8 selects string tags, matching how the writer stores deposited ids.
		NBTTagList l = tag.func_150295_c("Deposited", 8);
		for (int i = 0; i < l.func_74745_c(); i++) deposited.add(l.func_150307_f(i));
	}

	@Override
	public void func_76187_b(NBTTagCompound tag) {
		tag.func_74768_a("Days", days);
		tag.func_74768_a("Day", day);
		tag.func_74768_a("NormalRequired", normalRequired);
		tag.func_74768_a("LargeRequired", largeRequired);
		tag.func_74768_a("Normal", normal);
		tag.func_74768_a("Large", large);
		tag.func_74768_a("CabinY", cabinY);
		tag.func_74768_a("Stage", stage);
		tag.func_74768_a("Remaining", remainingTicks);
		tag.func_74768_a("CountdownDuration", countdownDuration);
		tag.func_74757_a("ControlsDaylight", controlsDaylight);
		tag.func_74757_a("PreviousDaylight", previousDaylight);
		tag.func_74778_a("DayToken", dayToken);
		NBTTagList l = new NBTTagList();
		for (String id : deposited) l.func_74742_a(new NBTTagString(id));
		tag.func_74782_a("Deposited", l);
	}
}
