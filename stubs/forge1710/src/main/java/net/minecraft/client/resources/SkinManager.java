// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import net.minecraft.util.ResourceLocation;

/** Fetches players' skins from the skin server; the stand-in has no network, so no skin ever arrives. */
public class SkinManager {

    public void func_152790_a(GameProfile profile, SkinAvailableCallback callback, boolean requireSecure) {
    }

    public interface SkinAvailableCallback {
        void func_152121_a(MinecraftProfileTexture.Type type, ResourceLocation texture);
    }
}
