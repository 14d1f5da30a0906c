// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.common.config;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named group of properties in a configuration file. */
public class ConfigCategory {

    final String name;
    String comment;
    final Map<String, Property> properties = new LinkedHashMap<>();

    ConfigCategory(String name) {
        this.name = name;
    }

    public Property get(String key) {
        return properties.get(key);
    }
}
