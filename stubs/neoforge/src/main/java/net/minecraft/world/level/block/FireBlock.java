// Stand-in for the game's FireBlock (no spreading).
package net.minecraft.world.level.block;

public class FireBlock extends Block {
    public FireBlock(Properties properties) {
        super(properties);
    }
}
