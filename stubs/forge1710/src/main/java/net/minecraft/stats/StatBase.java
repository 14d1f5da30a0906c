// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.stats;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.IChatComponent;

public class StatBase {
    private static final List<StatBase> registered = new ArrayList<StatBase>();
    public final String field_75975_e;

    public StatBase(String id, IChatComponent name) { field_75975_e = id; }

    public StatBase func_75971_g() {
        for (StatBase s : registered) if (s.field_75975_e.equals(field_75975_e)) throw new RuntimeException("Duplicate stat id: \"" + field_75975_e + "\"");
        registered.add(this);
        return this;
    }
}
