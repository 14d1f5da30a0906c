/*
 * Keeps ore names per material and ties the mod's items to them. registerOres calls reg once per
 * item, and each call writes to two shared tables: the Forge ore dictionary and
 * Mats.materialEntries. A DictFrame builds names from only the material's first name, while reg
 * registers an item under every name the material has, so the frames cover only part of the
 * registered names.
 */
package com.selnera.inventory;

import com.selnera.inventory.RecipesCommon.ComparableStack;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.Mats.MaterialStack;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.items.ModItems;

import java.util.Collections;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/** The mod's ore dictionary names, and the registration of its material items under them. */
public class OreDictManager {

	public static final DictFrame U = new DictFrame(Mats.MAT_URANIUM);
	public static final DictFrame U233 = new DictFrame(Mats.MAT_U233);

	/** The names of one material in its shapes. */
	public static class DictFrame {

		private final String name;

		public DictFrame(NTMMaterial material) {
			// Only the first entry of names is kept, so a material needs at least one name or this
			// throws.
			this.name = material.names[0];
		}

		public String ingot() { return MaterialShapes.INGOT.prefix + name; }
	}

	/** Registers the mod's ingots and plates under their ore names and as made of their material. */
	public static void registerOres() {
		// Steel, titanium and the combine material each appear twice, once as an ingot and once as
		// a plate, with a different item each time.
		reg(ModItems.ingot_uranium, Mats.MAT_URANIUM, MaterialShapes.INGOT);
		reg(ModItems.ingot_u233, Mats.MAT_U233, MaterialShapes.INGOT);
		reg(ModItems.ingot_steel, Mats.MAT_STEEL, MaterialShapes.INGOT);
		reg(ModItems.ingot_titanium, Mats.MAT_TITANIUM, MaterialShapes.INGOT);
		reg(ModItems.ingot_tungsten, Mats.MAT_TUNGSTEN, MaterialShapes.INGOT);
		reg(ModItems.ingot_desh, Mats.MAT_DESH, MaterialShapes.INGOT);
		reg(ModItems.ingot_saturnite, Mats.MAT_SATURN, MaterialShapes.INGOT);
		reg(ModItems.ingot_combine_steel, Mats.MAT_CMB, MaterialShapes.INGOT);
		reg(ModItems.ingot_dineutronium, Mats.MAT_DNT, MaterialShapes.INGOT);
		reg(ModItems.plate_iron, Mats.MAT_IRON, MaterialShapes.PLATE);
		reg(ModItems.plate_steel, Mats.MAT_STEEL, MaterialShapes.PLATE);
		reg(ModItems.plate_stainless, Mats.MAT_STAINLESS, MaterialShapes.PLATE);
		reg(ModItems.plate_dura_steel, Mats.MAT_DURA, MaterialShapes.PLATE);
		reg(ModItems.plate_gunmetal, Mats.MAT_GUNMETAL, MaterialShapes.PLATE);
		reg(ModItems.plate_weaponsteel, Mats.MAT_WEAPONSTEEL, MaterialShapes.PLATE);
		reg(ModItems.plate_combine_steel, Mats.MAT_CMB, MaterialShapes.PLATE);
		reg(ModItems.plate_titanium, Mats.MAT_TITANIUM, MaterialShapes.PLATE);
		reg(ModItems.plate_aluminium, Mats.MAT_ALUMINIUM, MaterialShapes.PLATE);
		reg(ModItems.plate_copper, Mats.MAT_COPPER, MaterialShapes.PLATE);
		reg(ModItems.plate_lead, Mats.MAT_LEAD, MaterialShapes.PLATE);
		reg(ModItems.plate_nickel, Mats.MAT_NICKEL, MaterialShapes.PLATE);
	}

	private static void reg(Item item, NTMMaterial material, MaterialShapes shape) {
		// Each name gets the shape's prefix, so a material with two names puts this item under two
		// ore names; the stack has a count of one and damage 0.
		for(String name : material.names) OreDictionary.registerOre(shape.prefix + name, new ItemStack(item));
		// As ComparableStack.equals shows, the key ignores count and matches damage 0 only.
		Mats.materialEntries.put(new ComparableStack(item), Collections.singletonList(new MaterialStack(material, shape.q(1))));
	}
}
