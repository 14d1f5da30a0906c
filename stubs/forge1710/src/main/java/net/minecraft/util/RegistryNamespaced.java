// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

public class RegistryNamespaced implements Iterable {
    private final Map<String, Object> byName = new HashMap<String, Object>();
    private final Map<Object, String> nameOf = new IdentityHashMap<Object, String>();
    private final Map<Integer, Object> byId = new HashMap<Integer, Object>();
    private final Map<Object, Integer> idOf = new IdentityHashMap<Object, Integer>();
    private final String defaultName;

    public RegistryNamespaced(String defaultName) { this.defaultName = defaultName; }

    private static String full(String name) { return name.indexOf(':') < 0 ? "minecraft:" + name : name; }

    public void func_148756_a(int id, String name, Object value) {
        name = full(name);
        byName.put(name, value);
        nameOf.put(value, name);
        byId.put(id, value);
        idOf.put(value, id);
    }
    /** The lowest id from the given one up not yet taken. */
    public int nextId(int from) { int id = from; while (byId.containsKey(id)) id++; return id; }
    public Object func_82594_a(String name) { Object o = byName.get(full(name)); return o == null && defaultName != null ? byName.get(defaultName) : o; }
    public String func_148750_c(Object value) { return nameOf.get(value); }
    public boolean func_148741_d(String name) { return byName.containsKey(full(name)); }
    public int func_148757_b(Object value) { Integer id = idOf.get(value); return id == null ? -1 : id; }
    public Object func_148754_a(int id) { Object o = byId.get(id); return o == null && defaultName != null ? byName.get(defaultName) : o; }
    /**
     * Iteration follows a HashMap over the ids, which is not guaranteed to be ascending; the
     * game's registry iterates its entries in id order.
     */
    public Iterator iterator() { return byId.values().iterator(); }
}
