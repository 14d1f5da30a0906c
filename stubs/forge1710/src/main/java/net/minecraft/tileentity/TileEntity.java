// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.tileentity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

/**
 * Base for block-attached objects: a static id-class table drives saving and loading, and metadata
 * and block stay cached until func_145836_u clears them.
 */
public class TileEntity {
    public static final AxisAlignedBB INFINITE_EXTENT_AABB = AxisAlignedBB.func_72330_a(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
    private static final Map<String, Class> nameToClassMap = new HashMap<String, Class>();
    private static final Map<Class, String> classToNameMap = new HashMap<Class, String>();

    static {
        // Only these four kinds are registered, unlike the game's many, so a saved tag of any
        // other kind loads as null.
        func_145826_a(TileEntityFurnace.class, "Furnace");
        func_145826_a(TileEntityChest.class, "Chest");
        func_145826_a(TileEntitySign.class, "Sign");
        func_145826_a(TileEntitySkull.class, "Skull");
    }

    protected World field_145850_b;
    public int field_145851_c, field_145848_d, field_145849_e;
    protected boolean field_145846_f;
    public int field_145847_g = -1;
    public Block field_145854_h;

    public static void func_145826_a(Class cls, String id) {
        if (nameToClassMap.containsKey(id)) throw new IllegalArgumentException("Duplicate id: " + id);
        nameToClassMap.put(id, cls);
        classToNameMap.put(cls, id);
    }
    /** A new tile entity of the saved kind, loaded from the tag; null for an unknown kind. */
    public static TileEntity func_145827_c(NBTTagCompound tag) {
        Class cls = nameToClassMap.get(tag.func_74779_i("id"));
        if (cls == null) return null;
        try {
            TileEntity te = (TileEntity) cls.getDeclaredConstructor().newInstance();
            te.func_145839_a(tag);
            return te;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public World func_145831_w() { return field_145850_b; }
    public void func_145834_a(World world) { field_145850_b = world; }
    public boolean func_145830_o() { return field_145850_b != null; }

    public void func_145839_a(NBTTagCompound tag) {
        field_145851_c = tag.func_74762_e("x");
        field_145848_d = tag.func_74762_e("y");
        field_145849_e = tag.func_74762_e("z");
    }
    public void func_145841_b(NBTTagCompound tag) {
        String id = classToNameMap.get(getClass());
        if (id == null) throw new RuntimeException(getClass() + " is missing a mapping! This is a bug!");
        tag.func_74778_a("id", id);
        tag.func_74768_a("x", field_145851_c);
        tag.func_74768_a("y", field_145848_d);
        tag.func_74768_a("z", field_145849_e);
    }
    public void func_145845_h() { }
    public boolean canUpdate() { return true; }

    public int func_145832_p() {
        if (field_145847_g == -1) field_145847_g = field_145850_b.func_72805_g(field_145851_c, field_145848_d, field_145849_e);
        return field_145847_g;
    }
    public Block func_145838_q() {
        if (field_145854_h == null) field_145854_h = field_145850_b.func_147439_a(field_145851_c, field_145848_d, field_145849_e);
        return field_145854_h;
    }
    public void func_145836_u() { field_145854_h = null; field_145847_g = -1; }
    /**
     * Unlike the game, neighbouring blocks are not told of the change, as the game does for
     * comparators.
     */
    public void func_70296_d() {
        if (field_145850_b == null) return;
        field_145847_g = field_145850_b.func_72805_g(field_145851_c, field_145848_d, field_145849_e);
        field_145850_b.func_147476_b(field_145851_c, field_145848_d, field_145849_e, this);
    }

    public boolean func_145837_r() { return field_145846_f; }
    public void func_145843_s() { field_145846_f = true; }
    public void func_145829_t() { field_145846_f = false; }
    public void onChunkUnload() { }

    public Packet func_145844_m() { return null; }
    public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity packet) { }
    /** A block event (id, value) for this tile entity; true when it took it. Plain tile entities take none. */
    public boolean func_145842_c(int id, int value) { return false; }
    public double func_145833_n() { return 4096.0D; }
    /**
     * Always the block's unit cube, where Forge's default depends on the block and may be larger
     * or infinite.
     */
    public AxisAlignedBB getRenderBoundingBox() {
        return AxisAlignedBB.func_72330_a(field_145851_c, field_145848_d, field_145849_e, field_145851_c + 1, field_145848_d + 1, field_145849_e + 1);
    }
}
