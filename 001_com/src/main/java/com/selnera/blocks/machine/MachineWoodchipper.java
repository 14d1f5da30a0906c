/*
 * Defines a rotatable machine block whose shape is a set of box parts laid out for a single
 * facing. On placement the block stores a rotation from 0 to 3 in its metadata. Collision
 * gathering and ray tracing both read that value, masked with 3, to pick one of four precomputed
 * box sets. Each part also carries a Finish, and one icon is registered per Finish. Right clicks
 * on the server pass a restraint check, then either go to the tile entity or open GUI 0; removal
 * makes the tile destroy itself and spill items before the parent removal runs.
 */
package com.selnera.blocks.machine;

import com.selnera.handler.restraint.Restraints;
import com.selnera.main.MainRegistry;
import com.selnera.tileentity.machine.TileEntityWoodchipper;
import com.selnera.util.ItemStackUtil;

import cpw.mods.fml.common.network.internal.FMLNetworkHandler;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Woodchipper machine block. Collision and ray tracing follow the frame parts,
 * rotated by the block metadata; power enters on the side opposite the front.
 */
public final class MachineWoodchipper extends BlockContainer {

    /**
     * Indexed by rotation: metadata 0 faces SOUTH, 1 WEST, 2 NORTH and 3 EAST.
     */
    private static final ForgeDirection[] FRONTS = {
            ForgeDirection.SOUTH, ForgeDirection.WEST, ForgeDirection.NORTH, ForgeDirection.EAST
    };

    /**
     * Only the low two bits of meta are used, so meta 5 acts as 1: the front is WEST and the power
     * side is EAST.
     */
    public static ForgeDirection powerSide(int meta) {
        return FRONTS[meta & 3].getOpposite();
    }

    /**
     * Returns a new TileEntityWoodchipper on every call; meta is ignored.
     */
    public TileEntity func_149915_a(World world, int meta) {
        return new TileEntityWoodchipper();
    }


    @Override
    public boolean func_149662_c() {
        return false;
    }

    @Override
    public boolean func_149686_d() {
        return false;
    }

