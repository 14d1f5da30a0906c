/*
 * Draws the missile assembly screen and sends a build request when its button is clicked. Tooltips
 * come from hit-testing fixed regions offset from the GUI origin with over(); a slot's hint shows
 * only while that slot is empty, and the tile entity's airframe decides between a generic hint and
 * the name of the specific part needed. The foreground layer prints the title, the inventory label
 * and the preview missile's name, class and payload text. The background layer draws the texture,
 * marks for the airframe and the matching parts, grey overlays, and a spinning, scaled model of
 * the preview missile.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineMissileAssembly;
import com.selnera.items.weapon.MissileDefinition;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toserver.AuxButtonPacket;
import com.selnera.render.util.MissileRosterModel;
import com.selnera.tileentity.machine.TileEntityMachineMissileAssembly;

import java.util.Collections;

import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class GUIMachineMissileAssembly extends GuiInfoContainer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("hbm:textures/gui/gui_missile_assembly.png");

    private final TileEntityMachineMissileAssembly assembler;

    public GUIMachineMissileAssembly(InventoryPlayer inventory, TileEntityMachineMissileAssembly assembler) {
        super(new ContainerMachineMissileAssembly(inventory, assembler));
        this.assembler = assembler;
        // These two values set the drawn texture area, the centring width and the inventory label
        // height: 222 - 94 puts that label at y = 128.
        this.field_146999_f = 176;
        this.field_147000_g = 222;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);
        // While this call returns anything non-null, no hint is drawn at all.
        if (this.field_146297_k.field_71439_g.field_71071_by.func_70445_o() != null) return;

        MissileDefinition airframe = assembler.getAirframe();
        // Slot 0 covers x 8..23 and y 36..51 from the origin. With an airframe, the hint names
        // that airframe's targeting circuit; without one, it shows a generic translated text.
        if (over(mouseX, mouseY, 8, 36, 16, 16) && assembler.func_70301_a(0) == null) showHint(airframe == null
                ? I18n.func_135052_a("missile.assembly.circuit")
                : new ItemStack(airframe.targetingCircuit()).func_82833_r(), mouseX, mouseY);
        else if (over(mouseX, mouseY, 26, 36, 16, 16) && assembler.func_70301_a(1) == null) showHint(airframe == null
                ? I18n.func_135052_a("missile.assembly.warhead")
                : new ItemStack(airframe.warhead()).func_82833_r(), mouseX, mouseY);
        else if (over(mouseX, mouseY, 44, 36, 16, 16) && airframe == null && assembler.func_70301_a(2) == null)
            showHint(I18n.func_135052_a("missile.airframe.assembly"), mouseX, mouseY);
        else if (over(mouseX, mouseY, 115, 35, 18, 18)) showHint(I18n.func_135052_a("missile.assembly.build"), mouseX, mouseY);
    }

    private void showHint(String text, int mouseX, int mouseY) {
        this.func_146283_a(Collections.singletonList(text), mouseX, mouseY);
    }

    /**
     * The bounds are half-open: with the origin x at 100, x = 8 and w = 16, mouse x values 108 to
     * 123 hit and 124 misses.
     */
    private boolean over(int mouseX, int mouseY, int x, int y, int w, int h) {
        return mouseX >= this.field_147003_i + x && mouseX < this.field_147003_i + x + w && mouseY >= this.field_147009_r + y && mouseY < this.field_147009_r + y + h;
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        // Only button 0 counts, and only while canBuild() holds on this side. The sound plays
        // locally, then the packet carries the tile's coordinates and two zeros.
        if (mouseButton == 0 && over(mouseX, mouseY, 115, 35, 18, 18) && assembler.canBuild()) {
            this.field_146297_k.func_147118_V().func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation("gui.button.press"), 1.0F));
            PacketDispatcher.wrapper.sendToServer(new AuxButtonPacket(assembler.field_145851_c, assembler.field_145848_d, assembler.field_145849_e, 0, 0));
        }
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // A custom name is shown as is; otherwise the name is treated as a translation key.
        String title = assembler.func_145818_k_() ? assembler.func_145825_b() : I18n.func_135052_a(assembler.func_145825_b());
        center(title, 6, 0x404040);
        this.field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory"), 8, this.field_147000_g - 94, 0x404040);

        // With no preview missile, nothing is drawn below the title.
        MissileDefinition preview = assembler.getPreviewMissile();
        if (preview != null) {
            center(I18n.func_135052_a(preview.translationKey() + ".name"), 62, 0x404040);
            center(I18n.func_135052_a(preview.classification.shortTranslationKey()), 74, 0xD0D6DC);
            center(preview.payloadDescription(assembler.func_145831_w()), 116, 0xD0D6DC);
        }
    }

    private void center(String text, int y, int color) {
        // Text is centred on x = 88 and fitted to a width of 176 - 16 = 160.
        drawCenteredFitString(text, this.field_146999_f / 2, y, this.field_146999_f - 16, color);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        this.field_146297_k.func_110434_K().func_110577_a(TEXTURE);
        func_73729_b(this.field_147003_i, this.field_147009_r, 0, 0, this.field_146999_f, this.field_147000_g);

        MissileDefinition airframe = assembler.getAirframe();
        // The three marks share one 6x8 texture patch. They sit at x offsets 49, 31 and 13, above
        // slots 2, 1 and 0.
        if (airframe != null) func_73729_b(this.field_147003_i + 49, this.field_147009_r + 23, 194, 0, 6, 8);
        if (assembler.hasMatchingWarhead(airframe)) func_73729_b(this.field_147003_i + 31, this.field_147009_r + 23, 194, 0, 6, 8);
        if (assembler.hasMatchingCircuit(airframe)) func_73729_b(this.field_147003_i + 13, this.field_147009_r + 23, 194, 0, 6, 8);
        // The highlight covers exactly the 18x18 area that the click and hint checks use.
        if (assembler.canBuild()) func_73729_b(this.field_147003_i + 115, this.field_147009_r + 35, 176, 0, 18, 18);

        // Grey overlay over the indicator strip and over empty slots 3 and 4
        func_73734_a(this.field_147003_i + 67, this.field_147009_r + 23, this.field_147003_i + 91, this.field_147009_r + 31, 0xFFC6C6C6);
        for (int slot = 3; slot <= 4; slot++) {
            if (assembler.func_70301_a(slot) == null) {
                // Slot 3 gives x offset 61 and slot 4 gives 79; each grey square is 18 pixels,
                // covering rows 35 to 53.
                int x = this.field_147003_i + 7 + 18 * slot;
                func_73734_a(x, this.field_147009_r + 35, x + 18, this.field_147009_r + 53, 0xFFC6C6C6);
            }
        }

        // Rotating preview of the missile, scaled to fit the display area
        MissileRosterModel model = MissileRosterModel.get(assembler.getPreviewMissile());
        if (model != null) {
            // Saving the enable and lighting state before the RenderHelper call and the model
            // render lets the pop restore it for later drawing.
            GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_LIGHTING_BIT);
            GL11.glPushMatrix();
            // With a model height of 8 and a radial extent of 1, the scale is min(14, 12) = 12, so
            // the length fits 112 pixels and the thickness fits 12.
            float scale = Math.min(112.0F / model.height, 12.0F / model.radialExtent());
            // This centres the scaled length across the screen: (176 - 12*8) / 2 = 40. A z of 100
            // lifts the model above the background.
            GL11.glTranslatef(this.field_147003_i + (this.field_146999_f - scale * model.height) / 2.0F, this.field_147009_r + 102, 100.0F);
            // Turning -90 degrees about z lays the model's long axis across the screen.
            GL11.glRotatef(-90.0F, 0.0F, 0.0F, 1.0F);
            // The model spins one degree every 25 ms, a full turn every 9 seconds.
            GL11.glRotatef((System.currentTimeMillis() / 25L) % 360L, 0.0F, 1.0F, 0.0F);
            GL11.glScalef(scale, scale, scale);

            RenderHelper.func_74520_c();
            model.render();
            GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }
}
