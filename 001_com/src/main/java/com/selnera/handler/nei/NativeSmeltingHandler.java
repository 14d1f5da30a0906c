/*
 * Builds NEI recipe rows that show every loaded furnace smelting recipe on each of this mod's
 * furnace machines. The row builder reads the vanilla furnace recipe map and skips entries where
 * NEISafe rejects the input or the output. It copies each input at a stack size of 1 and passes it
 * to add once per machine, with fixed timing and condition text. The finished list is unmodifiable
 * and is reused while the map's size still equals recipeCount.
 */
package com.selnera.handler.nei;

import com.selnera.blocks.ModBlocks;
import com.selnera.items.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;

public class NativeSmeltingHandler extends ProcessInfoHandler {
	/**
	 * Shared by all handler instances and null until the first build; because it is unmodifiable,
	 * callers cannot change the rows in it.
	 */
	private static List<Process> cache;
	/**
	 * Holds the map size of the last build, and -1 before any build; a build also happens whenever
	 * cache is null.
	 */
	private static int recipeCount=-1;
	@Override public String getRecipeName(){return "Furnace Smelting";}
	@Override public String getOverlayIdentifier(){return "ntmNativeSmelting";}
	/**
	 * Every lookup goes through the class-locked snapshot, so concurrent callers never build the
	 * list at the same time.
	 */
	@Override protected List<Process> processes(){return snapshot();}
	/**
	 * Lists the same eight blocks that snapshot writes rows for.
	 */
	@Override protected Block[] machineBlocks(){return new Block[]{ModBlocks.machine_furnace_brick_off,ModBlocks.furnace_iron,ModBlocks.furnace_steel,ModBlocks.machine_electric_furnace_off,ModBlocks.machine_arc_furnace_off,ModBlocks.machine_nuke_furnace_off,ModBlocks.machine_rtg_furnace_off,ModBlocks.machine_microwave};}
	// Rebuilds the cached rows only when the furnace recipe count has changed
	private static synchronized List<Process> snapshot(){Map<ItemStack,ItemStack> recipes=FurnaceRecipes.func_77602_a().func_77599_b(); if(cache!=null&&recipeCount==recipes.size())return cache; List<Process> rows=new ArrayList<>(); for(Map.Entry<ItemStack,ItemStack>entry:recipes.entrySet()){if(!NEISafe.isValid(entry.getKey())||!NEISafe.isValid(entry.getValue()))continue;ItemStack input=entry.getKey().func_77946_l();input.field_77994_a=1;add(rows,ModBlocks.machine_furnace_brick_off,input,entry.getValue(),"200 progress / fuel-dependent material burn speed ticks","Solid fuel, breathable air; ash accumulates");add(rows,ModBlocks.furnace_iron,input,entry.getValue(),"160 ticks base; speed/power upgrades alter operation","Solid fuel required; output room can pause work");add(rows,ModBlocks.furnace_steel,input,entry.getValue(),"40,000 heat-work units per lane; three parallel lanes","Rate depends on imported heat; no fixed cycle time");add(rows,ModBlocks.machine_electric_furnace_off,input,entry.getValue(),"100 ticks base (5 s); upgrades alter time/draw","Electrical heating; native operating-power bill applies");add(rows,ModBlocks.machine_arc_furnace_off,input,entry.getValue(),"20 ticks / item","Small arc furnace: vanilla smelting, electricity and three electrodes required");add(rows,ModBlocks.machine_nuke_furnace_off,input,entry.getValue(),"25 ticks / item","Dedicated nuclear fuel charge required");add(rows,ModBlocks.machine_rtg_furnace_off,input,entry.getValue(),"1,000 progress / isotope heat per tick","RTG pellets supply heat; output depends on source decay");if(input.func_77973_b()instanceof ItemFood||entry.getValue().func_77973_b()instanceof ItemFood)add(rows,ModBlocks.machine_microwave,input,entry.getValue(),"300 timer units; speed setting advances 2*speed/tick","Food input or food output only; requires electricity");} cache=Collections.unmodifiableList(rows); recipeCount=recipes.size(); return cache;}
	/**
	 * Only the arc furnace gets a second input slot holding 3 arc electrodes. So a recipe with no
	 * food yields 7 rows, and one whose input or output is ItemFood also gets a microwave row, for
	 * 8 in all.
	 */
	private static void add(List<Process> rows,Block machine,ItemStack input,ItemStack output,String time,String conditions){boolean arc=machine==ModBlocks.machine_arc_furnace_off;ItemStack[][]feed=arc?inputs(input,new ItemStack(ModItems.arc_electrode,3)):inputs(input);rows.add(new Process(machine,feed,new ItemStack[]{output},"Loaded furnace registry; quantities shown are per item",time,conditions,arc?"Three electrodes are required hardware; native processing retains them":"Fuel/heat requirements are separate utilities"));}
}
