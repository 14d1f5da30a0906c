/*
 * Lists two constants, NATURAL and FORCED_DEBUG, with no fields or methods.
 */
package com.selnera.world.gemini;

public enum StructurePlacementMode {
    NATURAL,
    FORCED_DEBUG
}
