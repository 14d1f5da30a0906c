/*
 * Backs a stapler screen that builds and edits bundles of templates. With stapler true it first
 * adds four work slots (staples, loose template, bundle, take-only output) and then the player's
 * inventory; otherwise it shows only the player's inventory, and the bundle is the stack in the
 * hotbar slot held when it opened. Button values 254 and 255 add or remove a template, and smaller
 * values select a template by index. On the server, closing hands the cursor stack and all of work
 * back to the owner.
 */
package com.selnera.inventory.container;

import com.selnera.config.ToolConfig;
import com.selnera.inventory.SlotTakeOnly;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemStapledTemplateBundle;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ICrafting;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentTranslation;

public class ContainerStapler extends Container {

	/**
	 * Indexes into work; in stapler mode they are also the first four container slots, because
	 * those slots are added first in this order.
	 */
	public static final int STAPLES = 0;
	public static final int TEMPLATE = 1;
	public static final int BUNDLE = 2;
	public static final int OUTPUT = 3;
	/**
	 * Reserved button values; since the button is masked to 0..255, any smaller value counts as a
	 * template index.
	 */
	public static final int ADD = 254;
	public static final int REMOVE = 255;

	/**
	 * Has four stacks even when stapler is false, but no slots point at it then.
	 */
	private final InventoryBasic work = new InventoryBasic("stapler", false, 4);

	private final EntityPlayer owner;
	/**
	 * openingStack and heldSlot let func_75145_c notice a hotbar switch or a replaced held stack.
	 */
	private final ItemStack openingStack;
	private final int heldSlot;
	private final int firstPlayerSlot;
	private final boolean stapler;
	/**
	 * Filled by property ids 0 and 1; until those arrive both stay 0, so canAddFromGui returns
	 * false.
	 */
	private int limit;
	private int cost;
	/**
	 * Set on the first close so the owner's items are returned only once.
	 */
	private boolean closed;

	public ContainerStapler(EntityPlayer player, boolean stapler) {
		owner = player;
		openingStack = player.func_70694_bm();
		heldSlot = player.field_71071_by.field_70461_c;
		this.stapler = stapler;

		if(stapler) {
			func_75146_a(new Slot(work, STAPLES, 34, 29) {
				@Override public boolean func_75214_a(ItemStack stack) { return stack.func_77973_b() == ModItems.staples; }
			});
			func_75146_a(new Slot(work, TEMPLATE, 88, 29) {
				@Override public boolean func_75214_a(ItemStack stack) { return ItemStapledTemplateBundle.isLooseTemplate(stack); }
			});
			func_75146_a(new Slot(work, BUNDLE, 142, 29) {
				// Accepts a bundle only while output is empty, so only one bundle is in play at a
				// time.
				@Override public boolean func_75214_a(ItemStack stack) { return work.func_70301_a(OUTPUT) == null && ItemStapledTemplateBundle.isBundle(stack); }
			});
			func_75146_a(new SlotTakeOnly(work, OUTPUT, 202, 29));
		}

		// 4 in stapler mode, 0 otherwise; the 27 main slots follow, then the hotbar at
		// firstPlayerSlot + 27.
		firstPlayerSlot = field_75151_b.size();
		int inventoryY = stapler ? 156 : 118;
		for(int y = 0; y < 3; y++) for(int x = 0; x < 9; x++) func_75146_a(new Slot(player.field_71071_by, x + y * 9 + 9, 44 + x * 18, inventoryY + y * 18));
		for(int x = 0; x < 9; x++) {
			// A per-iteration copy, because the anonymous slot captures it.
			int hotbarSlot = x;
			// the hotbar slot holding the opened item is locked
			func_75146_a(new Slot(player.field_71071_by, hotbarSlot, 44 + x * 18, inventoryY + 58) {
				@Override public boolean func_82869_a(EntityPlayer player) { return hotbarSlot != heldSlot; }
				@Override public boolean func_75214_a(ItemStack stack) { return hotbarSlot != heldSlot; }
			});
		}
	}

