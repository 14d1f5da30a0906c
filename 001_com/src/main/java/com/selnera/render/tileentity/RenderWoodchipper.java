/*
 * Draws the woodchipper in the world and as an item, from boxes textured from the block atlas: the
 * block's frame parts plus two rotors, each a steel shaft with four panel teeth. The world path
 * turns the machine by the tile entity's yaw and spins the rotors by its interpolated angle. The
 * item path draws the rotors at rest. Lighting is off, so each face gets a fixed tint.
 */
package com.selnera.render.tileentity;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machine.MachineWoodchipper;
import com.selnera.tileentity.machine.TileEntityWoodchipper;

import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraftforge.client.IItemRenderer;

import org.lwjgl.opengl.GL11;

public final class RenderWoodchipper extends TileEntitySpecialRenderer implements IItemRenderer {

    /**
     * Part coordinates are in sixteenths of a block; the shaft runs from x 4 to 12 and reaches
     * 1/16 either side of the rotor axis.
     */
    private static final MachineWoodchipper.Part ROTOR =
            new MachineWoodchipper.Part(MachineWoodchipper.Finish.STEEL, 4, -1, -1, 12, 1, 1);
    /**
     * Teeth alternate above the shaft (y 1 to 2) and below it (y -2 to -1) along x from 4 to 11.
     */
    private static final MachineWoodchipper.Part[] TEETH = new MachineWoodchipper.Part[]{
            new MachineWoodchipper.Part(MachineWoodchipper.Finish.PANEL, 4, 1, -1, 5, 2, 0),
            new MachineWoodchipper.Part(MachineWoodchipper.Finish.PANEL, 6, -2, 0, 7, -1, 1),
            new MachineWoodchipper.Part(MachineWoodchipper.Finish.PANEL, 8, 1, -1, 9, 2, 0),
            new MachineWoodchipper.Part(MachineWoodchipper.Finish.PANEL, 10, -2, 0, 11, -1, 1)
    };

    private final RenderBlocks faces = new RenderBlocks();

    @Override
    public void func_147500_a(TileEntity tile, double x, double y, double z, float partial) {
        TileEntityWoodchipper chipper = (TileEntityWoodchipper) tile;
        GL11.glPushMatrix();
        GL11.glTranslated(x + 0.5D, y, z + 0.5D);
        GL11.glRotatef(chipper.yaw(), 0F, 1F, 0F);
        render(chipper.rotorAngle(partial));
        GL11.glPopMatrix();
    }

    @Override
    public boolean handleRenderType(ItemStack item, ItemRenderType type) {
        return type != ItemRenderType.FIRST_PERSON_MAP;
    }

    @Override
    public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper) {
        return true;
    }

    @Override
    public void renderItem(ItemRenderType type, ItemStack item, Object... data) {
        GL11.glPushMatrix();
        if (type == ItemRenderType.INVENTORY) {
            GL11.glTranslatef(0F, -0.5F, 0F);
        } else if (type != ItemRenderType.ENTITY) {
            // Render types other than inventory and entity are shifted half a block in X and Z,
            // the same offset the world path adds.
            GL11.glTranslatef(0.5F, 0F, 0.5F);
        }
        render(0F);
        GL11.glPopMatrix();
    }

    private void render(float angle) {
        func_147499_a(TextureMap.field_110575_b);
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glColor4f(1F, 1F, 1F, 1F);

        Tessellator tess = Tessellator.field_78398_a;
        tess.func_78382_b();
        for (MachineWoodchipper.Part part : MachineWoodchipper.FRAME) draw(part, tess, -0.5D, 0D, -0.5D);
        tess.func_78381_a();
        // The second rotor sits 0.1875 further along Z and turns by 90 - angle, so the pair spin
        // in opposite directions, a quarter turn apart.
        rotor(tess, -0.15625D, angle);
        rotor(tess, 0.03125D, 90F - angle);

        GL11.glPopAttrib();
    }

    private void rotor(Tessellator tess, double z, float angle) {
        GL11.glPushMatrix();
        // Raising the axis to 10.5/16 lets the X-axis rotation spin each part about the shaft's
        // centre line.
        GL11.glTranslated(0D, 10.5D / 16D, z);
        GL11.glRotatef(angle, 1F, 0F, 0F);
        tess.func_78382_b();
        draw(ROTOR, tess, -0.5D, 0D, 0D);
        for (MachineWoodchipper.Part tooth : TEETH) draw(tooth, tess, -0.5D, 0D, 0D);
        tess.func_78381_a();
        GL11.glPopMatrix();
    }

    private void draw(MachineWoodchipper.Part part, Tessellator tess, double x, double y, double z) {
        MachineWoodchipper block = (MachineWoodchipper) ModBlocks.machine_woodchipper;
        IIcon icon = block.getFinish(part.finish);
        // A part reaching below zero in y or z has its bounds raised by 2/16 and its origin
        // lowered by the same amount, so it lands where its coordinates say; e.g. a lower tooth at
        // y -2 to -1 gets bounds 0 to 1/16 and origin -2/16.
        double yOffset = part.y < 0 ? 2D / 16D : 0D;
        double zOffset = part.z < 0 ? 2D / 16D : 0D;
        faces.func_147782_a(part.x / 16D, part.y / 16D + yOffset, part.z / 16D + zOffset,
                part.xMax / 16D, part.yMax / 16D + yOffset, part.zMax / 16D + zOffset);
        y -= yOffset;
        z -= zOffset;
        // Tints per face: bottom 0.5, top 1.0, north and south 0.8, west and east 0.65.
        tess.func_78386_a(0.5F, 0.5F, 0.5F);
        faces.func_147768_a(block, x, y, z, icon);
        tess.func_78386_a(1F, 1F, 1F);
        faces.func_147806_b(block, x, y, z, icon);
        tess.func_78386_a(0.8F, 0.8F, 0.8F);
        faces.func_147761_c(block, x, y, z, icon);
        faces.func_147734_d(block, x, y, z, icon);
        tess.func_78386_a(0.65F, 0.65F, 0.65F);
        faces.func_147798_e(block, x, y, z, icon);
        faces.func_147764_f(block, x, y, z, icon);
    }
}
