/*
 * Stores assembly and chemistry templates inside the NBT of a single bundle stack. The tag holds a
 * list of item compounds, the index of the chosen entry, and a current and maximum durability.
 * Loose templates go in through addTemplate, which works on a copy and returns it only if the
 * whole tag still passes the compressed size check. resolve and getTemplate rebuild ItemStacks
 * from entries for callers that expect a loose template. removeSelected takes out the chosen entry
 * and spends one durability point, and at zero durability neither adding nor removing does
 * anything.
 */
package com.selnera.items.machine;

import com.selnera.config.ToolConfig;
import com.selnera.items.ModItems;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.io.IOException;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTSizeTracker;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.StatCollector;

public class ItemStapledTemplateBundle extends ItemStapler {
    private static final String TEMPLATES = "Templates";
    private static final String SELECTED = "Selected";
    private static final String DURABILITY = "Durability";
    private static final String MAX_DURABILITY = "MaxDurability";

    public ItemStapledTemplateBundle() {
        setNoRepair();
    }

    public static boolean isBundle(ItemStack stack) {
        return stack != null && stack.func_77973_b() == ModItems.stapled_template_bundle;
    }

    public static boolean isLooseTemplate(ItemStack stack) {
        return stack != null && isTemplateItem(stack.func_77973_b());
    }

    private static boolean isTemplateItem(Item item) {
        return item != null && (item == ModItems.assembly_template || item == ModItems.chemistry_template);
    }

    /**
     * Returns a stack only when it is the expected template type. A bundle yields its selected
     * entry rebuilt, and any other stack is checked as it is; a bundle whose selected entry is a
     * chemistry template gives null when asked for an assembly template.
     */
    public static ItemStack resolve(ItemStack stack, Item expectedItem) {
        if (!isTemplateItem(expectedItem)) return null;
        ItemStack template = isBundle(stack) ? getTemplate(stack, getSelectedIndex(stack)) : stack;
        return template != null && template.func_77973_b() == expectedItem ? template : null;
    }

    public static int count(ItemStack bundle) {
        return entries(bundle).func_74745_c();
    }

    /**
     * Returns -1 for non-bundles, untagged bundles and empty bundles. Otherwise it returns the
     * stored index clamped into range, so a stored 7 with 3 entries gives 2, and a negative or
     * missing value gives 0.
     */
    public static int getSelectedIndex(ItemStack bundle) {
        if (!isBundle(bundle) || !bundle.func_77942_o()) return -1;
        int size = count(bundle);
        if (size == 0) return -1;
        return Math.max(0, Math.min(size - 1, bundle.func_77978_p().func_74762_e(SELECTED)));
    }

    /**
     * Out-of-range indices are ignored; a count of at least one means the bundle already has a tag
     * to write into.
     */
    public static void select(ItemStack bundle, int index) {
        if (index >= 0 && index < count(bundle)) bundle.func_77978_p().func_74768_a(SELECTED, index);
    }

    public static ItemStack getTemplate(ItemStack bundle, int index) {
        // Entries are looked up by their stored registry name, and only template items with a
        // count byte of exactly 1 are rebuilt; anything else reads as null.
        NBTTagList list = entries(bundle);
        if (index < 0 || index >= list.func_74745_c()) return null;
        NBTTagCompound entry = list.func_150305_b(index);
        Item item = (Item) Item.field_150901_e.func_82594_a(entry.func_74779_i("RegistryName"));
        if (item == null || !isTemplateItem(item) || entry.func_74771_c("Count") != 1) return null;
        ItemStack template = new ItemStack(item, entry.func_74771_c("Count"), entry.func_74765_d("Damage"));
        if (entry.func_150297_b("tag", 10)) template.func_77982_d((NBTTagCompound) entry.func_74775_l("tag").func_74737_b());
        return template;
    }

    /**
     * When the tag holds a compound list under the key, the stored list comes back and edits to it
     * write through; otherwise a new detached list comes back, which callers must store
     * themselves.
     */
    private static NBTTagList entries(ItemStack bundle) {
        return isBundle(bundle) && bundle.func_77942_o() ? bundle.func_77978_p().func_150295_c(TEMPLATES, 10) : new NBTTagList();
    }

    /**
     * A stored value below 1 is raised to 1, which keeps the division in getDurabilityForDisplay
     * away from zero; without a stored int the config default applies.
     */
    public static int maxDurability(ItemStack bundle) {
        return bundle.func_77942_o() && bundle.func_77978_p().func_150297_b(MAX_DURABILITY, 3)
                ? Math.max(1, bundle.func_77978_p().func_74762_e(MAX_DURABILITY))
                : ToolConfig.stapledTemplateDurability;
    }

