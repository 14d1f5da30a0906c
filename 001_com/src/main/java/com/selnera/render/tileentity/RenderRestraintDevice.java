/*
 * Draws restraint-device blocks in the world and as items, with one model and one texture per
 * device kind, built once and looked up by the kind's ordinal. The world path turns the model by
 * the tile entity's yaw and blends its hatch and strap values across the partial tick. It then
 * adds line effects: arcs on an active chair, and a rope with a loop on a hanging device that has
 * a noose. The item path draws the same model at rest.
 */
package com.selnera.render.tileentity;

import com.selnera.blocks.machine.BlockRestraintDevice;
import com.selnera.render.model.ModelRestraintDevice;
import com.selnera.tileentity.machine.TileEntityRestraintDevice;

import java.util.Locale;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.IItemRenderer;

import org.lwjgl.opengl.GL11;

public final class RenderRestraintDevice extends TileEntitySpecialRenderer implements IItemRenderer {

    /**
     * One slot per kind, read by kind.ordinal(); the WOODCHIPPER slots are never filled and stay
     * null.
     */
    private final ModelRestraintDevice[] models = new ModelRestraintDevice[BlockRestraintDevice.Kind.values().length];
    private final ResourceLocation[] textures = new ResourceLocation[BlockRestraintDevice.Kind.values().length];

    public RenderRestraintDevice() {
        for (BlockRestraintDevice.Kind kind : BlockRestraintDevice.Kind.values()) {
            if (kind == BlockRestraintDevice.Kind.WOODCHIPPER) {
                continue;
            }
            models[kind.ordinal()] = new ModelRestraintDevice(kind);
            // Hanging uses the vanilla oak planks texture; other kinds use the lower-cased
            // constant name, e.g. CHAIR gives restraint/chair.png, and Locale.ROOT keeps that case
            // conversion the same in every locale.
            textures[kind.ordinal()] = kind == BlockRestraintDevice.Kind.HANGING
                    ? new ResourceLocation("minecraft:textures/blocks/planks_oak.png")
                    : new ResourceLocation("hbm:textures/models/restraint/" + kind.name().toLowerCase(Locale.ROOT) + ".png");
        }
    }

    @Override
    public void func_147500_a(TileEntity tile, double x, double y, double z, float partial) {
        TileEntityRestraintDevice t = (TileEntityRestraintDevice) tile;
        // Saving this state lets arcs and rope turn off texturing and lighting and change colour
        // and line width, because glPopAttrib below restores all of it.
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_LINE_BIT | GL11.GL_CURRENT_BIT);
        GL11.glPushMatrix();
        GL11.glTranslated(x + 0.5, y, z + 0.5);
        GL11.glRotatef(t.yaw(), 0F, 1F, 0F);
        func_147499_a(textures[t.kind().ordinal()]);
        GL11.glColor4f(1F, 1F, 1F, 1F);
        // Hatch and straps are blended by the partial tick, e.g. previous 0.2, current 0.6 and
        // partial 0.5 give 0.4.
        models[t.kind().ordinal()].render(t.animationCycle(partial),
                t.previousHatch + (t.hatch - t.previousHatch) * partial,
                t.previousStraps + (t.straps - t.previousStraps) * partial, t.active);
        if (t.kind() == BlockRestraintDevice.Kind.CHAIR && t.active) arcs(t.animationCycle(partial));
        if (t.kind() == BlockRestraintDevice.Kind.HANGING && t.hasNoose())
            rope(t.animationCycle(partial), t.captiveHeight, t.captive != null);
        GL11.glPopMatrix();
        GL11.glPopAttrib();
    }

    private void arcs(float time) {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glColor4f(0.4F, 0.75F, 1F, 1F);
        GL11.glLineWidth(2F);
        Tessellator tess = Tessellator.field_78398_a;
        tess.func_78371_b(GL11.GL_LINES);
        // One mirrored bolt per side, each made of six segments of 0.17 from y 1.0 to 2.02; a
        // segment's upper phase equals the next segment's lower phase, so the segments join into
        // one zigzag swinging up to 0.09 about x ±0.28.
        for (int side = -1; side <= 1; side += 2) {
            for (int segment = 0; segment < 6; segment++) {
                double y = 1D + segment * 0.17D;
                double a = Math.sin(time * 2F + segment * 7) * 0.09D;
                double b = Math.sin(time * 2F + (segment + 1) * 7) * 0.09D;
                tess.func_78377_a(side * (0.28D + a), y, 0.05D);
                tess.func_78377_a(side * (0.28D + b), y + 0.17D, 0.05D);
            }
        }
        tess.func_78381_a();
    }

    private void rope(float time, float height, boolean occupied) {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glColor4f(0.62F, 0.45F, 0.25F, 1F);
        GL11.glLineWidth(3F);
        Tessellator tess = Tessellator.field_78398_a;
        double x = occupied ? TileEntityRestraintDevice.hangingSway(time) : 0D;
        // When occupied, the loop's height follows the drop animation plus 0.83 of the captive's
        // height; when empty, it hangs still at 2.5.
        double neck = occupied ? 1F - TileEntityRestraintDevice.hangingDrop(time) + height * 0.83D : 2.5D;
        tess.func_78371_b(GL11.GL_LINE_STRIP);
        tess.func_78377_a(0D, 4.56D, 0D);
        // This endpoint is exactly the loop's first vertex below, so the rope and the loop meet.
        tess.func_78377_a(x, neck + (occupied ? 0D : 0.24D), occupied ? 0.18D : 0D);
        tess.func_78381_a();
        tess.func_78371_b(GL11.GL_LINE_STRIP);
        // 25 vertices at π/12 steps close a full turn: a horizontal circle of radius 0.18 around
        // the neck when occupied, otherwise an upright oval 0.18 wide and 0.24 tall.
        for (int i = 0; i <= 24; i++) {
            double angle = i * Math.PI / 12D;
            tess.func_78377_a(x + Math.sin(angle) * 0.18D, neck + (occupied ? 0D : Math.cos(angle) * 0.24D),
                    occupied ? Math.cos(angle) * 0.18D : 0D);
        }
        tess.func_78381_a();
        // Lighting, colour and line width come back only through the caller's glPopAttrib.
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    @Override
    public boolean handleRenderType(ItemStack item, ItemRenderType type) {
        return type != ItemRenderType.FIRST_PERSON_MAP;
    }

    @Override
    public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack stack, ItemRendererHelper helper) {
        return true;
    }

    @Override
    public void renderItem(ItemRenderType type, ItemStack stack, Object... data) {
        // Items whose block is not a restraint device draw nothing.
        if (!(Block.func_149634_a(stack.func_77973_b()) instanceof BlockRestraintDevice)) return;

        BlockRestraintDevice.Kind kind = ((BlockRestraintDevice) Block.func_149634_a(stack.func_77973_b())).kind;
        GL11.glPushMatrix();

        // The chair uses 0.48 scale and other kinds 0.27; the -0.5 shift that follows is in scaled
        // units.
        float scale = kind == BlockRestraintDevice.Kind.CHAIR ? 0.48F : 0.27F;
        GL11.glScalef(scale, scale, scale);
        GL11.glTranslated(0.0D, -0.5D, 0.0D);
        func_147499_a(textures[kind.ordinal()]);
        GL11.glColor4f(1F, 1F, 1F, 1F);
        // Drawn at rest: time 0, hatch 0, straps 1, inactive.
        models[kind.ordinal()].render(0F, 0F, 1F, false);
        GL11.glPopMatrix();
    }
}
