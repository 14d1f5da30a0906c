package com.selnera.blocks.generic;

/** A plant killed by a blast. */
public class BlockDeadPlant extends BlockNTMFlower {
}
