// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.block;

public class BlockStairs extends Block {
    private final Block field_150149_b;

    protected BlockStairs(Block model, int meta) {
        super(model.field_149764_J);
        field_150149_b = model;
        func_149711_c(model.field_149782_v);
        func_149752_b(model.field_149781_w / 3.0F);
        func_149672_a(model.field_149762_H);
    }

    public boolean func_149662_c() { return false; }
}
