/*
 * Builds the default continuous process recipes for each petroleum machine and converts recipes to
 * and from a JSON "physical" object. defaults picks a machine branch, and each branch builds
 * recipes through separation or conversion, or constructs them directly. split, joules and ceilDiv
 * derive product masses and energy figures from each substance's resolved mass and LHV, and put
 * keys each recipe by its first input and applies forEquipment. write flattens a recipe's NBT form
 * into JSON primitives, and read rebuilds NBT from them before ProcessRecipe.read.
 */
package com.selnera.realsim;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

/** Default continuous petroleum process bills per machine. */
public final class PetroleumProcesses{private PetroleumProcesses(){}
 /**
  * Returns a fresh insertion-ordered map from input substance to recipe for machine m; an unknown
  * m matches no branch and yields an empty map. The vacuum branch calls defaults("refinery") for
  * each crude grade and copies the HOTOIL or HOTOIL_DS outputs and masses, with work scaled by the
  * crude's own mass and a flat heat figure.
  */
 public static Map<String,ProcessRecipe>defaults(String m){Map<String,ProcessRecipe>r=new LinkedHashMap<String,ProcessRecipe>();
  // In the hydro branch h is the smallest count of HYDROGEN_GAS units whose mass reaches mass/200
  // rounded up: a 1000-unit feed with 3-unit hydrogen gives ceilDiv(1000,200)=5 and
  // ceilDiv(5,3)=2, so total is 1006, split into 985 product and 21 SOURGAS. The alkyl branch
  // passes its utility figures as fixed numbers, not through joules.
  if(m.equals("heat")){for(String o:new String[]{"OIL","OIL_DS","CRACKOIL","CRACKOIL_DS"})put(r,separation(m,o,new String[]{"HOT"+o},new double[]{1.0},24,0,561000,350));}
  else if(m.equals("refinery")){for(String o:new String[]{"HOTOIL","HOTOIL_DS"})put(r,separation(m,o,new String[]{"LIGHTOIL","PETROLEUM","HEAVYOIL","NAPHTHA"},new double[]{0.35,0.02},24,36000,163000,350));for(String o:new String[]{"HOTCRACKOIL","HOTCRACKOIL_DS"})put(r,separation(m,o,new String[]{"NAPHTHA_CRACK","LIGHTOIL_CRACK","AROMATICS","UNSATURATEDS"},new double[]{0.15,0.25},24,36000,163000,350));}
  else if(m.equals("vacuum")){put(r,separation(m,"HEAVYOIL",new String[]{"HEAVYOIL_VACUUM","SMEAR","LIGHTOIL_VACUUM","LUBRICANT"},new double[]{0.50,0.25},12,40000,1360000,400));for(String o:new String[]{"OIL","OIL_DS"}){ProcessRecipe base=defaults("refinery").get("HOT"+o);put(r,new ProcessRecipe("vacuum:"+o,new String[]{o},new int[]{1},new int[]{2},null,0,base.outputs,base.productMass,100,joules(ProcessRecipe.resolved(o).massUnits,40000),1000000,400,true));}}
  else if(m.equals("fraction")){for(String o:new String[]{"LIGHTOIL","LIGHTOIL_DS","LIGHTOIL_CRACK","LIGHTOIL_VACUUM"})put(r,separation(m,o,new String[]{o.equals("LIGHTOIL_CRACK")?"DIESEL_CRACK":"DIESEL","KEROSENE"},new double[0],12,5000,440000,200));for(String o:new String[]{"HEAVYOIL","HEAVYOIL_VACUUM"})put(r,separation(m,o,new String[]{o.equals("HEAVYOIL")?"HEATINGOIL":"HEATINGOIL_VACUUM","BITUMEN"},new double[0],12,5000,740000,350));put(r,separation(m,"SMEAR",new String[]{"LUBRICANT","BITUMEN"},new double[0],12,5000,640000,300));put(r,separation(m,"OIL_COKER",new String[]{"HEATINGOIL"},new double[]{1.0},12,5000,440000,200));put(r,separation(m,"NAPHTHA_COKER",new String[]{"NAPHTHA_CRACK"},new double[]{1.0},12,5000,440000,200));}
  else if(m.equals("crack")){for(String o:new String[]{"OIL","OIL_DS","NAPHTHA","NAPHTHA_DS","NAPHTHA_COKER"})put(r,conversion(m,o,new String[]{o.startsWith("NAPHTHA")?"NAPHTHA_CRACK":o.equals("OIL_DS")?"CRACKOIL_DS":"CRACKOIL","PETROLEUM","PETCOKE_ITEM"},new double[]{0.85,0.10,0.05},12,50000,2000000,500));for(String o:new String[]{"HEAVYOIL","HEAVYOIL_VACUUM","BITUMEN","SMEAR","RECLAIMED"})put(r,conversion(m,o,new String[]{"CRACKOIL","PETROLEUM","PETCOKE_ITEM"},new double[]{0.70,0.05,0.25},12,50000,2000000,500));for(String o:new String[]{"DIESEL","DIESEL_CRACK","DIESEL_REFORM","DIESEL_CRACK_REFORM","HEATINGOIL","HEATINGOIL_VACUUM"})put(r,conversion(m,o,new String[]{"KEROSENE","PETROLEUM","PETCOKE_ITEM"},new double[]{0.80,0.15,0.05},12,50000,2000000,500));put(r,conversion(m,"KEROSENE",new String[]{"UNSATURATEDS","PETROLEUM","PETCOKE_ITEM"},new double[]{0.80,0.10,0.10},12,50000,3100000,500));put(r,conversion(m,"XYLENE",new String[]{"AROMATICS","PETROLEUM","PETCOKE_ITEM"},new double[]{0.70,0.05,0.25},12,50000,2000000,500));put(r,conversion(m,"REFORMATE",new String[]{"UNSATURATEDS","REFORMGAS","PETCOKE_ITEM"},new double[]{0.70,0.05,0.25},12,50000,2000000,500));put(r,conversion(m,"LPG",new String[]{"UNSATURATEDS","PETROLEUM","PETCOKE_ITEM"},new double[]{0.80,0.15,0.05},12,50000,2000000,500));}
  else if(m.equals("reform")){for(String o:new String[]{"NAPHTHA","NAPHTHA_DS","NAPHTHA_CRACK","NAPHTHA_COKER"})put(r,conversion(m,o,new String[]{"REFORMATE","REFORMGAS","HYDROGEN_GAS"},new double[]{0.94,0.045,0.015},12,100000,2600000,500));}
  else if(m.equals("hydro")){String[]in=new String[]{"OIL","CRACKOIL","NAPHTHA","DIESEL_CRACK","DIESEL_CRACK_REFORM","COALOIL"},out=new String[]{"OIL_DS","CRACKOIL_DS","NAPHTHA_DS","DIESEL","DIESEL_REFORM","OIL_DS"};for(int i=0;i<in.length;i++){long mass=ProcessRecipe.resolved(in[i]).massUnits;int h=Math.toIntExact(ceilDiv(ceilDiv(mass,200L),ProcessRecipe.resolved("HYDROGEN_GAS").massUnits));long total=mass+h*ProcessRecipe.resolved("HYDROGEN_GAS").massUnits;put(r,new ProcessRecipe(m+":"+in[i],new String[]{in[i],"HYDROGEN_GAS"},new int[]{1,h},new int[]{0,1},null,0,new String[]{out[i],"SOURGAS"},split(total,new double[]{0.98,0.02}),100,joules(mass,100000),joules(mass,400000),350,false));}}
  else if(m.equals("alkyl")){long total=ProcessRecipe.resolved("UNSATURATEDS").massUnits*1000L+ProcessRecipe.resolved("LPG").massUnits;put(r,new ProcessRecipe("alkyl:UNSATURATEDS",new String[]{"UNSATURATEDS","LPG"},new int[]{1000,1},new int[]{0,0},null,0,new String[]{"REFORMATE","REFORMGAS"},split(total,new double[]{0.98,0.02}),400,50000,100000,100,false));}
  else if(m.equals("coker")){for(String o:new String[]{"HEAVYOIL","HEAVYOIL_VACUUM","SMEAR","BITUMEN"})put(r,conversion(m,o,new String[]{"OIL_COKER","GAS_COKER","PETCOKE_ITEM"},new double[]{0.75,0.05,0.20},6,20000,3300000,500));put(r,conversion(m,"RECLAIMED",new String[]{"NAPHTHA_COKER","GAS_COKER","SALT_WATER","PETCOKE_ITEM"},new double[]{0.70,0.03,0.05,0.22},6,20000,3300000,500));put(r,conversion(m,"COALCREOSOTE",new String[]{"NAPHTHA_COKER","GAS_COKER","SALT_WATER","PETCOKE_ITEM"},new double[]{0.40,0.05,0.35,0.20},6,20000,3300000,500));}
  // A later put with the same first input overwrites the earlier recipe but keeps its original map
  // position.
  return r;
 }
 /**
  * The equipment id is the text before the first colon of the recipe id, so an id without a colon
  * makes substring throw.
  */
 private static void put(Map<String,ProcessRecipe>m,ProcessRecipe r){m.put(r.inputs[0],forEquipment(r.id.substring(0,r.id.indexOf(':')),r));}

