package com.selnera.handler.imc;

import net.minecraft.item.ItemStack;

/** What an extended recipe viewer asks a handler for besides the plain recipe viewer's questions. */
public interface ICompatNHNEI {
	/** The machines that run the handler's recipes, shown as catalysts. */
	ItemStack[] getMachinesForRecipe();
	/** The id under which the viewer files the handler. */
	String getRecipeID();
	int getNEIMaxRecipesPerPage();
	/** Height of one recipe page in pixels. */
	int getNEIHandlerHeight();
}
