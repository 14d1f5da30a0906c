// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package codechicken.nei;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.item.ItemStack;

/** A stack (or cycling alternatives) at a position in a recipe page. */
public class PositionedStack {

    public int relx;
    public int rely;
    public ItemStack[] items;
    public ItemStack item;

    /** The object is an ItemStack, an ItemStack[] or a collection of stacks. */
    public PositionedStack(Object object, int x, int y) {
        relx = x;
        rely = y;
        List<ItemStack> stacks = new ArrayList<>();
        if (object instanceof ItemStack) stacks.add((ItemStack) object);
        else if (object instanceof ItemStack[]) stacks.addAll(List.of((ItemStack[]) object));
        else if (object instanceof Collection) for (Object o : (Collection<?>) object) stacks.add((ItemStack) o);
        else throw new IllegalArgumentException("Not a stack, array or collection of stacks: " + object);
        items = stacks.toArray(new ItemStack[0]);
        item = items.length > 0 ? items[0] : null;
    }

    /** True when one of the alternatives is the same item (any damage when the alternative's is wildcard). */
    public boolean contains(ItemStack stack) {
        for (ItemStack s : items) {
            if (s != null && stack != null && s.func_77973_b() == stack.func_77973_b()
                && (s.func_77960_j() == 32767 || s.func_77960_j() == stack.func_77960_j())) return true;
        }
        return false;
    }

    public PositionedStack copy() {
        ItemStack[] copies = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) copies[i] = items[i] == null ? null : items[i].func_77946_l();
        PositionedStack copy = new PositionedStack(copies, relx, rely);
        copy.item = item == null ? null : item.func_77946_l();
        return copy;
    }
}
