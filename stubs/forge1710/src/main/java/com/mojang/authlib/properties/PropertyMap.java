// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Profile properties by name; a name may hold several. */
public class PropertyMap {

    private final Map<String, List<Property>> map = new LinkedHashMap<>();

    public Collection<Property> get(String name) {
        return map.getOrDefault(name, List.of());
    }

    public boolean put(String name, Property property) {
        return map.computeIfAbsent(name, n -> new ArrayList<>()).add(property);
    }
}
