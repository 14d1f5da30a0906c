/*
 * Builds a multiblock restraint device in one of six kinds, whose hitboxes are many small model
 * boxes rather than full cubes. The constructor fills the inherited bounding list with boxes in
 * sixteenths of a block for the chosen kind, then keeps a rotated copy for each of the four core
 * orientations. Every collision, bounds, ray-trace and highlight query goes through cellBoxes.
 * cellBoxes walks from the queried cell to the core, adds the rotated static boxes and the moving
 * parts read from the core's tile entity, and clips them all to the queried cell. Interaction,
 * breaking and light act on the core's tile entity.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.BlockDummyable;
import com.selnera.blocks.ICustomBlockHighlight;
import com.selnera.blocks.ITooltipProvider;
import com.selnera.handler.restraint.RestraintState;
import com.selnera.tileentity.machine.TileEntityRestraintDevice;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.StatCollector;
import net.minecraft.util.Vec3;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.client.event.DrawBlockHighlightEvent;
import net.minecraftforge.common.util.ForgeDirection;

public class BlockRestraintDevice extends BlockDummyable implements ITooltipProvider {

    /**
     * kind is fixed at construction. It picks the material, the model boxes, the multiblock size
     * and offset, which moving parts cellBoxes adds, and whether the block glows.
     */
    public final Kind kind;
    public enum Kind { GUILLOTINE, BULL, CHAIR, TABLE, HANGING, WOODCHIPPER }
    /**
     * Holds four lists, one per core metadata 12 to 15 at index meta - 12. Each is the whole
     * bounding list rotated for that facing, filled once in the constructor, so queries never
     * rotate the static boxes again.
     */
    private final List<List<AxisAlignedBB>> rotatedBounds = new ArrayList<>(4);

    public BlockRestraintDevice(Kind kind) {
        // Guillotine and hanging use one material, and every other kind uses another.
        super(kind == Kind.GUILLOTINE || kind == Kind.HANGING ? Material.field_151575_d : Material.field_151573_f);
        this.kind = kind;
        func_149711_c(4.0F);
        func_149752_b(15.0F);
        if(kind == Kind.HANGING) {
            func_149672_a(field_149766_f);
            // Each box call takes a corner and a size in pixels relative to the core, so box(-22,
            // 13, -22, 13, 3, 44) spans -1.375 to -0.5625 blocks in x and 0.8125 to 1 in y.
            box(-22, 13, -22, 13, 3, 44); box(9, 13, -22, 13, 3, 44); box(-9, 13, -22, 18, 3, 13); box(-9, 13, 9, 18, 3, 13);
            for(int x : new int[] { -20, 16 }) {
                box(x, 0, -3, 4, 77, 6); box(x - 1, 0, -18, 6, 13, 5); box(x - 1, 0, 13, 6, 13, 5);
            }
            box(-22, 73, -3, 44, 4, 6);
            // tilted segments, each bounded by the extents of its rotated corners
            for(int side : new int[] { -1, 1 }) for(int y = 0; y < 21; y++) {
                // Each of 21 one-pixel steps along a bar tilted 0.65 radians around the pivot
                // (side * 17, 58) gets the hull of its four rotated corners. For side 1 and y 0,
                // sin is about 0.605 and cos 0.796, giving x 15.60 to 17.80 and y 57.40 to 59.40
                // pixels before the division by 16.
                double angle = side * 0.65F;
                double sin = Math.sin(angle), cos = Math.cos(angle);
                double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
                for(int x : new int[] { -1, 1 }) for(int dy = 0; dy <= 1; dy++) {
                    double bx = side * 17 + x * cos - (y + dy) * sin;
                    double by = 58 + x * sin + (y + dy) * cos;
                    minX = Math.min(minX, bx); maxX = Math.max(maxX, bx);
                    minY = Math.min(minY, by); maxY = Math.max(maxY, by);
                }
                // z is fixed at plus or minus 0.125 block, since the tilt lies in the x-y plane
                // only.
                bounding.add(AxisAlignedBB.func_72330_a(minX / 16, minY / 16, -0.125, maxX / 16, maxY / 16, 0.125));
            }
            box(-8, 0, 16, 16, 6, 8); box(-8, 6, 16, 16, 7, 4); box(-20, 16, -4, 4, 2, 1); box(16, 16, -4, 4, 2, 1);
        } else if(kind == Kind.GUILLOTINE) {
            box(-22, 0, -21, 44, 3, 42); box(-18, 3, -3, 4, 55, 6); box(14, 3, -3, 4, 55, 6); box(-18, 56, -3, 36, 4, 6);
            box(-12, 9, -18, 24, 3, 38); box(-12, 12, -17, 3, 12, 3); box(9, 12, -17, 3, 12, 3);
            box(-14, 24, -3, 10, 5, 6); box(4, 24, -3, 10, 5, 6); box(-5, 29, -3, 10, 3, 6);
            box(-14, 30, -2, 1, 25, 2); box(13, 30, -2, 1, 25, 2);
            for(int x : new int[] { -17, 15 }) for(int y : new int[] { 5, 25, 52 }) box(x, y, -4, 2, 2, 1);
            box(19, 18, -1, 2, 14, 2); box(17, 31, -2, 6, 2, 4);
        } else if(kind == Kind.BULL) {
            box(-20, 7, -21, 40, 3, 42); box(-20, 10, -21, 3, 34, 42); box(17, 10, -21, 3, 34, 42); box(-17, 44, -21, 34, 4, 42);
            box(-17, 9, -23, 34, 35, 2); box(-17, 44, -23, 34, 2, 2); box(-17, 10, 21, 4, 34, 3); box(13, 10, 21, 4, 34, 3); box(-13, 41, 21, 26, 3, 3);
            for(int x : new int[] { -17, 11 }) for(int z : new int[] { -17, 11 }) { box(x, 0, z, 6, 10, 6); box(x - 1, 0, z - 1, 8, 3, 8); }
            box(-12, 33, -31, 24, 15, 13); box(-10, 29, -37, 20, 10, 9);
            box(-10, 45, -28, 4, 9, 4); box(6, 45, -28, 4, 9, 4); box(-14, 52, -28, 8, 3, 4); box(6, 52, -28, 8, 3, 4);
            box(-13, 40, -32, 3, 3, 3); box(10, 40, -32, 3, 3, 3); box(-24, 41, -25, 7, 2, 7); box(17, 41, -25, 7, 2, 7);
            box(-2, 33, 24, 3, 13, 3); box(-2, 30, 26, 3, 5, 5);
            for(int z = -18; z <= 18; z += 9) { box(-22, 14, z, 2, 16, 2); box(20, 14, z, 2, 16, 2); }
            box(-10, 2, -14, 20, 3, 28); for(int x = -8; x <= 8; x += 4) box(x, 4, -13, 1, 2, 26); box(12, 48, -8, 4, 7, 4);
        } else if(kind == Kind.TABLE) {
            box(-11, 11, -22, 22, 3, 44); box(-10, 14, -21, 20, 2, 42);
            for(int x : new int[] { -9, 6 }) for(int z : new int[] { -19, 16 }) box(x, 1, z, 3, 11, 3);
            box(-9, 3, -1, 18, 2, 2); box(-7, 16, -20, 14, 2, 8); box(12, 0, -17, 2, 34, 2); box(3, 33, -17, 11, 2, 2); box(4, 27, -17, 4, 6, 3);
            box(-14, 12, -8, 3, 2, 16); box(11, 12, -8, 3, 2, 16);
        } else {
            box(-7, 8, -7, 14, 3, 14); box(-7, 10, -7, 14, 23, 3);
            for(int x : new int[] { -7, 4 }) for(int z : new int[] { -6, 4 }) box(x, 0, z, 3, 9, 3);
            box(-8, 13, -6, 3, 3, 15); box(5, 13, -6, 3, 3, 15); box(-8, 8, 5, 2, 7, 2); box(6, 8, 5, 2, 7, 2);
            box(-4, 0, 8, 8, 2, 5); box(-4, 32, -4, 8, 3, 8); box(-2, 35, -2, 4, 3, 4); box(4, 20, -9, 4, 7, 3);
            for(int y = 3; y < 34; y += 3) box(6, y, -9, 1, 2, 1);
            box(8, 5, -5, 3, 7, 6);
        }
        // precompute the boxes for each core orientation (metadata 12..15)
        for(int meta = 12; meta <= 15; meta++) {
            // The rotation must run after every box call, because boxes added to bounding later
            // would be missing from rotatedBounds and so from every hitbox.
            List<AxisAlignedBB> boxes = new ArrayList<>(bounding.size());
            for(AxisAlignedBB box : bounding) boxes.add(rotate(box, meta));
            rotatedBounds.add(boxes);
        }
    }

    /**
     * Adds to the inherited bounding list, which the rotation loop copies from.
     */
    private void box(double x, double y, double z, double width, double height, double depth) {
        bounding.add(modelBox(x, y, z, width, height, depth));
    }

    /**
     * Converts a pixel corner and size to block units by dividing by 16. It is used for the static
     * boxes and, in cellBoxes, for the moving parts rebuilt on each query.
     */
    private static AxisAlignedBB modelBox(double x, double y, double z, double width, double height, double depth) {
        return AxisAlignedBB.func_72330_a(x / 16, y / 16, z / 16, (x + width) / 16, (y + height) / 16, (z + depth) / 16);
    }

    /**
     * Core metadata is 10 plus a direction ordinal. Traced through the switch, 12 gives 180, 13
     * gives 0, 14 gives 270 and 15 gives 90 degrees, and any other value also falls to 0.
     */
    public static int modelYaw(int metadata) {
        switch(metadata - 10) {
            case 2: return 180;
            case 4: return 270;
            case 5: return 90;
            default: return 0;
        }
    }

    /**
     * Turns the yaw for the metadata back into a direction (90 west, 180 south, 270 east,
     * otherwise north) and hands the box to the inherited getAABBRotationOffset with a 0.5, 0, 0.5
     * offset.
     */
    private static AxisAlignedBB rotate(AxisAlignedBB box, int metadata) {
        ForgeDirection rotation;
        switch(modelYaw(metadata)) {
            case 90: rotation = ForgeDirection.WEST; break;
            case 180: rotation = ForgeDirection.SOUTH; break;
            case 270: rotation = ForgeDirection.EAST; break;
            default: rotation = ForgeDirection.NORTH; break;
        }
        return getAABBRotationOffset(box, 0.5, 0, 0.5, rotation);
    }

    @Override
    public int[] getDimensions() {
        // The six extents go to the inherited multiblock code. Hanging has the largest first value
        // at 4, and the bull is the only kind with 2 in the third and fourth places. Chair and
        // woodchipper share the table's values through the final return.
        if(kind == Kind.HANGING) return new int[] { 4, 0, 1, 1, 1, 1 };
        if(kind == Kind.GUILLOTINE) return new int[] { 3, 0, 1, 1, 1, 1 };
        if(kind == Kind.BULL) return new int[] { 3, 0, 2, 2, 1, 1 };
        if(kind == Kind.TABLE) return new int[] { 2, 0, 1, 1, 1, 1 };
        return new int[] { 2, 0, 1, 1, 1, 1 };
    }

    /**
     * Chair 0, bull 2, every other kind 1.
     */
    @Override public int getOffset() { return kind == Kind.CHAIR ? 0 : kind == Kind.BULL ? 2 : 1; }

    /**
     * Only the core (metadata 12 or more) gets a tile entity. Dummy cells have none, so every tile
     * lookup here reads the core.
     */
    public TileEntity func_149915_a(World world, int meta) { return meta >= 12 ? new TileEntityRestraintDevice() : null; }

    // Follows the dummy metadata back to the core block, giving up after 16 steps.
    private int[] findDeviceCore(IBlockAccess world, int x, int y, int z) {
        // Dummy metadata 6 to 11 carries the same direction as 0 to 5, and the walk moves opposite
        // it, so a dummy with 3 or 9 (south) steps to z - 1. Leaving this block or running out of
        // steps yields null. It takes an IBlockAccess, which the bounds query receives instead of
        // a World.
        for(int steps = 0; steps < 16 && world.func_147439_a(x, y, z) == this; steps++) {
            int meta = world.func_72805_g(x, y, z);
            if(meta >= 12) return new int[] { x, y, z };
            ForgeDirection dir = ForgeDirection.getOrientation(meta >= 6 ? meta - 6 : meta).getOpposite();
            if(dir == ForgeDirection.UNKNOWN) return null;
            x += dir.offsetX; y += dir.offsetY; z += dir.offsetZ;
        }
        return null;
    }

    /**
     * Returns world-space boxes for the cell x, y, z only. An empty list means no core is
     * reachable, and callers then report no collision, bounds or hit.
     */
    private List<AxisAlignedBB> cellBoxes(IBlockAccess world, int x, int y, int z) {
        List<AxisAlignedBB> boxes = new ArrayList<>();
        int[] core = findDeviceCore(world, x, y, z);
        if(core == null) return boxes;
        int meta = world.func_72805_g(core[0], core[1], core[2]);
        // meta is the core's metadata, 12 to 15, and picks the matching pre-rotated list.
        for(AxisAlignedBB box : rotatedBounds.get(meta - 12)) addCellBox(boxes, box, core, x, y, z);

        TileEntity tile = world.func_147438_o(core[0], core[1], core[2]);
        // Without the core tile, only the static boxes are returned.
        if(!(tile instanceof TileEntityRestraintDevice)) return boxes;
        TileEntityRestraintDevice device = (TileEntityRestraintDevice) tile;

        // Moving parts are rebuilt and rotated on each query because they follow the tile state. A
        // locked bull gets its rear panel and latch, an inactive hanging device a plate across its
        // 18-pixel opening, the guillotine its blade and the table its injector.
        if(kind == Kind.BULL && device.locked) {
            addCellBox(boxes, rotate(modelBox(-13, 10, 22, 26, 31, 2), meta), core, x, y, z);
            addCellBox(boxes, rotate(modelBox(6, 19, 24, 4, 3, 2), meta), core, x, y, z);
        } else if(kind == Kind.HANGING && !device.active) {
            addCellBox(boxes, rotate(modelBox(-9, 13, -9, 18, 3, 18), meta), core, x, y, z);
        } else if(kind == Kind.GUILLOTINE) {
            // Client worlds read animationCycle(0) and servers read cycle, so each side places the
            // blade from its own view of the animation.
            float cycle = world instanceof World && ((World) world).field_72995_K ? device.animationCycle(0) : device.cycle;
            // When active, the blade falls 19 pixels over cycle 0 to 5, holds at the bottom until
            // 12, then rises back by 45. Cycle 2.5 and cycle 28.5 both give a drop of 9.5, so
            // bladeY is 37.5; idle, it stays at 47.
            float bladeY = 47 - (device.active ? cycle < 5 ? cycle / 5 * 19 : cycle < 12 ? 19 : Math.max(0, (45 - cycle) / 33 * 19) : 0);
            addCellBox(boxes, rotate(modelBox(-13, bladeY, -1, 26, 7, 2), meta), core, x, y, z);
            // Six steps, each 4 pixels further in x and one pixel lower with tops at bladeY + 2,
            // approximate the blade's slanted edge.
            for(int i = 0; i < 6; i++) addCellBox(boxes, rotate(modelBox(-13 + i * 4, bladeY - i, -1, 5, 2 + i, 2), meta), core, x, y, z);
        } else if(kind == Kind.TABLE) {
            float cycle = world instanceof World && ((World) world).field_72995_K ? device.animationCycle(0) : device.cycle;
            // The injector moves along x by -sin(pi * cycle / 30) * 4 pixels. It reaches -4 at
            // cycle 15 and is back to 0 from cycle 30 on, since the fraction is capped at 1.
            float injectorX = device.active ? (float) -Math.sin(Math.min(1, cycle / 30) * Math.PI) * 4 : 0;
            addCellBox(boxes, rotate(modelBox(11 + injectorX, 19, -3, 7, 2, 2), meta), core, x, y, z);
            addCellBox(boxes, rotate(modelBox(8 + injectorX, 19.5, -2.5, 4, 1, 1), meta), core, x, y, z);
        }
        return boxes;
    }

    // Offsets the box to the core and clips it to the queried cell; empty results are dropped.
    private static void addCellBox(List<AxisAlignedBB> boxes, AxisAlignedBB box, int[] core, int x, int y, int z) {
        // Box coordinates are relative to the core, so the core position is added before clipping
        // to the unit cell at x, y, z.
        double minX = Math.max(x, core[0] + box.field_72340_a), maxX = Math.min(x + 1, core[0] + box.field_72336_d);
        double minY = Math.max(y, core[1] + box.field_72338_b), maxY = Math.min(y + 1, core[1] + box.field_72337_e);
        double minZ = Math.max(z, core[2] + box.field_72339_c), maxZ = Math.min(z + 1, core[2] + box.field_72334_f);
        // Strict comparisons drop boxes that only touch the cell at a face, so a box ending
        // exactly at x + 1 adds nothing to the next cell.
        if(minX < maxX && minY < maxY && minZ < maxZ) boxes.add(AxisAlignedBB.func_72330_a(minX, minY, minZ, maxX, maxY, maxZ));
    }

    // For the table, fills replaceable cells two blocks above the core with this block where a part box reaches into them.
    public boolean ensureCollisionCells(World world, int x, int y, int z) {
        // Every other kind needs no extra cells and reports true.
        if(kind != Kind.TABLE) return true;
        for(int dx = -1; dx <= 1; dx++) for(int dz = -1; dz <= 1; dz++)
            if(!world.func_72899_e(x + dx, y + 2, z + dz)) return false;
        // x, y, z must be the core, because its metadata indexes rotatedBounds. False comes back
        // only when one of the nine cells two up is unloaded, and then nothing is placed.
        int meta = world.func_72805_g(x, y, z);
        for(int dx = -1; dx <= 1; dx++) for(int dz = -1; dz <= 1; dz++) {
            int bx = x + dx, by = y + 2, bz = z + dz;
            // A cell is filled only above an existing cell of this block and only when its current
            // block is replaceable, so other blocks are not overwritten.
            if(!world.func_72899_e(bx, by, bz) || world.func_147439_a(bx, by - 1, bz) != this
                    || !world.func_147439_a(bx, by, bz).isReplaceable(world, bx, by, bz)) continue;
            boolean selectionRoof = false;
            // Compares core-relative boxes with the cell's local span dx to dx + 1, 2 to 3, dz to
            // dz + 1. For the table, the upright reaching 34 pixels and the bar at 33 to 35 are
            // the parts that rise past 32 pixels.
            for(AxisAlignedBB box : rotatedBounds.get(meta - 12))
                if(box.field_72340_a < dx + 1 && box.field_72336_d > dx && box.field_72338_b < 3 && box.field_72337_e > 2
                        && box.field_72339_c < dz + 1 && box.field_72334_f > dz) { selectionRoof = true; break; }
            // Metadata UP.ordinal() is 1, whose opposite is down, so findDeviceCore steps from the
            // new cell to the one below and on to the core.
            if(selectionRoof) world.func_147465_d(bx, by, bz, this, ForgeDirection.UP.ordinal(), 3);
        }
        return true;
    }

    @Override
    public void func_149743_a(World world, int x, int y, int z, AxisAlignedBB entityBox, List list, Entity entity) {
        // Entities held in any device get no boxes from this block at all.
        if(ignoresCollision(entity)) {
            return;
        }

        // Only the clipped boxes that intersect the entity box are added, rather than one cube.
        for(AxisAlignedBB box : cellBoxes(world, x, y, z)) {
            if(entityBox.func_72326_a(box)) {
                list.add(box);
            }
        }
    }

    // A device's occupant sits inside the part boxes, so anyone held in a device passes through them.
    private static boolean ignoresCollision(Entity entity) {
        return entity instanceof EntityLivingBase && RestraintState.get((EntityLivingBase) entity).occupied();
    }

    private AxisAlignedBB cellEnvelope(IBlockAccess world, int x, int y, int z) {
        AxisAlignedBB envelope = null;
        // Grows one box to enclose all of the cell's boxes; it stays null when there are none.
        for(AxisAlignedBB box : cellBoxes(world, x, y, z)) envelope = envelope == null ? box : envelope.func_111270_a(box);
        return envelope;
    }

    /**
     * A null envelope leaves the cell with no collision box.
     */
    @Override public AxisAlignedBB func_149668_a(World world, int x, int y, int z) { return cellEnvelope(world, x, y, z); }

    @Override
    public void func_149719_a(IBlockAccess world, int x, int y, int z) {
        AxisAlignedBB box = cellEnvelope(world, x, y, z);
        // With no boxes the bounds collapse to zero size; otherwise the envelope is shifted back
        // to cell-local 0 to 1 coordinates.
        if(box == null) func_149676_a(0, 0, 0, 0, 0, 0);
        else func_149676_a((float) (box.field_72340_a - x), (float) (box.field_72338_b - y), (float) (box.field_72339_c - z),
                (float) (box.field_72336_d - x), (float) (box.field_72337_e - y), (float) (box.field_72334_f - z));
    }

    @Override
    public MovingObjectPosition func_149731_a(World world, int x, int y, int z, Vec3 start, Vec3 end) {
        MovingObjectPosition closest = null;
        // Each box is traced on its own, and the hit nearest start by squared distance wins. The
        // result carries this cell's coordinates and the face of the box that was hit, and null
        // means the ray misses every part.
        for(AxisAlignedBB box : cellBoxes(world, x, y, z)) {
            MovingObjectPosition hit = box.func_72327_a(start, end);
            if(hit != null && (closest == null || start.func_72436_e(hit.field_72307_f) < start.func_72436_e(closest.field_72307_f)))
                closest = new MovingObjectPosition(x, y, z, hit.field_72310_e, hit.field_72307_f);
        }
        return closest;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public AxisAlignedBB func_149633_g(World world, int x, int y, int z) {
        AxisAlignedBB box = cellEnvelope(world, x, y, z);
        // A cell with no boxes gives a zero-volume box at its corner.
        return box == null ? AxisAlignedBB.func_72330_a(x, y, z, x, y, z) : box;
    }

    // Outlines every part box in this cell instead of a single cube.
    @Override
    @SideOnly(Side.CLIENT)
    public void drawHighlight(DrawBlockHighlightEvent event, World world, int x, int y, int z) {
        EntityPlayer player = event.player;
        // The player position is interpolated between the last and current tick by partialTicks,
        // so the outline matches the rendered frame.
        double px = player.field_70142_S + (player.field_70165_t - player.field_70142_S) * event.partialTicks;
        double py = player.field_70137_T + (player.field_70163_u - player.field_70137_T) * event.partialTicks;
        double pz = player.field_70136_U + (player.field_70161_v - player.field_70136_U) * event.partialTicks;
        ICustomBlockHighlight.setup();
        // Each box is grown by 0.002 so its outline does not sit on the faces, then shifted by the
        // player position. setup and cleanup must bracket the drawing.
        for(AxisAlignedBB box : cellBoxes(world, x, y, z)) RenderGlobal.func_147590_a(box.func_72314_b(0.002, 0.002, 0.002).func_72325_c(-px, -py, -pz), -1);
        ICustomBlockHighlight.cleanup();
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        // Clients return true without acting; the server does the work.
        if(world.field_72995_K) return true;
        // Uses the inherited findCore rather than findDeviceCore, and answers false when no core
        // is found.
        int[] core = findCore(world, x, y, z);
        if(core == null) return false;
        TileEntity tile = world.func_147438_o(core[0], core[1], core[2]);
        return tile instanceof TileEntityRestraintDevice && ((TileEntityRestraintDevice) tile).interact(player);
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
        TileEntity tile = world.func_147438_o(x, y, z);
        // Only the core holds the tile, and destroy runs on the server before the inherited break
        // handling.
        if(!world.field_72995_K && tile instanceof TileEntityRestraintDevice) ((TileEntityRestraintDevice) tile).destroy();
        super.func_149749_a(world, x, y, z, block, meta);
    }

    @Override
    public int getLightValue(IBlockAccess world, int x, int y, int z) {
        TileEntity tile = world.func_147438_o(x, y, z);
        // Only chairs and bulls glow, at level 10, and only in the core cell while its tile is
        // active, since dummy cells have no tile.
        return (kind == Kind.CHAIR || kind == Kind.BULL) && tile instanceof TileEntityRestraintDevice && ((TileEntityRestraintDevice) tile).active ? 10 : 0;
    }

    @Override
    public void addInformation(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
        // The first line is shared by all kinds; the second uses the block's own name key with
        // .desc appended.
        lines.add(StatCollector.func_74838_a("tile.restraint_device.desc"));
        lines.add(StatCollector.func_74838_a(func_149739_a() + ".desc"));
    }
}
