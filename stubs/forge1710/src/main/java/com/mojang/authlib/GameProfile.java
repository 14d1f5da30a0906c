// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package com.mojang.authlib;

import com.mojang.authlib.properties.PropertyMap;
import java.util.UUID;

/** A player's identity: name and signed properties (such as the skin textures). */
public class GameProfile {

    private final String name;
    private final PropertyMap properties = new PropertyMap();

    public GameProfile(UUID id, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PropertyMap getProperties() {
        return properties;
    }
}
