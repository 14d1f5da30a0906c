/*
 * Builds fixed-quantity ProcessRecipe values for a four-step iron chain: concentration makes
 * fines, pelletizing makes green pellets, induration hardens them and releases carbon dioxide, and
 * hydrogen reduction yields DRI and water. Gas inputs are derived from fixed mass ratios and
 * rounded up to whole gas units with ceilDiv, and the surplus gas mass is listed back as an
 * output.
 */
package com.selnera.realsim;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class SteelmakingProcesses {
	private SteelmakingProcesses() { }
	// Scales a mass by numerator/denominator, truncating toward zero.
	public static long ratio(long mass, String n, String d) { return BigDecimal.valueOf(mass).multiply(new BigDecimal(n)).divide(new BigDecimal(d),0,RoundingMode.DOWN).longValueExact(); }
	public static long oxideOxygen() { return ratio(22711000000000L,"47.9982","111.69"); }
	// Rounded down to a multiple of 8.
	public static long fluxCO2() { return (ratio(22711000000000L,"44.0095","100.0869") / 8) * 8; }
	private static long mass(String k,int n) { return ChemistryProcesses.mass(k,n); }
	/**
	 * The oxygen mass is multiplied by eight to match the eight-item batch; rounding up to whole
	 * units means more gas goes in than is needed, and mass(oxygen)-o returns that excess as
	 * OXYGEN_GAS output.
	 */
	public static ProcessRecipe concentrate() { long o=oxideOxygen()*8L; int oxygen=Math.toIntExact(PetroleumProcesses.ceilDiv(o,mass("OXYGEN_GAS",1))); return new ProcessRecipe("steel:oxidative_concentration",new String[]{"OXYGEN_GAS","SALT_WATER"},new int[]{oxygen,2},new int[]{0,0},"IRON_PREP_POWDER_ITEM",8,new String[]{"IRON_FINES_ITEM","FRESH_WATER","OXYGEN_GAS"},new long[]{mass("IRON_FINES_ITEM",8),mass("SALT_WATER",2),mass("OXYGEN_GAS",oxygen)-o},200,400000L,0L,20,false); }
	public static ProcessRecipe pelletize() { return new ProcessRecipe("steel:green_pellets",new String[]{"SALT_WATER"},new int[]{2},new int[]{0},new String[]{"IRON_FINES_ITEM","PELLET_LIMESTONE_ITEM","PELLET_CLAY_ITEM"},new int[]{8,1,1},new String[]{"IRON_GREEN_PELLET_ITEM"},new long[]{mass("IRON_GREEN_PELLET_ITEM",8)},200,400000L,0L,20,true); }
	public static ProcessRecipe harden() { return new ProcessRecipe("steel:pellet_induration",new String[]{},new int[]{},new int[]{},"IRON_GREEN_PELLET_ITEM",8,new String[]{"IRON_HARD_PELLET_ITEM","VENT_WATER","CARBONDIOXIDE"},new long[]{mass("IRON_HARD_PELLET_ITEM",8),mass("SALT_WATER",2),fluxCO2()},400,800000L,24000000L,1200,false); }
	/**
	 * h is scaled from the oxygen mass o; water carries o+h, and the unspent hydrogen mass(gas)-h
	 * comes back as gas.
	 */
	public static ProcessRecipe reduce() { long o=oxideOxygen()*8L, h=ratio(o,"6.04764","47.9982"); int gas=Math.toIntExact(PetroleumProcesses.ceilDiv(h,mass("HYDROGEN_GAS",1))); return new ProcessRecipe("steel:hydrogen_direct_reduction",new String[]{"HYDROGEN_GAS"},new int[]{gas},new int[]{0},"IRON_HARD_PELLET_ITEM",8,new String[]{"IRON_DRI_ITEM","FRESH_WATER","HYDROGEN_GAS"},new long[]{mass("IRON_DRI_ITEM",8),o+h,mass("HYDROGEN_GAS",gas)-h},600,800000L,32000000L,900,false); }
}
