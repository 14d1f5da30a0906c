/*
 * Declares no members, so implementing it only tags a class.
 */
package com.selnera.entity.mob.gemini;

public interface IGeminiCreature {
}
