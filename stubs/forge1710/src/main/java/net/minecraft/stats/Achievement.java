// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.stats;

import net.minecraft.item.Item;
import net.minecraft.util.ChatComponentTranslation;

/** A stat a player unlocks once; it can be unlocked only after its parent. */
public class Achievement extends StatBase {
    public final Achievement field_75992_c;

    public Achievement(String id, String name, int column, int row, Item icon, Achievement parent) {
        super(id, new ChatComponentTranslation("achievement." + name));
        field_75992_c = parent;
    }

    @Override
    public Achievement func_75971_g() { super.func_75971_g(); return this; }
}
