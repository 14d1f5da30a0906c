/*
 * Declares no members; implementers only gain the IGeminiCreature type.
 */
package com.selnera.entity.mob.gemini;

public interface IDeepRootCarrier extends IGeminiCreature {
}