    @Override
    public int func_149645_b() {
        return -1;
    }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // Because + binds tighter than &, the floored value plus 2 is masked to 0..3, which also
        // wraps negatives. For example, 0 gives floor(0.5)=0 and 0+2=2; 180 gives 2+2=4, masked to
        // 0; -90 gives -1+2=1.
        int rotation = MathHelper.func_76128_c((placer.field_70177_z / 90.0F) + 0.5F) + 2 & 3;
        world.func_72921_c(x, y, z, rotation, 2);
    }

    /**
     * Each constant names a texture registered with the "hbm:" prefix. Its ordinal indexes the
     * icon array, so adding a constant grows that array with it.
     */
    public enum Finish {
        HOUSING        ("machine_shredder_side_alt"),
        STEEL          ("block_steel"),
        HAZARD         ("concrete_colored_ext.hazard"),
        PANEL          ("machine_panel_base"),
        CONNECTOR      ("block_insulator_side");

        private final String texture;

        Finish(String texture) {
            this.texture = texture;
        }
    }

    /**
     * One box of the frame, in block-relative sixteenths, for rotation 0.
     * Shared by bounds and per-part icons.
     */
    public static final class Part {

        public final Finish finish;
        public final int x;
        public final int y;
        public final int z;
        public final int xMax;
        public final int yMax;
        public final int zMax;

        public Part(Finish finish, int x, int y, int z, int xMax, int yMax, int zMax) {
            this.finish = finish;
            this.x = x;
            this.y = y;
            this.z = z;
            this.xMax = xMax;
            this.yMax = yMax;
            this.zMax = zMax;
        }

        /**
         * Turns the box about the vertical axis inside the 16-unit cell and never changes y. Where
         * an axis is mirrored, min and max swap so mins stay below maxes. For the power connector
         * (x 6..10, z 0..2), rotation 1 gives x 14..16, z 6..10; rotation 2 gives x 6..10, z
         * 14..16; rotation 3 gives x 0..2, z 6..10. Together with rotation 0, this puts it on the
         * side powerSide returns: NORTH, EAST, SOUTH, WEST.
         */
        private AxisAlignedBB bounds(int rotation) {

            switch (rotation) {
                case 1:
                    return box(16 - zMax, y, x, 16 - z, yMax, xMax);
                case 2:
                    return box(16 - xMax, y, 16 - zMax, 16 - x, yMax, 16 - z);
                case 3:
                    return box(z, y, 16 - xMax, zMax, yMax, 16 - x);
                default:
                    return box(x, y, z, xMax, yMax, zMax);
            }
        }

        /**
         * Dividing by 16.0 maps 16 to a full block edge of 1.0 and 2 to 0.125.
         */
        private static AxisAlignedBB box(int x, int y, int z, int xMax, int yMax, int zMax) {
            return AxisAlignedBB.func_72330_a(
                    x / 16.0, y / 16.0, z / 16.0,
                    xMax / 16.0, yMax / 16.0, zMax / 16.0);
        }
    }

    /**
     * Coordinates are for rotation 0. There the mouth (z 12..16) lies on the SOUTH front and the
     * connector (z 0..2) on the opposite NORTH side.
     */
    public static final Part[] FRAME = {

            new Part(Finish.STEEL,     0,  0,  1, 16,  2, 15),  // base

            new Part(Finish.HOUSING,   1,  2,  2, 15,  9, 12),  // lower deck
            new Part(Finish.CONNECTOR, 6,  3,  0, 10,  7,  2),  // power connector
            new Part(Finish.PANEL,    12,  4, 12, 15,  9, 13),  // panel beside the mouth

            // mouth
            new Part(Finish.HAZARD,    1,  4, 12,  4,  6, 13),  // hazard panel
            new Part(Finish.STEEL,     4,  3, 12, 12,  4, 16),  // mouth floor
            new Part(Finish.STEEL,     4,  4, 12,  5,  7, 16),  // mouth side
            new Part(Finish.STEEL,    11,  4, 12, 12,  7, 16),  // mouth side
            new Part(Finish.HOUSING,   4,  7, 12, 12,  8, 16),  // mouth lid

            // upper deck
            new Part(Finish.STEEL,     2,  9,  2,  4, 12, 12),  // side rail
            new Part(Finish.STEEL,    12,  9,  2, 14, 12, 12),  // side rail
            new Part(Finish.STEEL,     4,  9,  2, 12, 12,  4),  // end rail
            new Part(Finish.STEEL,     4,  9, 10, 12, 12, 12),  // end rail
            new Part(Finish.HAZARD,    0, 12,  1,  2, 16, 13),  // end warning
            new Part(Finish.HAZARD,   14, 12,  1, 16, 16, 13),  // end warning
            new Part(Finish.HOUSING,   2, 12,  1, 14, 16,  3),  // baffle
            new Part(Finish.HOUSING,   2, 12, 11, 14, 16, 13),  // baffle
    };

    /**
     * Declared after FRAME because static initializers run in textual order. If it were placed
     * above, FRAME would still be null when its length is read.
     */
    private static final AxisAlignedBB[][] COLLISION = new AxisAlignedBB[4][FRAME.length];

    static {
        // Builds every rotation once at class load, so collision and ray tracing reuse these boxes
        // and never rebuild them.
        for (int rotation = 0; rotation < COLLISION.length; rotation++)
            for (int i = 0; i < FRAME.length; i++)
                COLLISION[rotation][i] = FRAME[i].bounds(rotation);
    }

    public MachineWoodchipper() {
        super(Material.field_151573_f);
        func_149711_c(5.0F);
        func_149752_b(10.0F);
        func_149672_a(field_149777_j);
    }

    /**
     * Client-only and filled by func_149651_a; getFinish can only be used after that call.
     */
    @SideOnly(Side.CLIENT)
    private IIcon[] finishes;

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister register) {
        finishes = new IIcon[Finish.values().length];
        for (Finish finish : Finish.values())
            finishes[finish.ordinal()] = register.func_94245_a("hbm:" + finish.texture);
        // The default block icon is the housing finish.
        field_149761_L = getFinish(Finish.HOUSING);
    }

    @SideOnly(Side.CLIENT)
    public IIcon getFinish(Finish finish) {
        return finishes[finish.ordinal()];
    }

    @Override
    public void func_149743_a(World world, int x, int y, int z,
                                        AxisAlignedBB mask, List boxes, Entity entity) {
        // The metadata masked to 0..3 picks the box set. Each box is offset to the block's
        // coordinates and added only if it meets mask, so only the parts themselves collide, not
        // the whole cell.
        for (AxisAlignedBB local : COLLISION[world.func_72805_g(x, y, z) & 3]) {
            AxisAlignedBB box = local.func_72325_c(x, y, z);
            if (mask.func_72326_a(box))
                boxes.add(box);
        }
    }

    @Override
    public MovingObjectPosition func_149731_a(World world, int x, int y, int z, Vec3 start, Vec3 end) {
        MovingObjectPosition closest = null;
        // Tests every part and keeps the hit nearest to start by comparing func_72436_e values. A
        // kept hit is rebuilt with this block's coordinates plus the hit's field_72310_e and
        // field_72307_f. If no part is hit, null is returned.
        for (AxisAlignedBB local : COLLISION[world.func_72805_g(x, y, z) & 3]) {
            MovingObjectPosition hit = local.func_72325_c(x, y, z).func_72327_a(start, end);
            if (hit != null && (closest == null
                    || start.func_72436_e(hit.field_72307_f) < start.func_72436_e(closest.field_72307_f)))
                closest = new MovingObjectPosition(x, y, z, hit.field_72310_e, hit.field_72307_f);
        }
        return closest;
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player,
                                    int side, float px, float py, float pz) {
        // A missing or different tile entity returns false. When field_72995_K is set, the method
        // returns true before any restraint check or interaction, so the logic below runs only
        // when it is unset.
        TileEntity tile = world.func_147438_o(x, y, z);
        if (!(tile instanceof TileEntityWoodchipper)) return false;
        if (world.field_72995_K) return true;

        // A restrained player gets false, so neither interact nor the GUI is reached.
        if (Restraints.blocked(player)) return false;

        // Holding the tool item, or sneaking empty-handed, hands the click to
        // the machine instead of opening the GUI.
        ItemStack held = player.func_70694_bm();
        // Holding Items.field_151058_ca, or sneaking with an empty hand, returns interact's
        // result. Any other held item, sneaking or not, opens the GUI.
        if ((held != null && held.func_77973_b() == Items.field_151058_ca)
                || (held == null && player.func_70093_af())) {
            return ((TileEntityWoodchipper) tile).interact(player);
        }

        // Opens GUI id 0 on MainRegistry.instance with this block's coordinates, and the click
        // always counts as handled.
        FMLNetworkHandler.openGui(player, MainRegistry.instance, 0, world, x, y, z);
        return true;
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
        TileEntity tile = world.func_147438_o(x, y, z);
        // The tile is read before super is called, and destroy runs before the items are spilled.
        // Both steps are skipped when field_72995_K is set or the tile is of another type.
        if (!world.field_72995_K && tile instanceof TileEntityWoodchipper) {
            ((TileEntityWoodchipper) tile).destroy();
            ItemStackUtil.spillItems(world, x, y, z, block, world.field_73012_v);
        }
        // super runs in every case, including when the tile was missing.
        super.func_149749_a(world, x, y, z, block, meta);
    }
}
