package com.selnera.blocks;

/** Marks a block that stops radiation and counts as a construction barrier against blasts. */
public interface IRadResistantBlock {
}
