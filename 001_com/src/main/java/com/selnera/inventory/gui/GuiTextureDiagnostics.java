/*
 * Checks that texture fields on this mod's screens point at resources the resource manager can
 * open, and logs a warning when one cannot be read. The subscribed handler runs after a screen is
 * initialized. It reflects over the fields declared by the screen's class and its superclasses
 * while they stay in the com.selnera. package. Each screen and texture pair is recorded in a
 * shared set so it is checked only once. The reload callback clears that set, so textures are
 * checked again after resources reload.
 */
package com.selnera.inventory.gui;

import com.selnera.main.MainRegistry;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourceManagerReloadListener;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.GuiScreenEvent;

@SideOnly(Side.CLIENT)
public final class GuiTextureDiagnostics implements IResourceManagerReloadListener {

    /**
     * Keys are the runtime screen class name plus either the texture or the failing field. Both
     * successes and failures are recorded, and the set only shrinks on reload.
     */
    private final Set<String> checked = new HashSet<String>();

    @SubscribeEvent
    public void onGuiInit(GuiScreenEvent.InitGuiEvent.Post event) {
        GuiScreen gui = event.gui;
        Class<?> guiClass = gui.getClass();
        // Walks up the hierarchy only while classes stay in the com.selnera. package, so platform
        // superclasses are never scanned.
        while (guiClass != null && guiClass.getName().startsWith("com.selnera.")) {
            for (Field field : guiClass.getDeclaredFields()) {
                // Only fields declared exactly as ResourceLocation are read. Fields of any other
                // declared type are skipped, even if they hold a ResourceLocation.
                if (field.getType() != ResourceLocation.class) {
                    continue;
                }
                try {
                    // Making the field accessible is what allows private texture fields to be
                    // read.
                    field.setAccessible(true);
                    Object value = field.get(gui);
                    // A null field value fails this test and is skipped.
                    if (!(value instanceof ResourceLocation)) {
                        continue;
                    }
                    ResourceLocation resource = (ResourceLocation) value;
                    // Only locations whose path starts with textures/ are opened.
                    if (!resource.func_110623_a().startsWith("textures/")) {
                        continue;
                    }
                    // The key uses the runtime class, not the declaring class. An inherited
                    // texture is therefore checked once per concrete screen. The key is added
                    // before the open, so a missing texture is warned about only once until
                    // reload.
                    String key = gui.getClass().getName() + ":" + resource;
                    if (!checked.add(key)) {
                        continue;
                    }
                    try (InputStream ignored =
                            Minecraft.func_71410_x().func_110442_L().func_110536_a(resource).func_110527_b()) {
                        // Opening the stream is sufficient to expose a missing background texture.
                    } catch (IOException exception) {
                        MainRegistry.logger.warn("GUI " + gui.getClass().getName()
                                + " could not read texture " + resource, exception);
                    }
                } catch (IllegalAccessException | SecurityException exception) {
                    // Inspection failures are keyed by field, so the warning appears once per
                    // screen class and field.
                    String key = gui.getClass().getName() + ":" + field;
                    if (checked.add(key)) {
                        MainRegistry.logger.warn("Could not inspect GUI texture "
                                + field + " for " + gui.getClass().getName(), exception);
                    }
                }
            }
            guiClass = guiClass.getSuperclass();
        }
    }

    @Override
    public void func_110549_a(IResourceManager resourceManager) {
        // Clearing the set makes the next screen init reopen every texture against the reloaded
        // resources.
        checked.clear();
    }
}
