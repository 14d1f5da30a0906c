/*
 * Registers the woodchipper with the recipe viewer. The constructor passes the block's display
 * name, the block and the woodchipper recipe table to the shared handler. loadTransferRects then
 * adds a clickable area on GUIWoodchipper that opens this handler's recipes.
 */
package com.selnera.handler.nei;

import codechicken.nei.recipe.TemplateRecipeHandler;

import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.gui.GUIWoodchipper;
import com.selnera.inventory.recipes.WoodchipperRecipes;

import java.awt.Rectangle;

public final class WoodchipperHandler extends NEIUniversalHandler {

    public WoodchipperHandler() {
        super(
                ModBlocks.machine_woodchipper.func_149732_F(),
                ModBlocks.machine_woodchipper,
                WoodchipperRecipes.getRecipes()
        );
    }

    @Override
    public String getKey() {
        return "ntmWoodchipper";
    }

    @Override
    public void loadTransferRects() {
        super.loadTransferRects();
        // The 40 by 16 area at 68,33 opens recipes under getKey, so the key here must match the
        // one getKey returns.
        transferRectsGui.add(
                new TemplateRecipeHandler.RecipeTransferRect(new Rectangle(68 , 33, 40, 16), getKey())
        );
        guiGui.add(GUIWoodchipper.class);
        TemplateRecipeHandler.RecipeTransferRectHandler.registerRectsToGuis(guiGui, transferRectsGui);
    }

}
