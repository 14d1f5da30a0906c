/*
 * Holds one substance's phase, measuring basis, mass per unit and lower heating value, and
 * precomputes its chemical energy per unit in microjoules.
 */
package com.selnera.realsim;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Map;

/** Physical fluid/item state measured in mass units of 1/MASS_UNITS_PER_KG kg. */
public final class PhysicalState{public static final long MASS_UNITS_PER_KG=22_711_000_000_000L;
 public enum Phase{SOLID,LIQUID,GAS,NOMINAL}
 public enum Basis{MATERIAL_ITEM,LIQUID_LITER,STANDARD_GAS_LITER,WATER_EQUIVALENT,NOMINAL}

 public final String substance;
 public final Phase phase;
 public final Basis basis;
 public final long massUnits;
 public final BigDecimal lhvJoulesPerKg;
 public final String thermalReference;
 public final BigDecimal sensibleJoulesPerKg;
 public final Map<String,BigDecimal>mixture;

 /**
  * lhv × massUnits × 1,000,000 / MASS_UNITS_PER_KG rounded down, or −1 when mass or LHV is
  * missing; a thousandth of a kilogram at 4.0e7 J/kg gives 4e10.
  */
 private final long chemicalMicrojoules;

 /**
  * A null mixture becomes an empty map and any other is wrapped read-only; energy past long range
  * makes longValueExact throw.
  */
 PhysicalState(String substance,Phase phase,Basis basis,long massUnits,BigDecimal lhv,String thermalReference,Map<String,BigDecimal>mixture){this(substance,phase,basis,massUnits,lhv,thermalReference,mixture,BigDecimal.ZERO);}PhysicalState(String substance,Phase phase,Basis basis,long massUnits,BigDecimal lhv,String thermalReference,Map<String,BigDecimal>mixture,BigDecimal sensibleJoulesPerKg){this.substance=substance;this.phase=phase;this.basis=basis;this.massUnits=massUnits;this.lhvJoulesPerKg=lhv;this.thermalReference=thermalReference;this.sensibleJoulesPerKg=sensibleJoulesPerKg;this.mixture=mixture==null?Collections.emptyMap():Collections.unmodifiableMap(mixture);this.chemicalMicrojoules=massUnits>0&&lhv!=null?lhv.multiply(BigDecimal.valueOf(massUnits)).multiply(BigDecimal.valueOf(1_000_000L)).divide(BigDecimal.valueOf(MASS_UNITS_PER_KG),0,RoundingMode.DOWN).longValueExact():-1;}

 public boolean isResolved(){return massUnits>0&&lhvJoulesPerKg!=null;}
 /**
  * Requires positive mass but not an LHV.
  */
 public double kilogramsPerUnit(){if(massUnits<=0)throw new IllegalStateException("Unresolved mass");return massUnits/(double)MASS_UNITS_PER_KG;}
 /**
  * Throws instead of returning the −1 stored for unresolved states.
  */
 public long chemicalMicrojoulesPerUnit(){if(!isResolved())throw new IllegalStateException("Unresolved physical substance: "+substance);return chemicalMicrojoules;}
}