 /**
  * Only refinery, vacuum, fraction, crack, reform, hydro and alkyl get electricallyDriven; any
  * other id returns r unchanged.
  */
 public static ProcessRecipe forEquipment(String id,ProcessRecipe r){return id.equals("refinery")||id.equals("vacuum")||id.equals("fraction")||id.equals("crack")||id.equals("reform")||id.equals("hydro")||id.equals("alkyl")?r.electricallyDriven():r;}
 /**
  * Reuses a HEAVYOIL separation, then adds four LPG as a second input that leaves unchanged as a
  * fourth output, passes 400 instead of 1200/6, and halves work and heat; forEquipment is not
  * applied.
  */
 public static ProcessRecipe lubricantBaseOil(){ProcessRecipe r=separation("chem_base_oil","HEAVYOIL",new String[]{"HEATINGOIL","LUBRICANT","BITUMEN"},new double[]{0.10},6,40000,1360000,350);return new ProcessRecipe(r.id,new String[]{"HEAVYOIL","LPG"},new int[]{1,4},new int[]{0,0},null,0,new String[]{"HEATINGOIL","LUBRICANT","BITUMEN","LPG"},new long[]{r.productMass[0],r.productMass[1],r.productMass[2],ProcessRecipe.resolved("LPG").massUnits*4},400,r.workQuanta/2,r.heatQuanta/2,r.temperatureC,true);}
 /**
  * Ceiling division for a ≥ 0 and b > 0: 401 and 200 give 1+400/200 = 3, and a zero numerator
  * returns 0 without dividing.
  */
 public static long ceilDiv(long a,long b){return a==0?0:1+(a-1)/b;}
 /**
  * Computes massUnits × joulesPerKg / MASS_UNITS_PER_KG rounded up to whole joules; one kilogram
  * of units at 40000 gives 40000, and a result past long range throws.
  */
 public static long joules(long massUnits,long joulesPerKg){return BigDecimal.valueOf(massUnits).multiply(BigDecimal.valueOf(joulesPerKg)).divide(BigDecimal.valueOf(PhysicalState.MASS_UNITS_PER_KG),0,RoundingMode.CEILING).longValueExact();}
 /**
  * Every share but the last is total × fraction truncated toward zero, and the last takes the
  * remainder, so parts sum to total and the last fraction is never read: 1000 with
  * {0.85,0.10,0.05} gives 850, 100, 50.
  */
 public static long[] split(long total,double[]fixed){long[]r=new long[fixed.length];long used=0;for(int i=0;i<r.length-1;i++){r[i]=BigDecimal.valueOf(total).multiply(BigDecimal.valueOf(fixed[i])).longValue();used=Math.addExact(used,r[i]);}r[r.length-1]=total-used;return r;}
 /**
  * Splits one unit of input by fixed fractions, scales work and heat by the input mass through
  * joules, and passes 1200/tpm (12 gives 100).
  */
 private static ProcessRecipe conversion(String m,String input,String[]outputs,double[]fractions,int tpm,long work,long heat,int temp){long mass=ProcessRecipe.resolved(input).massUnits;return new ProcessRecipe(m+":"+input,new String[]{input},new int[]{1},new int[]{0},null,0,outputs,split(mass,fractions),1200/tpm,joules(mass,work),joules(mass,heat),temp,false);}
 /**
  * The first outputs.length−2 products take fixed shares, each subtracting its energy from the
  * input's; the last two share the remaining mass so that, weighted by their LHVs, they carry the
  * remaining energy, rounded half up. Equal LHVs for those two make divide throw. Heat and
  * refinery pass work and heat unscaled. HOTOIL refinery products are reordered to heavy oil,
  * naphtha, light oil, petroleum, with _DS names substituted after masses were solved using the
  * plain names' LHVs.
  */
 private static ProcessRecipe separation(String m,String input,String[]outputs,double[]fixed,int tpm,long work,long heat,int temp){long total=ProcessRecipe.resolved(input).massUnits;long used=total;long[]masses=new long[outputs.length];BigDecimal energy=ProcessRecipe.energy(input,total);if(outputs.length==1)masses[0]=total;else{for(int i=0;i<outputs.length-2;i++){masses[i]=BigDecimal.valueOf(total).multiply(BigDecimal.valueOf(fixed[i])).longValueExact();used-=masses[i];energy=energy.subtract(ProcessRecipe.energy(outputs[i],masses[i]));}int a=outputs.length-2,b=outputs.length-1;BigDecimal la=ProcessRecipe.resolved(outputs[a]).lhvJoulesPerKg,lb=ProcessRecipe.resolved(outputs[b]).lhvJoulesPerKg;masses[a]=energy.multiply(BigDecimal.valueOf(PhysicalState.MASS_UNITS_PER_KG)).subtract(BigDecimal.valueOf(used).multiply(lb)).divide(la.subtract(lb),0,RoundingMode.HALF_UP).longValueExact();masses[b]=used-masses[a];}boolean liquid=m.equals("refinery")||m.equals("heat");if(m.equals("refinery")&&input.startsWith("HOTOIL")){outputs=new String[]{outputs[2],input.endsWith("_DS")?"NAPHTHA_DS":outputs[3],input.endsWith("_DS")?"LIGHTOIL_DS":outputs[0],outputs[1]};masses=new long[]{masses[2],masses[3],masses[0],masses[1]};}return new ProcessRecipe(m+":"+input,new String[]{input},new int[]{1},new int[]{0},null,0,outputs,masses,1200/tpm,liquid?work:joules(total,work),liquid?heat:joules(total,heat),temp,true);} 
 /**
  * A missing "physical" member throws IllegalArgumentException; otherwise its members pass through
  * NbtJson into NBT for ProcessRecipe.read.
  */
 public static ProcessRecipe read(JsonObject o){if(!o.has("physical"))throw new IllegalArgumentException("Phase 5C petroleum JSON requires a physical bill; regenerate defaults or supply massUnits, utilities and duration");JsonObject p=o.getAsJsonObject("physical");NbtJson nbt=new NbtJson(p);return ProcessRecipe.read(nbt.nbt);}
 // NBT tag ids: 8 = string, 1 = byte (boolean); everything else is written as a long
 public static void write(ProcessRecipe r,JsonWriter x)throws IOException{NBTTagCompound n=new NBTTagCompound();r.write(n);x.name("physical").beginObject();for(Object k:n.func_150296_c()){String key=(String)k;x.name(key);byte t=n.func_74781_a(key).func_74732_a();if(t==8)x.value(n.func_74779_i(key));else if(t==1)x.value(n.func_74767_n(key));else x.value(n.func_74763_f(key));}x.endObject();}
 /**
  * Reverses write's type rule: strings become string tags, booleans boolean tags, and every other
  * primitive a long; a non-primitive member makes getAsJsonPrimitive throw.
  */
 private static final class NbtJson{final NBTTagCompound nbt=new NBTTagCompound();NbtJson(JsonObject s){for(Map.Entry<String,JsonElement>e:s.entrySet()){String k=e.getKey();JsonPrimitive p=e.getValue().getAsJsonPrimitive();if(p.isString())nbt.func_74778_a(k,p.getAsString());else if(p.isBoolean())nbt.func_74757_a(k,p.getAsBoolean());else nbt.func_74772_a(k,p.getAsLong());}}}
}
