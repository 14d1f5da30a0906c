package com.selnera.blocks.generic;

/** A plant two blocks tall. */
public class BlockTallPlant extends BlockNTMFlower {
}
