package com.selnera.inventory.fluid.trait;

/** A fuel for engines and turbines, sorted by grade. */
public class FT_Combustible extends FluidTrait {

	public enum FuelGrade { LOW, MEDIUM, HIGH, AERO, GAS }

	private final FuelGrade grade;

	public FT_Combustible(FuelGrade grade) {
		this.grade = grade;
	}

	public FuelGrade getGrade() { return grade; }

	@Override public String info() { return "Combustible fuel, grade " + grade.name().toLowerCase(); }
}
