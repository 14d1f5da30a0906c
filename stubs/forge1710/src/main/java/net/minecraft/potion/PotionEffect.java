// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.potion;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class PotionEffect {
    private int potionID, duration, amplifier;
    private boolean isAmbient;
    private List<ItemStack> curativeItems;

    public PotionEffect(int id, int duration, int amplifier) { this(id, duration, amplifier, false); }
    public PotionEffect(int id, int duration, int amplifier, boolean ambient) {
        potionID = id; this.duration = duration; this.amplifier = amplifier; isAmbient = ambient;
        curativeItems = new ArrayList<ItemStack>();
        curativeItems.add(new ItemStack(Items.field_151117_aB));
    }

    /** Takes over the other effect's strength (and longer duration) where it is at least as strong. */
    public void func_76452_a(PotionEffect other) {
        // An effect of another potion is ignored here; the game only logs a warning and merges it
        // anyway.
        if (potionID != other.potionID) return;
        if (other.amplifier > amplifier) { amplifier = other.amplifier; duration = other.duration; }
        else if (other.amplifier == amplifier && duration < other.duration) duration = other.duration;
        else if (!other.isAmbient && isAmbient) isAmbient = other.isAmbient;
    }
    public int func_76456_a() { return potionID; }
    public int func_76459_b() { return duration; }
    public int func_76458_c() { return amplifier; }
    public List<ItemStack> getCurativeItems() { return curativeItems; }
    public void setCurativeItems(List<ItemStack> items) { curativeItems = items; }

    /** Acts on the entity if due and counts down; false once it has run out. */
    public boolean func_76455_a(EntityLivingBase e) {
        if (duration > 0) {
            Potion p = Potion.field_76425_a[potionID];
            if (p != null && p.func_76397_a(duration, amplifier)) p.func_76394_a(e, amplifier);
            --duration;
        }
        return duration > 0;
    }

    public NBTTagCompound func_82719_a(NBTTagCompound tag) {
        tag.func_74774_a("Id", (byte) potionID);
        tag.func_74774_a("Amplifier", (byte) amplifier);
        tag.func_74768_a("Duration", duration);
        tag.func_74757_a("Ambient", isAmbient);
        return tag;
    }
    public static PotionEffect func_82722_b(NBTTagCompound tag) {
        byte id = tag.func_74771_c("Id");
        return id >= 0 && id < Potion.field_76425_a.length && Potion.field_76425_a[id] != null
            ? new PotionEffect(id, tag.func_74762_e("Duration"), tag.func_74771_c("Amplifier"), tag.func_74767_n("Ambient")) : null;
    }
}
