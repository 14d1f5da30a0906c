// Stand-in for the game's EndPortalBlock.
package net.minecraft.world.level.block;

public class EndPortalBlock extends Block {
    public EndPortalBlock(Properties properties) {
        super(properties);
    }
}
