package com.selnera.entity.mob;

/** A creature that walks or flies; 0 is on the ground, anything else is in the air. */
public interface IFlyingCreature {

	int getFlyingState();

	void setFlyingState(int state);
}
