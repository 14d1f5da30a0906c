// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.block.material;

public class Material {
    public static final Material field_151579_a = new Material().notSolid().noMove().opaque(false).replaceable();
    public static final Material field_151577_b = new Material();
    public static final Material field_151578_c = new Material();
    public static final Material field_151575_d = new Material().burning();
    public static final Material field_151576_e = new Material();
    public static final Material field_151573_f = new Material();
    public static final Material field_151586_h = new Material().liquid();
    public static final Material field_151587_i = new Material().liquid();
    public static final Material field_151584_j = new Material().burning().opaque(false);
    public static final Material field_151585_k = new Material().notSolid().noMove().opaque(false);
    public static final Material field_151582_l = new Material().notSolid().noMove().opaque(false).burning().replaceable();
    public static final Material field_151580_n = new Material().burning();
    public static final Material field_151581_o = new Material().notSolid().noMove().opaque(false).replaceable();
    public static final Material field_151595_p = new Material();
    public static final Material field_151594_q = new Material().notSolid().noMove().opaque(false);
    public static final Material field_151592_s = new Material().opaque(false);
    public static final Material field_151588_w = new Material().opaque(false);
    public static final Material field_151598_x = new Material();
    public static final Material field_151597_y = new Material().notSolid().noMove().opaque(false).replaceable();
    public static final Material field_151596_z = new Material();
    public static final Material field_151571_B = new Material();
    public static final Material field_151572_C = new Material();
    public static final Material field_151593_r = new Material().burning().opaque(false);
    public static final Material field_151591_t = new Material();
    public static final Material field_151590_u = new Material().burning().opaque(false);
    public static final Material field_151567_E = new Material().notSolid().noMove().opaque(false);

    private boolean solid = true, blocksMovement = true, opaque = true, liquid, canBurn, replaceable;

    private Material notSolid() { solid = false; return this; }
    private Material noMove() { blocksMovement = false; return this; }
    private Material opaque(boolean b) { opaque = b; return this; }
    private Material liquid() { liquid = true; solid = false; blocksMovement = false; opaque = false; replaceable = true; return this; }
    private Material burning() { canBurn = true; return this; }
    private Material replaceable() { replaceable = true; return this; }

    public boolean func_76224_d() { return liquid; }
    public boolean func_76220_a() { return solid; }
    public boolean isSolid() { return func_76220_a(); }
    public boolean func_76230_c() { return blocksMovement; }
    public boolean func_76218_k() { return opaque && blocksMovement; }
    public boolean func_76217_h() { return canBurn; }
    public boolean func_76222_j() { return replaceable; }
}
