package com.selnera.multiblock;

/**
 * Marker interface for the core tile entity of a multiblock machine.
 */
public interface IMultiblockCore {
}
