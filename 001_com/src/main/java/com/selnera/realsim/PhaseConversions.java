/*
 * Registers compressor recipes that move fluids between liquid and gas or between pressure levels,
 * plus decompression recipes. register sends hydrogen, oxygen and nitrogen through pair and a gas
 * list through conversion directly, and conversion sizes every recipe from PhysicalRegistry unit
 * masses.
 */
package com.selnera.realsim;

import com.selnera.inventory.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.CompressorRecipes;
import com.selnera.util.Tuple;

/** Registers compressor recipes for phase changes, gas compression and venting. */
public final class PhaseConversions {private PhaseConversions(){}
 public static void register(){pair(Fluids.HYDROGEN,Fluids.HYDROGEN_GAS,4.0e6,3.6e7);pair(Fluids.OXYGEN,Fluids.OXYGEN_GAS,4.0e5,1.0e6);pair(Fluids.NITROGEN,Fluids.NITROGEN_GAS,4.0e5,1.0e6);for(FluidType gas:new FluidType[]{Fluids.AIR,Fluids.AIR_HEATED,Fluids.AIRBLAST,Fluids.GAS,Fluids.PETROLEUM,Fluids.SYNGAS,Fluids.REFORMGAS,Fluids.SOURGAS,Fluids.GAS_COKER,Fluids.BIOGAS,Fluids.UNSATURATEDS,Fluids.HYDROGEN_SULFIDE}){conversion(gas,0,gas,1,1000,0.0,1e5*Math.log(10.0)/0.7);CompressorRecipes.CompressorRecipe r=new CompressorRecipes.CompressorRecipe(1000,new FluidStack(gas,1000,0),1);r.workQuanta=1000;r.massConversion=true;CompressorRecipes.decompressions.put(gas,r);}}
 private static void pair(FluidType liquid,FluidType gas,double warming,double flashing){conversion(liquid,0,gas,0,1,warming);conversion(gas,0,gas,1,1000,0.0,1e5*Math.log(10.0)/0.7);
  // oneMbar is the count of gas units whose mass at least equals one liquid unit: liquid 10 and
  // gas 3 give ceil(3.33) = 4.
  int oneMbar=(int)Math.ceil((double)PhysicalRegistry.get(liquid.getName()).massUnits/PhysicalRegistry.get(gas.getName()).massUnits);conversion(gas,1,liquid,0,oneMbar,flashing);
  // Decompression yields 1000 units at level 0 for workQuanta 1000, keyed by the gas.
  CompressorRecipes.CompressorRecipe d=new CompressorRecipes.CompressorRecipe(1000,new FluidStack(gas,1000,0),1);d.workQuanta=1000;d.massConversion=true;CompressorRecipes.decompressions.put(gas,d);}
 private static void conversion(FluidType in,int inP,FluidType out,int outP,int inMb,double heat){conversion(in,inP,out,outP,inMb,heat,0);}
 /**
  * maxOut is one more than the whole output units the input mass fills; work is 2 × (work + input
  * kilograms × heat) rounded up, at least 1, with 2.2711e13 equal to MASS_UNITS_PER_KG. A repeated
  * input and level key replaces the earlier recipe.
  */
 private static void conversion(FluidType in,int inP,FluidType out,int outP,int inMb,double heat,double work){long inU=Math.multiplyExact(PhysicalRegistry.get(in.getName()).massUnits,inMb);int maxOut=(int)(1L+inU/PhysicalRegistry.get(out.getName()).massUnits);long wq=(long)Math.ceil(2.0*(work+inU/2.2711e13*heat));CompressorRecipes.CompressorRecipe r=new CompressorRecipes.CompressorRecipe(inMb,new FluidStack(out,maxOut,outP),1);r.workQuanta=Math.max(1,wq);r.massConversion=true;CompressorRecipes.recipes.put(new Tuple.Pair<>(in,inP),r);}
}
