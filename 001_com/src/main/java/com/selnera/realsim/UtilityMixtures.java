/*
 * Adopts physical states for a set of working liquids, slurries and parts, then builds process
 * recipes whose output masses come from input masses. The small helpers wrap key lookup, unit-mass
 * lookup, exact rounded-down ratio scaling and rounded-up unit counts. blend makes plain mixing
 * recipes in which all input mass goes to one output. The other builders split one batch between a
 * product and balancing byproducts so that the outputs add up to the inputs. defaults and mixers
 * collect these recipes into ordered maps.
 */
package com.selnera.realsim;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UtilityMixtures {
    private UtilityMixtures() {}
    private static String i(String id) { return SpecialistProcesses.key(id); }
    private static long m(String id, int q) { return ChemistryProcesses.mass(id, q); }
    /**
     * Computes q * n / d from decimal strings, rounding down, so r(1000,"1",".30") = 3333.
     * longValueExact throws ArithmeticException when the result does not fit a long.
     */
    private static long r(long q, String n, String d) { return new BigDecimal(q).multiply(new BigDecimal(n)).divide(new BigDecimal(d), 0, RoundingMode.DOWN).longValueExact(); }
    /**
     * Returns the smallest count of x units whose mass reaches m. toIntExact throws when the count
     * exceeds int range.
     */
    private static int q(String x, long m) { return Math.toIntExact(PetroleumProcesses.ceilDiv(m, m(x,1))); }
    /**
     * The per-liter value is the density string times 22711000000000 and must come out as an exact
     * long. h is passed through unchanged.
     */
    private static void state(String f, String d, String h, String description) { PhysicalRegistry.adopt(f, new PhysicalState(f, PhysicalState.Phase.LIQUID, PhysicalState.Basis.LIQUID_LITER, new BigDecimal(d).multiply(BigDecimal.valueOf(22711000000000L)).longValueExact(), new BigDecimal(h), description, null)); }

    static void registerAssays() {
        state("BLOOD","1.06","0","biological nonfuel working liquid; nutrient energy not calibrated");
        state("SEEDSLURRY","1","0","wet biological nonfuel slurry; nutrient energy not calibrated");
        state("SALIENT","1.03","0","fictional 1:1 volume biological blend, not a new chemical species");
        state("EGG","1.06","0","1 kg recycled ligand plus 60 g whole egg per reference L; food energy uncalibrated");
        state("SAS3","1.2","0","fictional acid precursor; no chemical fuel credit");
        state("SCHRABIDIC","1.2","0","fictional charged oxidizing liquor; carrier and matrix retained");
        state("SMILK","1.03","0","fruit/milk food mixture; nutrient energy not calibrated");
        // One emulsion unit is credited half the mass of a lubricant unit plus a water unit. The
        // lubricant's energy is spread over that whole pair mass, so the water dilutes the energy
        // per mass.
        BigDecimal oh=ProcessRecipe.energy("LUBRICANT",m("LUBRICANT",1)); long w=m("LUBRICANT",1)+m("FRESH_WATER",1);
        PhysicalRegistry.adopt("ELBOWGREASE", new PhysicalState("cleaning_emulsion", PhysicalState.Phase.LIQUID, PhysicalState.Basis.LIQUID_LITER, w/2, oh.multiply(BigDecimal.valueOf(22711000000000L)).divide(BigDecimal.valueOf(w),18,RoundingMode.DOWN), "1:1 reference-volume oil/water emulsion, no synthesis from gases", null));
        state("HTCO4","1.2","0","30 wt% contained pertechnetic acid aqueous process liquor");
        state("MINSOL","1.5","0","2:1 mineral/water mass slurry, not an acid solution");
        state("REDMUD","1.4","0","10 kg Duna fines + 4 kg water per ten reference L; no free iron output");
        state("DICYANOACETYLENE","1","30000000","25 C reference liquid; adopted LHV, endothermic chemical formation is paid separately");
        state("SCUTTERBLOOD","1.25","0","fictional retained acid/tissue extract; includes all feed carrier");
        // Both block ids receive the same "10" solid entry.
        for (String s: new String[]{"block.ore_mineral","block.duna_sands"}) SpecialistProcesses.solid(s,"10");
        SpecialistProcesses.solid("scuttertail",".1");
        PhysicalRegistry.adopt("GLASS_PANE_ITEM", new PhysicalState("thin_glass_pane", PhysicalState.Phase.SOLID, PhysicalState.Basis.MATERIAL_ITEM, 2_271_100_000_000L, BigDecimal.ZERO, "adopted fabrication pane parcel", null));
        PhysicalRegistry.adopt("CARBON_WIRE_ITEM", new PhysicalState("carbon_wire", PhysicalState.Phase.SOLID, PhysicalState.Basis.MATERIAL_ITEM, 2_838_875_000_000L, new BigDecimal("32800000"), "native fine wire = one eighth ingot-equivalent", null));
        // Each tube item weighs one eighth of the summed pane, wire, polymer and neon unit masses.
        // Only the wire and polymer energy is counted, spread over that total mass.
        long tube=m("GLASS_PANE_ITEM",1)+m("CARBON_WIRE_ITEM",1)+m("POLYMER_ITEM",1)+m("NEON",1); PhysicalRegistry.adopt(i("circuit@0"), new PhysicalState("sealed_neon_tube", PhysicalState.Phase.SOLID, PhysicalState.Basis.MATERIAL_ITEM, tube/8, ProcessRecipe.energy("CARBON_WIRE_ITEM",m("CARBON_WIRE_ITEM",1)).add(ProcessRecipe.energy("POLYMER_ITEM",m("POLYMER_ITEM",1))).multiply(BigDecimal.valueOf(22711000000000L)).divide(BigDecimal.valueOf(tube),18,RoundingMode.DOWN), "eight tubes per 1 standard L neon charge plus weighed enclosure", null));
        PhysicalRegistry.adopt("CHOLESTEROL", new PhysicalState("cholesterol_equivalent", PhysicalState.Phase.LIQUID, PhysicalState.Basis.NOMINAL, 22_711_000_000L, BigDecimal.ZERO, "one gram recovered sterol-equivalent/count; biological energy remains uncalibrated", null));
        PhysicalRegistry.adopt("VENT_NOX", new PhysicalState("nitrogen_dioxide", PhysicalState.Phase.GAS, PhysicalState.Basis.STANDARD_GAS_LITER, 46_005_500_000L, BigDecimal.ZERO, "explicit oxidizing-process rejected offgas", null));
        SpecialistProcesses.solid("nugget_technetium",".111111111111111111");
    }

    private static ProcessRecipe bill(String id,String[] f,int[] fq,String[] s,int[] sq,Map<String,Long> out,int ticks,long p,long h,int temperature) { return SpecialistProcesses.bill(id,f,fq,s,sq,out,ticks,p,h,temperature); }

    public static ProcessRecipe blend(String output, String[] f,int[] fq,String[] s,int[] sq) {
        // The output weighs exactly the sum of every fluid and solid input. Example: the SALIENT
        // output equals one SEEDSLURRY unit plus one BLOOD unit.
        long in=0; for(int i=0;i<f.length;i++) in+=m(f[i],fq[i]); for(int i=0;i<s.length;i++) in+=m(s[i],sq[i]); Map<String,Long> out=new LinkedHashMap<>(); out.put(output,in);
        // Every blend uses 2400 ticks, temperature 20 and the fixed 120_000 and 0 arguments.
        // ELBOWGREASE is rebatched by 8, MINSOL and REDMUD by 2, and all others by 1.
        return bill("working_preparation_"+output,f,fq,s,sq,out,2400,120_000,0,20).rebatch(output.equals("ELBOWGREASE")?8:(output.equals("MINSOL")||output.equals("REDMUD"))?2:1);
    }
    /**
     * LinkedHashMap keeps the recipes in the order they are put below.
     */
    public static Map<String,ProcessRecipe> mixers() { Map<String,ProcessRecipe> x=new LinkedHashMap<>();
        x.put("SALIENT",blend("SALIENT",new String[]{"SEEDSLURRY","BLOOD"},new int[]{1,1},new String[0],new int[0]));
        x.put("EGG",blend("EGG",new String[]{"RADIOSOLVENT"},new int[]{1},new String[]{i("vanilla.egg")},new int[]{1}));
        x.put("SCHRABIDIC",blend("SCHRABIDIC",new String[]{"SAS3","PEROXIDE"},new int[]{4,3},new String[]{"CHARGED_MATRIX_ITEM"},new int[]{1}));
        x.put("SMILK",blend("SMILK",new String[]{"MILK"},new int[]{1},new String[]{i("strawberry")},new int[]{4}));
        x.put("ELBOWGREASE",blend("ELBOWGREASE",new String[]{"LUBRICANT","FRESH_WATER"},new int[]{1,1},new String[0],new int[0]));
        x.put("MINSOL",blend("MINSOL",new String[]{"FRESH_WATER"},new int[]{5},new String[]{i("block.ore_mineral")},new int[]{1}));
        x.put("REDMUD",blend("REDMUD",new String[]{"SALT_WATER"},new int[]{4},new String[]{i("block.duna_sands")},new int[]{1}));
        x.put("SCUTTERBLOOD",blend("SCUTTERBLOOD",new String[]{"HCL"},new int[]{1},new String[]{i("scuttertail")},new int[]{1}));
        return x; }

    /**
     * The output mass matches the tube sum in registerAssays, which at tube/8 per item equals
     * eight tubes.
     */
    public static ProcessRecipe neonTubes() { Map<String,Long> out=new LinkedHashMap<>(); out.put(i("circuit@0"),m("GLASS_PANE_ITEM",1)+m("CARBON_WIRE_ITEM",1)+m("POLYMER_ITEM",1)+m("NEON",1));
        return bill("neon_tube_filling",new String[]{"NEON"},new int[]{1},new String[]{"GLASS_PANE_ITEM","CARBON_WIRE_ITEM","POLYMER_ITEM"},new int[]{1,1,1},out,1200,60_000,0,20); }
    /**
     * Every quantity scales from one nugget's mass t by a fixed ratio, rounded down. Nitric acid
     * is drawn in whole units that cover nitricSolution, and the unused part comes back as
     * NITRIC_ACID. Water takes what is left, so the outputs total t plus the acid units plus one
     * water unit.
     */
    public static ProcessRecipe technetium() { long t=m(i("nugget_technetium"),1),acid=r(t,"441.08988","98.9062508"),nitricSolution=r(acid,"1",".65"),htco4=r(t,"163.9117908","98.9062508"),sol=r(htco4,"1",".30"),nox=r(t,"322.0385","98.9062508"); int acids=q("NITRIC_ACID",nitricSolution); Map<String,Long> out=new LinkedHashMap<>(); out.put("HTCO4",sol); out.put("NITRIC_ACID",m("NITRIC_ACID",acids)-nitricSolution); out.put("FRESH_WATER",t+nitricSolution+m("FRESH_WATER",1)-sol-nox); out.put("VENT_NOX",nox);
        return bill("contained_pertechnetate_oxidation",new String[]{"NITRIC_ACID","FRESH_WATER"},new int[]{acids,1},new String[]{i("nugget_technetium")},new int[]{1},out,2400,100_000,200_000,80); }
    /**
     * The product mass is the consumed mass scaled by a fixed ratio and rounded down. HYDROGEN_GAS
     * takes the rest, so the two outputs sum to both 200-unit inputs.
     */
    public static ProcessRecipe dicyanoacetylene() { long consumed=m("UNSATURATEDS",200),n=m("AMMONIA",200),d=r(consumed,"76.0562","56.10632"); Map<String,Long> out=new LinkedHashMap<>(); out.put("DICYANOACETYLENE",d); out.put("HYDROGEN_GAS",consumed+n-d);
        return bill("endothermic_carbon_nitrogen_condensation",new String[]{"UNSATURATEDS","AMMONIA"},new int[]{200,200},new String[0],new int[0],out,3600,200_000,10_000_000,1200); }
    /**
     * Cholesterol is one hundredth of the egg item's mass, rounded down. The solvent is returned
     * whole and the residue takes the remainder, so the outputs sum to one EGG unit.
     */
    public static ProcessRecipe eggSeparation() { long e=m("EGG",1),f=m("RADIOSOLVENT",1),c=m(i("vanilla.egg"),1)/100; Map<String,Long> out=new LinkedHashMap<>(); out.put("CHOLESTEROL",c); out.put("RADIOSOLVENT",f); out.put(i("process_residue"),e-f-c);
        return bill("biological_ligand_recovery",new String[]{"EGG"},new int[]{1},new String[0],new int[0],out,2400,100_000,100_000,80); }
    /**
     * Recipes are keyed by fixed integers in insertion order, and each call runs every builder
     * again.
     */
    public static Map<Integer,ProcessRecipe> defaults() { Map<Integer,ProcessRecipe> x=new LinkedHashMap<>(); x.put(1073,neonTubes()); x.put(1197,technetium()); x.put(1198,dicyanoacetylene()); x.put(1199,eggSeparation()); return x; }
}
