// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

public class DataWatcher {
    private final Map<Integer, Object> values = new HashMap<Integer, Object>();

    public DataWatcher(Entity owner) { }

    /**
     * Any value type is accepted here, whereas the game throws for a type it cannot sync.
     */
    public void func_75682_a(int id, Object value) {
        if (id > 31) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 31)");
        if (values.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        values.put(id, value);
    }
    public void func_75692_b(int id, Object value) {
        Object old = values.get(id);
        if (old == null ? value != null : !old.equals(value)) values.put(id, value);
    }

    /**
     * An unset id reads as 0 or an empty string here, where the game fails.
     */
    private Number number(int id) { Object o = values.get(id); return o instanceof Number ? (Number) o : 0; }
    public byte func_75683_a(int id) { return number(id).byteValue(); }
    public int func_75679_c(int id) { return number(id).intValue(); }
    public float func_111145_d(int id) { return number(id).floatValue(); }
    public String func_75681_e(int id) { Object o = values.get(id); return o == null ? "" : o.toString(); }
}
