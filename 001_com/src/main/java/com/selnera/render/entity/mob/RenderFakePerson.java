/*
 * Renders a mob that either looks like a villager or imitates a player, choosing texture, scale
 * and body rotation from its state. Player imitations get their skin from the game's skin manager
 * through a small cache of callback holders keyed by the mob's appearance key. The default player
 * skin is returned until the skin arrives.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.gemini.EntityFakePerson;
import com.selnera.render.model.ModelFakePerson;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import cpw.mods.fml.common.registry.VillagerRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Uses the fake person model with a base shadow of 0.5, which the pre-render step then sets by
 * size.
 */
public final class RenderFakePerson extends RenderLiving {
    private static final ResourceLocation PLAYER_DEFAULT = new ResourceLocation("textures/entity/steve.png");

    /**
     * Receives loaded profile textures and keeps only the skin; the field is volatile so a texture
     * set from the callback is seen by whichever thread next reads it, without locking.
     */
    private static final class Appearance implements SkinManager.SkinAvailableCallback {
        volatile ResourceLocation skin = PLAYER_DEFAULT;

        @Override public void func_152121_a(MinecraftProfileTexture.Type type, ResourceLocation texture) {
            if (type == MinecraftProfileTexture.Type.SKIN) skin = texture;
        }
    }

    /**
     * Access-ordered map capped at 128: each get moves an entry to the end, and adding a 129th
     * evicts the least recently read.
     */
    private final Map<String, Appearance> appearances = new LinkedHashMap<String, Appearance>(128, 0.75F, true) {
        @Override protected boolean removeEldestEntry(Map.Entry<String, Appearance> eldest) {
            return size() > 128;
        }
    };

    private static final ResourceLocation DEFAULT =
            new ResourceLocation("textures/entity/villager/villager.png");

    private static final ResourceLocation[] PROFESSIONS = {
            new ResourceLocation("textures/entity/villager/farmer.png"),
            new ResourceLocation("textures/entity/villager/librarian.png"),
            new ResourceLocation("textures/entity/villager/priest.png"),
            new ResourceLocation("textures/entity/villager/smith.png"),
            new ResourceLocation("textures/entity/villager/butcher.png")
    };

    public RenderFakePerson() { super(new ModelFakePerson(), 0.5F); }

    @Override protected ResourceLocation func_110775_a(Entity entity) {
        EntityFakePerson mob = (EntityFakePerson) entity;
        if (mob.isPlayerMimic()) {
            GameProfile profile = mob.mimicProfile();
            String key = mob.mimicAppearanceKey();
            Appearance appearance = appearances.get(key);
            if (appearance == null) {
                appearance = new Appearance();
                // Stored before the request so later frames reuse the pending holder instead of
                // asking again.
                appearances.put(key, appearance);
                Minecraft.func_71410_x().func_152342_ad()
                        .func_152790_a(profile, appearance, true);
            }
            return appearance.skin;
        }
        // Professions 0 to 4 use the built-in textures; any other number goes to the villager
        // registry, with the plain villager texture passed as the fallback.
        int profession = mob.getProfession();
        return profession >= 0 && profession < PROFESSIONS.length
                ? PROFESSIONS[profession]
                : VillagerRegistry.getVillagerSkin(profession, DEFAULT);
    }

    @Override protected void func_77041_b(EntityLivingBase entity, float partialTicks) {
        // Player imitations draw at full size; villager forms at 0.9375, and children at half
        // that, 0.46875. The shadow radius depends only on childhood: 0.25 or 0.5.
        float scale = ((EntityFakePerson) entity).isPlayerMimic() ? 1.0F
                : entity.func_70631_g_() ? 0.46875F : 0.9375F;
        field_76989_e = entity.func_70631_g_() ? 0.25F : 0.5F;
        GL11.glScalef(scale, scale, scale);
    }

    @Override protected void func_77043_a(EntityLivingBase entity, float age, float yaw,
                                          float partialTicks) {
        // A recovering mob is turned to face opposite its yaw and laid on its side by 90 degrees
        // about z, replacing the normal body rotation.
        if (((EntityFakePerson) entity).isRecovering()) {
            GL11.glRotatef(180F - yaw, 0F, 1F, 0F);
            GL11.glRotatef(90F, 0F, 0F, 1F);
        } else {
            super.func_77043_a(entity, age, yaw, partialTicks);
        }
    }
}
