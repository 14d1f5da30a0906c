/*
 * Links two network poles with a two-click tool. The first server-side click on a pole stores its
 * position, dimension and endpoint id in a nested stack tag. The second click reads and removes
 * that tag, checks that the same pole is still loaded there, asks TileEntityPylonBase.connect to
 * join the two poles, and reports the result in chat. While a start is held, the tooltip shows it
 * and the held item shows the live distance to it.
 */
package com.selnera.items.tool;

import com.selnera.main.MainRegistry;
import com.selnera.tileentity.network.TileEntityPylonBase;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class ItemWiring extends Item {

	private static final String SELECTION = "wireSelection";

	@Override
	public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side,
			float hitX, float hitY, float hitZ) {

		// Sneaking clicks return false without reading or changing the stored selection.
		if(player.func_70093_af())
			return false;

		// The client only reports the click as handled; every check and tag change runs on the
		// server.
		if(world.field_72995_K)
			return true;

		TileEntityPylonBase second = TileEntityPylonBase.findPylon(world, x, y, z);
		if(second == null) {
			player.func_145747_a(new ChatComponentText(
					"Wire error - No loaded pole or connector at this position"));
			return true;
		}

		// The player must be allowed to edit both the clicked block and the pole's own position,
		// which can differ from the clicked position.
		if(!player.func_82247_a(x, y, z, side, stack) ||
				!player.func_82247_a(second.field_145851_c, second.field_145848_d, second.field_145849_e, side, stack))
			return true;

		NBTTagCompound tag = stack.func_77978_p();
		if(tag == null) {
			tag = new NBTTagCompound();
			stack.func_77982_d(tag);
		}

		// With no nested selection, this click picks the start. Any top-level x, y and z keys are
		// removed so only the nested compound describes it. The endpoint UUID is saved as two
		// longs so that a different pole later placed at the same spot can be told apart.
		if(!tag.func_150297_b(SELECTION, 10)) {
			tag.func_82580_o("x");
			tag.func_82580_o("y");
			tag.func_82580_o("z");
			NBTTagCompound selection = new NBTTagCompound();
			selection.func_74768_a("x", second.field_145851_c);
			selection.func_74768_a("y", second.field_145848_d);
			selection.func_74768_a("z", second.field_145849_e);
			selection.func_74768_a("dimension", world.field_73011_w.field_76574_g);
			selection.func_74772_a("idMost", second.getWireEndpointId().getMostSignificantBits());
			selection.func_74772_a("idLeast", second.getWireEndpointId().getLeastSignificantBits());
			tag.func_74782_a(SELECTION, selection);
			second.func_70296_d();
			player.func_145747_a(new ChatComponentText("Wire start selected"));
			player.func_71038_i();
			return true;
		}

		// The selection is removed before any check, so every second click clears it, including a
		// failed one, and the player must select again. An emptied tag is dropped so the stack
		// carries no NBT.
		NBTTagCompound selection = tag.func_74775_l(SELECTION);
		tag.func_82580_o(SELECTION);
		if(tag.func_82582_d())
			stack.func_77982_d(null);

		TileEntityPylonBase first = null;
		// Each key must exist with its int (3) or long (4) type and the dimension must match this
		// world; otherwise first stays null and the start error is shown.
		if(selection.func_150297_b("x", 3) && selection.func_150297_b("y", 3) && selection.func_150297_b("z", 3) &&
				selection.func_150297_b("dimension", 3) &&
				selection.func_74762_e("dimension") == world.field_73011_w.field_76574_g &&
				selection.func_150297_b("idMost", 4) && selection.func_150297_b("idLeast", 4)) {
			first = TileEntityPylonBase.loadedPylon(world, selection.func_74762_e("x"),
					selection.func_74762_e("y"), selection.func_74762_e("z"));
		}

		String message;
		if(first == null ||
				first.getWireEndpointId().getMostSignificantBits() != selection.func_74763_f("idMost") ||
				first.getWireEndpointId().getLeastSignificantBits() != selection.func_74763_f("idLeast")) {
			message = "Wire error - Start pole is unloaded, replaced, missing or in another dimension; " +
					"select it again";
		} else if(!player.func_82247_a(first.field_145851_c, first.field_145848_d, first.field_145849_e, side, stack)) {
			message = "Wire error - You cannot edit the start pole";
		} else {
			// Codes 4 and any other unlisted value fall through to the default load/validity
			// message.
			switch(TileEntityPylonBase.connect(first, second)) {
				case 0 -> message = "Wire connected";
				case 1 -> message = "Wire error - Transmission poles require a substation to reach " +
						"distribution cables";
				case 2 -> message = "Wire error - Cannot connect a pole to itself";
				case 3 -> message = "Wire error - Span exceeds the shorter endpoint's wire range";
				case 5 -> message = "Wire error - These poles are already connected";
				default -> message = "Wire error - Both poles must be loaded and valid";
			}
		}

		player.func_145747_a(new ChatComponentText(message));
		player.func_71038_i();
		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void func_77624_a(ItemStack stack, EntityPlayer player, List list, boolean extendedInfo) {
		NBTTagCompound tag = stack.func_77978_p();
		if(tag != null && tag.func_150297_b(SELECTION, 10)) {
			NBTTagCompound selection = tag.func_74775_l(SELECTION);
			list.add("Wire start: " + selection.func_74762_e("x") + ", " + selection.func_74762_e("y") +
					", " + selection.func_74762_e("z"));
			list.add("Dimension: " + selection.func_74762_e("dimension"));
		} else {
			list.add("Right-click poles to connect");
		}
	}

	@Override
	public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean selected) {
		// Runs only on the client, only while this stack is selected, and only in the start's
		// dimension.
		if(!world.field_72995_K || !selected)
			return;

		NBTTagCompound tag = stack.func_77978_p();
		if(tag == null || !tag.func_150297_b(SELECTION, 10))
			return;

		NBTTagCompound selection = tag.func_74775_l(SELECTION);
		if(selection.func_74762_e("dimension") != world.field_73011_w.field_76574_g)
			return;

		Vec3 span = Vec3.func_72443_a(
				entity.field_70165_t - selection.func_74762_e("x"),
				entity.field_70163_u - selection.func_74762_e("y"),
				entity.field_70161_v - selection.func_74762_e("z"));
		// Distance is measured from the entity position to the stored block coordinates and then
		// truncated. For example, offsets 3, 4 and 0 give 5.0, shown as "5m".
		MainRegistry.proxy.displayTooltip((int) span.func_72433_c() + "m", 3);
	}
}
