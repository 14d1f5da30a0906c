// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.client.renderer.texture.TextureMap;

/** Posted when a texture atlas is built; Pre comes before its icons are laid out, so mods register theirs there. */
public class TextureStitchEvent extends Event {

    public final TextureMap map;

    public TextureStitchEvent(TextureMap map) {
        this.map = map;
    }

    public static class Pre extends TextureStitchEvent {
        public Pre(TextureMap map) {
            super(map);
        }
    }
}
