// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.stats;

import net.minecraft.item.Item;
import net.minecraft.util.ChatComponentTranslation;

/** A stat a player unlocks once. */
public class Achievement extends StatBase {
    public Achievement(String id, String name, int column, int row, Item icon, Achievement parent) {
        super(id, new ChatComponentTranslation("achievement." + name));
    }

    @Override
    public Achievement func_75971_g() { super.func_75971_g(); return this; }
}
