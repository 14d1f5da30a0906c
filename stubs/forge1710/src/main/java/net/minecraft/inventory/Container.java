// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

public abstract class Container {
    public List field_75153_a = new ArrayList();
    public List field_75151_b = new ArrayList();
    public int field_75152_c;
    protected List field_75149_d = new ArrayList();

    protected Slot func_75146_a(Slot slot) {
        slot.field_75222_d = field_75151_b.size();
        field_75151_b.add(slot);
        field_75153_a.add(null);
        return slot;
    }
    public Slot func_75139_a(int i) { return (Slot) field_75151_b.get(i); }
    public void func_75141_a(int i, ItemStack stack) { func_75139_a(i).func_75215_d(stack); }

    public void func_75132_a(ICrafting crafter) {
        if (field_75149_d.contains(crafter)) throw new IllegalArgumentException("Listener already listening");
        field_75149_d.add(crafter);
        List stacks = new ArrayList();
        for (Object o : field_75151_b) stacks.add(((Slot) o).func_75211_c());
        crafter.func_71110_a(this, stacks);
        func_75142_b();
    }

    /** Tells the listeners about every slot whose stack changed since the last call. */
    public void func_75142_b() {
        for (int i = 0; i < field_75151_b.size(); i++) {
            ItemStack now = ((Slot) field_75151_b.get(i)).func_75211_c(), before = (ItemStack) field_75153_a.get(i);
            if (!ItemStack.func_77989_b(before, now)) {
                before = now == null ? null : now.func_77946_l();
                field_75153_a.set(i, before);
                for (Object c : field_75149_d) ((ICrafting) c).func_71111_a(this, i, before);
            }
        }
    }

    public abstract boolean func_75145_c(EntityPlayer player);
    public boolean func_75140_a(EntityPlayer player, int button) { return false; }
    public void func_75137_b(int id, int value) { }
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = func_75139_a(index);
        return slot != null ? slot.func_75211_c() : null;
    }

    public void func_75134_a(EntityPlayer player) {
        InventoryPlayer inv = player.field_71071_by;
        if (inv.func_70445_o() != null) {
            player.func_71019_a(inv.func_70445_o(), false);
            inv.func_70437_b(null);
        }
    }

    /** mode 0: pick up or put down with the cursor, 1: quick move, 2: swap with hotbar slot `button`, 4: drop from the slot, -999 slot: drop the cursor. */
    public ItemStack func_75144_a(int slotId, int button, int mode, EntityPlayer player) {
        InventoryPlayer inv = player.field_71071_by;
        ItemStack result = null;
        if (slotId == -999 && (mode == 0 || mode == 1)) {
            if (inv.func_70445_o() != null) {
                if (button == 0) { player.func_71019_a(inv.func_70445_o(), true); inv.func_70437_b(null); }
                else { player.func_71019_a(inv.func_70445_o().func_77979_a(1), true); if (inv.func_70445_o().field_77994_a == 0) inv.func_70437_b(null); }
            }
            return null;
        }
        if (slotId < 0) return null;
        Slot slot = func_75139_a(slotId);
        // Only modes 0, 1, 2 and 4 do anything here. The game also handles creative pick, drag
        // painting and double-click gathering.
        if (mode == 1) {
            if (slot == null || !slot.func_82869_a(player)) return null;
            // Quick move runs the transfer once here. The game's version retries the click while
            // the slot still holds the same item.
            ItemStack moved = func_82846_b(player, slotId);
            return moved == null ? null : moved.func_77946_l();
        }
        if (mode == 0) {
            if (slot == null) return null;
            ItemStack inSlot = slot.func_75211_c(), held = inv.func_70445_o();
            if (inSlot != null) result = inSlot.func_77946_l();
            if (inSlot == null) {
                if (held != null && slot.func_75214_a(held)) {
                    int n = button == 0 ? held.field_77994_a : 1;
                    n = Math.min(n, slot.func_75219_a());
                    slot.func_75215_d(held.func_77979_a(n));
                    if (held.field_77994_a == 0) inv.func_70437_b(null);
                }
            } else if (slot.func_82869_a(player)) {
                if (held == null) {
                    int n = button == 0 ? inSlot.field_77994_a : (inSlot.field_77994_a + 1) / 2;
                    inv.func_70437_b(slot.func_75209_a(n));
                    if (inSlot.field_77994_a == 0) slot.func_75215_d(null);
                    slot.func_82870_a(player, inv.func_70445_o());
                } else if (slot.func_75214_a(held)) {
                    if (inSlot.func_77973_b() == held.func_77973_b() && inSlot.func_77960_j() == held.func_77960_j() && ItemStack.func_77970_a(inSlot, held)) {
                        int n = Math.min(button == 0 ? held.field_77994_a : 1, Math.min(slot.func_75219_a(), held.func_77976_d()) - inSlot.field_77994_a);
                        if (n > 0) { held.func_77979_a(n); if (held.field_77994_a == 0) inv.func_70437_b(null); inSlot.field_77994_a += n; }
                    } else if (held.field_77994_a <= slot.func_75219_a()) {
                        slot.func_75215_d(held);
                        inv.func_70437_b(inSlot);
                    }
                }
                slot.func_75218_e();
            }
        } else if (mode == 2 && button >= 0 && button < 9) {
            if (slot == null || !slot.func_82869_a(player)) return null;
            ItemStack hotbar = inv.func_70301_a(button), inSlot = slot.func_75211_c();
            if (hotbar != null && !slot.func_75214_a(hotbar)) return null;
            inv.func_70299_a(button, inSlot);
            slot.func_75215_d(hotbar);
        } else if (mode == 4 && inv.func_70445_o() == null && slot != null && slot.func_75216_d() && slot.func_82869_a(player)) {
            ItemStack dropped = slot.func_75209_a(button == 0 ? 1 : slot.func_75211_c().field_77994_a);
            slot.func_82870_a(player, dropped);
            player.func_71019_a(dropped, true);
        }
        return result;
    }

    /** Moves the stack into slots start..end-1 (merging first), backwards if asked; true if anything moved. */
    protected boolean func_75135_a(ItemStack stack, int start, int end, boolean backwards) {
        boolean moved = false;
        if (stack.func_77985_e()) {
            for (int i = backwards ? end - 1 : start; stack.field_77994_a > 0 && (backwards ? i >= start : i < end); i += backwards ? -1 : 1) {
                Slot slot = func_75139_a(i);
                ItemStack s = slot.func_75211_c();
                if (s != null && s.func_77973_b() == stack.func_77973_b() && (!stack.func_77981_g() || stack.func_77960_j() == s.func_77960_j()) && ItemStack.func_77970_a(stack, s)) {
                    int n = Math.min(stack.field_77994_a, stack.func_77976_d() - s.field_77994_a);
                    if (n > 0) { s.field_77994_a += n; stack.field_77994_a -= n; slot.func_75218_e(); moved = true; }
                }
            }
        }
        for (int i = backwards ? end - 1 : start; stack.field_77994_a > 0 && (backwards ? i >= start : i < end); i += backwards ? -1 : 1) {
            Slot slot = func_75139_a(i);
            if (slot.func_75211_c() == null) {
                slot.func_75215_d(stack.func_77946_l());
                slot.func_75218_e();
                stack.field_77994_a = 0;
                moved = true;
            }
        }
        return moved;
    }
}