	public boolean isStapler() {
		return stapler;
	}

	/**
	 * Does nothing unless the player is a server player with a stapler container open;
	 * notifyClient picks which of the two close calls is made.
	 */
	public static void closeFor(EntityPlayer player, boolean notifyClient) {
		if(!(player instanceof EntityPlayerMP) || !(player.field_71070_bA instanceof ContainerStapler)) return;
		EntityPlayerMP mp = (EntityPlayerMP) player;
		if(notifyClient) mp.func_71053_j(); else mp.func_71128_l();
	}

	@Override
	public void func_75132_a(ICrafting crafter) {
		super.func_75132_a(crafter);
		if(stapler) {
			crafter.func_71112_a(this, 0, ToolConfig.stapledTemplateLimit);
			crafter.func_71112_a(this, 1, ToolConfig.staplesPerTemplate);
		}
	}

	@Override
	public void func_75137_b(int id, int value) {
		if(id == 0) limit = value;
		if(id == 1) cost = value;
	}

	/**
	 * Example: cost 4, 5 staples, a template, count 2 with limit 3, bundle durability 1 gives
	 * true; a null bundle skips the durability check.
	 */
	public boolean canAddFromGui() {
		ItemStack staples = work.func_70301_a(STAPLES), bundle = getBundle();
		return cost > 0 && staples != null && staples.field_77994_a >= cost && work.func_70301_a(TEMPLATE) != null && ItemStapledTemplateBundle.count(bundle) < limit && (bundle == null || ItemStapledTemplateBundle.durability(bundle) > 0);
	}

	public int getStapleCost() {
		return cost;
	}

	public ItemStack getBundle() {
		// In stapler mode this reads the output slot once it is filled, so later adds extend the
		// result of the previous one.
		return !stapler ? owner.field_71071_by.func_70301_a(heldSlot) : work.func_70301_a(activeBundleSlot());
	}

	private int activeBundleSlot() {
		return work.func_70301_a(OUTPUT) == null ? BUNDLE : OUTPUT;
	}

	@Override
	public boolean func_75145_c(EntityPlayer player) {
		// Compares the held stack by identity with the one seen at opening; if the hand was empty
		// then, this is always false.
		return !closed && player == owner && player.func_70089_S() && player.field_71071_by.field_70461_c == heldSlot && openingStack != null && player.func_70694_bm() == openingStack;
	}

	@Override
	public ItemStack func_75144_a(int slot, int button, int mode, EntityPlayer player) {
		if(slot >= field_75151_b.size()) return null;
		if(!player.field_70170_p.field_72995_K && !func_75145_c(player)) return null;
		// neither clicks nor number-key swaps may touch the held item
		if(slot == firstPlayerSlot + 27 + heldSlot || mode == 2 && button == heldSlot) return null;
		return super.func_75144_a(slot, button, mode, player);
	}

	@Override
	public ItemStack func_82846_b(EntityPlayer player, int index) {
		final Slot source = func_75139_a(index);
		if(!stapler || !source.func_75216_d() || !source.func_82869_a(player)) return null;
		ItemStack stack = source.func_75211_c(), previous = stack.func_77946_l();
		if(index < firstPlayerSlot) {
			if(!func_75135_a(stack, firstPlayerSlot, field_75151_b.size(), true)) return null;
		} else {
			// Anything that is neither staples nor a loose template goes to BUNDLE, whose validity
			// check then rejects non-bundles or a filled output.
			int target = stack.func_77973_b() == ModItems.staples ? STAPLES : ItemStapledTemplateBundle.isLooseTemplate(stack) ? TEMPLATE : BUNDLE;
			if(!func_75139_a(target).func_75214_a(stack) || !func_75135_a(stack, target, target + 1, false)) return null;
		}
		if(stack.field_77994_a == 0) source.func_75215_d(null);
		else source.func_75218_e();
		source.func_82870_a(player, stack);
		return previous;
	}