    /**
     * Clamped to 0..max; a bundle with no stored value counts as fully intact.
     */
    public static int durability(ItemStack bundle) {
        int max = maxDurability(bundle);
        return bundle.func_77942_o() && bundle.func_77978_p().func_150297_b(DURABILITY, 3)
                ? Math.max(0, Math.min(max, bundle.func_77978_p().func_74762_e(DURABILITY)))
                : max;
    }

    /**
     * A null bundle means start a new one. The template must be a single loose template, the
     * bundle must be a single bundle stack with durability above zero, and the entry count must be
     * below the configured limit.
     */
    public static ItemStack addTemplate(ItemStack bundle, ItemStack template) {
        if (!isLooseTemplate(template) || template.field_77994_a != 1 || count(bundle) >= ToolConfig.stapledTemplateLimit) return null;
        if (bundle != null && (!isBundle(bundle) || bundle.field_77994_a != 1 || durability(bundle) == 0)) return null;
        // Works on a copy so the caller's bundle is untouched when a check below fails.
        ItemStack result = bundle == null ? new ItemStack(ModItems.stapled_template_bundle) : bundle.func_77946_l();
        NBTTagCompound tag = result.func_77978_p();
        if (tag == null) result.func_77982_d(tag = new NBTTagCompound());
        // Writing both values pins them in the tag, so after this the maximum comes from the tag
        // rather than the config.
        tag.func_74768_a(MAX_DURABILITY, maxDurability(result));
        tag.func_74768_a(DURABILITY, durability(result));
        NBTTagList list = entries(result);
        // The entry is the template's normal item compound plus its registry name, which
        // getTemplate uses to find the item again.
        NBTTagCompound entry = template.func_77946_l().func_77955_b(new NBTTagCompound());
        entry.func_74778_a("RegistryName", Item.field_150901_e.func_148750_c(template.func_77973_b()));
        list.func_74742_a(entry);
        // Needed when entries returned a detached list because the tag had no template list yet.
        tag.func_74782_a(TEMPLATES, list);
        if (list.func_74745_c() == 1) select(result, 0);
        return fitsInventoryPacket(tag) ? result : null;
    }

    /**
     * Accepts the tag only if it compresses to at most 32000 bytes and decompresses again within a
     * 2097152-byte size tracker; any exception counts as failure.
     */
    private static boolean fitsInventoryPacket(NBTTagCompound tag) {
        try {
            byte[] compressed = CompressedStreamTools.func_74798_a(tag);
            return compressed.length <= 32000 && CompressedStreamTools.func_152457_a(compressed, new NBTSizeTracker(2097152L)) != null;
        } catch (IOException | RuntimeException ex) {
            return false;
        }
    }

    /**
     * With three entries and index 2 selected, removal leaves two and moves the selection to 1;
     * removing the only entry stores 0. The maximum is written before the decrement, so the new
     * value is clamped against the pinned maximum, and the earlier zero check keeps it from going
     * negative.
     */
    public static void removeSelected(ItemStack bundle) {
        int selected = getSelectedIndex(bundle);
        if (selected < 0 || durability(bundle) == 0) return;
        NBTTagCompound tag = bundle.func_77978_p();
        entries(bundle).func_74744_a(selected);
        tag.func_74768_a(SELECTED, Math.max(0, Math.min(selected, count(bundle) - 1)));
        tag.func_74768_a(MAX_DURABILITY, maxDurability(bundle));
        tag.func_74768_a(DURABILITY, durability(bundle) - 1);
    }

    public boolean showDurabilityBar(ItemStack stack) {
        return durability(stack) < maxDurability(stack);
    }

    @Override
    public double getDurabilityForDisplay(ItemStack stack) {
        // Fraction used up; 3 left of 10 gives 0.7.
        return 1.0D - (double) durability(stack) / (double) maxDurability(stack);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack bundle, EntityPlayer player, List lines, boolean advanced) {
        // An empty bundle gives index -1, which getTemplate turns into null, so the tooltip shows
        // the none text.
        ItemStack selected = getTemplate(bundle, getSelectedIndex(bundle));
        lines.add(StatCollector.func_74837_a("gui.stapler.selected", new Object[] { selected == null ? StatCollector.func_74838_a("gui.stapler.none") : selected.func_82833_r() }));
        lines.add(StatCollector.func_74837_a("gui.stapler.count", new Object[] { count(bundle) }));
        lines.add(StatCollector.func_74837_a("gui.stapler.durability", new Object[] { durability(bundle), maxDurability(bundle) }));
    }

}