	@Override
	public boolean func_75140_a(EntityPlayer player, int button) {
		if(player.field_70170_p.field_72995_K || !func_75145_c(player)) return false;
		// Example: -1 becomes 255, which is REMOVE.
		button &= 255;
		if(button == ADD) return stapler && addTemplate();
		if(button == REMOVE) return stapler && removeTemplate();
		// any other value selects the template at that index
		ItemStack bundle = getBundle();
		if(button >= ItemStapledTemplateBundle.count(bundle)) return false;
		ItemStapledTemplateBundle.select(bundle, button);
		// Here the bundle lives in the player's inventory rather than work, so that inventory gets
		// the change call.
		if(!stapler) player.field_71071_by.func_70296_d();
		return true;
	}

	private boolean addTemplate() {
		ItemStack staples = work.func_70301_a(STAPLES), template = work.func_70301_a(TEMPLATE);
		// Reads the config value directly instead of the synced cost field, which is only set
		// through the property update.
		int cost = ToolConfig.staplesPerTemplate;
		if(staples == null || staples.func_77973_b() != ModItems.staples || staples.field_77994_a < cost || template == null || template.field_77994_a != 1) return false;
		ItemStack added = ItemStapledTemplateBundle.addTemplate(getBundle(), template);
		// Nothing is consumed when the bundle refuses the template.
		if(added == null) {
			owner.func_145747_a(new ChatComponentTranslation("gui.stapler.cannot_add"));
			return false;
		}
		// After this, getBundle reads OUTPUT, so the bundle slot is free again for a new bundle.
		work.func_70298_a(STAPLES, cost);
		work.func_70299_a(TEMPLATE, null);
		work.func_70299_a(BUNDLE, null);
		work.func_70299_a(OUTPUT, added);
		return true;
	}

	private boolean removeTemplate() {
		int slot = activeBundleSlot();
		ItemStack bundle = work.func_70301_a(slot);
		if(!ItemStapledTemplateBundle.isBundle(bundle) || bundle.field_77994_a != 1) return false;
		int durability = ItemStapledTemplateBundle.durability(bundle), selected = ItemStapledTemplateBundle.getSelectedIndex(bundle);
		ItemStack selectedStack = ItemStapledTemplateBundle.getTemplate(bundle, selected);
		if(durability <= 0 || selectedStack == null) return false;
		// Last use: the bundle breaks apart and every template is handed back.
		if(durability == 1) {
			// last use: the bundle breaks apart and every template is handed back
			ItemStack[] items = new ItemStack[ItemStapledTemplateBundle.count(bundle)];
			for(int i = 0; i < items.length; i++) {
				items[i] = i == selected ? selectedStack : ItemStapledTemplateBundle.getTemplate(bundle, i);
				if(items[i] == null) return false;
			}
			work.func_70299_a(slot, null);
			returnItem(selectedStack);
			// The selected template is returned first, then the rest in index order.
			for(int i = 0; i < items.length; i++) if(i != selected) returnItem(items[i]);
		} else {
			ItemStapledTemplateBundle.removeSelected(bundle);
			work.func_70296_d();
			returnItem(selectedStack);
		}
		return true;
	}

	private void returnItem(ItemStack stack) {
		if(stack == null) return;
		// Whatever does not fit in the player's slots is dropped at the owner.
		func_75135_a(stack, firstPlayerSlot, field_75151_b.size(), false);
		if(stack.field_77994_a > 0) owner.func_146097_a(stack, false, true);
	}

	@Override
	public void func_75134_a(EntityPlayer player) {
		if(closed || player != owner) return;
		closed = true;
		if(!player.field_70170_p.field_72995_K) {
			ItemStack cursor = player.field_71071_by.func_70445_o();
			// The cursor is cleared before returning its stack so the item is not kept in both
			// places.
			player.field_71071_by.func_70437_b(null);
			returnItem(cursor);
			// Empties each work slot, including output; returnItem skips the empty ones.
			for(int i = STAPLES; i <= OUTPUT; i++) returnItem(work.func_70304_b(i));
		}
		super.func_75134_a(player);
	}
}
