/*
 * Builds read-only NEI recipe pages from a list of Process records that subclasses supply, with
 * one process per page. Each subclass's processes() list is indexed into maps keyed by item or by
 * fluid. The index is cached per handler class and rebuilt when a different list instance comes
 * back. Item lookups therefore scan only candidate processes before the exact matchesRecipeStack
 * check. Each page places up to three input and three output slots per row plus the machine,
 * cycles alternative ingredients, draws wrapped notes at three-quarter scale and adds those notes
 * to tooltips of stacks on the page.
 */
package com.selnera.handler.nei;

import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.GuiRecipe;
import codechicken.nei.recipe.TemplateRecipeHandler;

import com.selnera.handler.imc.ICompatNHNEI;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.loader.SerializableRecipe;
import com.selnera.items.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.item.ItemStack;

import org.lwjgl.opengl.GL11;

/** Read-only NEI pages for processes whose throughput is equipment- or world-state dependent. */
public abstract class ProcessInfoHandler extends TemplateRecipeHandler implements ICompatNHNEI {

    /**
     * One index per concrete handler class, keyed by getClass(); all access goes through lookup()
     * while holding the lock on this map.
     */
    private static final Map<Class<?>, Lookup> LOOKUPS = new HashMap<>();

    private static final class Lookup {
        final List<Process> source;
        /**
         * Machine stacks are indexed here too, so a usage lookup on a machine finds its processes;
         * LinkedHashSet keeps insertion order and stores a process once even when several of its
         * stacks share a key.
         */
        final Map<Object, LinkedHashSet<Process>> inputs = new HashMap<>();
        final Map<Object, LinkedHashSet<Process>> outputs = new HashMap<>();

        Lookup(List<Process> source) {
            this.source = source;
            for (Process p : source) {
                index(inputs, p.machine, p);
                for (ItemStack[] row : p.inputs) for (ItemStack s : row) index(inputs, s, p);
                for (ItemStack s : p.outputs) index(outputs, s, p);
            }
        }

        private static void index(Map<Object, LinkedHashSet<Process>> map, ItemStack stack, Process p) {
            // Fluid icons share one item, so they are keyed by fluid identity instead; other
            // stacks are keyed by item alone, ignoring metadata and NBT, which makes the index a
            // coarse prefilter.
            Object key = stack.func_77973_b() == ModItems.fluid_icon ? NEISafe.fluidIdentity(stack) : stack.func_77973_b();
            LinkedHashSet<Process> set = map.get(key);
            if (set == null) map.put(key, set = new LinkedHashSet<>());
            set.add(p);
        }
    }

    private Lookup lookup() {
        List<Process> source = processes();
        synchronized (LOOKUPS) {
            Lookup lookup = LOOKUPS.get(getClass());
            // This is a reference comparison: the index is rebuilt only when processes() returns a
            // different list object, so a subclass that returns the same cached list keeps its
            // index, while one that builds a new list per call rebuilds on every lookup.
            if (lookup == null || lookup.source != source) {
                lookup = new Lookup(source);
                LOOKUPS.put(getClass(), lookup);
            }
            return lookup;
        }
    }

    private Iterable<Process> candidates(ItemStack stack, boolean usage) {
        if (!NEISafe.isValid(stack)) return Collections.emptyList();
        Lookup lookup = lookup();
        Map<Object, LinkedHashSet<Process>> map = usage ? lookup.inputs : lookup.outputs;
        LinkedHashSet<Process> result = new LinkedHashSet<>();
        // Both keys are tried because the stack may be a plain item or a fluid icon; the union is
        // only a candidate set, and callers confirm each entry with matchesRecipeStack.
        Set<Process> itemMatches = map.get(stack.func_77973_b());
        if (itemMatches != null) result.addAll(itemMatches);
        Set<Process> fluidMatches = map.get(NEISafe.fluidIdentity(stack));
        if (fluidMatches != null) result.addAll(fluidMatches);
        return result;
    }

    protected abstract List<Process> processes();
    protected abstract Block[] machineBlocks();

    public static final class Process {
        public final ItemStack machine;
        /**
         * Each row is one slot; its stacks are alternatives that Page.getIngredients cycles
         * through.
         */
        public final ItemStack[][] inputs;
        public final ItemStack[] outputs;
        public final String[] notes;

        public Process(Block machine, ItemStack[][] inputs, ItemStack[] outputs, String... notes) {
            this(new ItemStack(machine), inputs, outputs, notes);
        }

        public Process(ItemStack machine, ItemStack[][] inputs, ItemStack[] outputs, String... notes) {
            // Construction fails on an invalid machine or on an input row with no usable stack,
            // while invalid outputs just leave an empty output array.
            if (!NEISafe.isValid(machine)) throw new IllegalArgumentException("Missing process machine");
            this.machine = machine.func_77946_l();
            this.inputs = new ItemStack[inputs.length][];
            for (int i = 0; i < inputs.length; i++) {
                this.inputs[i] = NEISafe.copyValid(inputs[i]);
                if (this.inputs[i] == null) throw new IllegalArgumentException("Empty required process ingredient");
            }
            ItemStack[] safeOutputs = NEISafe.copyValid(outputs);
            this.outputs = safeOutputs == null ? new ItemStack[0] : safeOutputs;
            this.notes = notes.clone();
        }
    }

    /**
     * Combines the recipe and fluid registry revisions: recipe 2 and fluid 5 give 2 * 1,000,003 +
     * 5 = 2,000,011, and a change to either changes the value while the fluid counter stays below
     * the multiplier.
     */
    protected static long dataRevision() {
        return SerializableRecipe.getRegistryRevision() * 1_000_003L + Fluids.getRegistryRevision();
    }

    /**
     * Wraps each stack as a one-alternative row; no arguments give zero rows and so no ingredient
     * slots.
     */
    public static ItemStack[][] inputs(ItemStack... stacks) {
        ItemStack[][] result = new ItemStack[stacks.length][];
        for (int i = 0; i < stacks.length; i++) result[i] = new ItemStack[]{stacks[i]};
        return result;
    }

    @Override public String getGuiTexture() { return "hbm:textures/gui/nei/gui_nei.png"; }
    @Override public String getRecipeID() { return getOverlayIdentifier(); }
    @Override public int recipiesPerPage() { return 1; }
    @Override public int getNEIMaxRecipesPerPage() { return 1; }
    @Override public int getNEIHandlerHeight() { return 150; }

    @Override
    public ItemStack[] getMachinesForRecipe() {
        List<ItemStack> result = new ArrayList<>();
        for (Block block : machineBlocks()) result.add(new ItemStack(block));
        return NEISafe.copyValid(result.toArray(new ItemStack[0]));
    }

    /**
     * Slots lie on an 18-pixel grid three wide: input i = 4 lands at x 6 + 1 * 18 = 24, y 4 + 1 *
     * 18 = 22; outputs start at x 106, and the machine sits between them at 75, 22.
     */
    public class Page extends CachedRecipe {
        public final Process process;
        private final List<PositionedStack> ingredients = new ArrayList<>();
        private final List<PositionedStack> products = new ArrayList<>();
        private final PositionedStack machine;

        Page(Process process) {
            this.process = process;
            for (int i = 0; i < process.inputs.length; i++)
                ingredients.add(NEISafe.positionedStack(process.inputs[i], 6 + i % 3 * 18, 4 + i / 3 * 18));
            for (int i = 0; i < process.outputs.length; i++)
                products.add(NEISafe.positionedStack(process.outputs[i], 106 + i % 3 * 18, 4 + i / 3 * 18));
            this.machine = NEISafe.positionedStack(process.machine, 75, 22);
        }

        @Override public List<PositionedStack> getIngredients() {
            // The shown alternative changes once per 20 ticks of cycleticks.
            return NEISafe.getCycledIngredients(this, cycleticks / 20, ingredients);
        }
        /**
         * A process without outputs has no result stack; otherwise the first product is the
         * result, and the rest go to getOtherStacks together with the machine.
         */
        @Override public PositionedStack getResult() { return products.isEmpty() ? null : products.get(0); }
        @Override public List<PositionedStack> getOtherStacks() {
            List<PositionedStack> result = new ArrayList<>();
            if (products.size() > 1) result.addAll(products.subList(1, products.size()));
            result.add(machine);
            return result;
        }
    }

    @Override public void loadCraftingRecipes(String id, Object... results) {
        // Opening the handler by its own overlay id lists every process, and usage lookups with
        // that id fall through to the same listing.
        if (getOverlayIdentifier().equals(id)) for (Process process : processes()) arecipes.add(new Page(process));
        else super.loadCraftingRecipes(id, results);
    }
    @Override public void loadUsageRecipes(String id, Object... ingredients) {
        if (getOverlayIdentifier().equals(id)) loadCraftingRecipes(id);
        else super.loadUsageRecipes(id, ingredients);
    }
    @Override public void loadCraftingRecipes(ItemStack result) {
        for (Process process : candidates(result, false)) {
            // The break keeps a process to one page when several of its outputs match.
            for (ItemStack output : process.outputs) if (NEISafe.matchesRecipeStack(output, result)) {
                arecipes.add(new Page(process));
                break;
            }
        }
    }

    @Override public void loadUsageRecipes(ItemStack ingredient) {
        for (Process process : candidates(ingredient, true)) {
            // A machine match adds the page and skips the ingredient scan, so the process is not
            // listed twice.
            if (NEISafe.matchesRecipeStack(process.machine, ingredient)) {
                arecipes.add(new Page(process));
                continue;
            }
            search:
            for (ItemStack[] row : process.inputs) for (ItemStack stack : row) {
                if (NEISafe.matchesRecipeStack(stack, ingredient)) {
                    arecipes.add(new Page(process));
                    // The labeled break leaves both loops after the first matching stack, again
                    // giving one page per process.
                    break search;
                }
            }
        }
    }

    @Override public void drawBackground(int recipe) {
        // Fills a flat panel, then draws an 18x18 frame one pixel around each 16-pixel stack.
        Gui.func_73734_a(0, 0, 166, 148, -3750202);
        Page page = (Page) arecipes.get(recipe);
        List<PositionedStack> slots = new ArrayList<>(page.ingredients);
        slots.addAll(page.products);
        slots.add(page.machine);
        for (PositionedStack stack : slots) Gui.func_73734_a(stack.relx - 1, stack.rely - 1, stack.relx + 17, stack.rely + 17, -7631989);
    }

    @Override public void drawForeground(int recipe) {
        GL11.glColor4f(1, 1, 1, 1);
        GL11.glDisable(GL11.GL_LIGHTING);
        Minecraft.func_71410_x().field_71466_p.func_78276_b("->", 77, 6, 0x404040);
        // Coordinates below are in the 0.75-scaled space: y 82 is about 61 screen pixels, and the
        // 210 wrap width is about 157.
        int y = 82;
        GL11.glPushMatrix();
        GL11.glScalef(0.75F, 0.75F, 1.0F);
        for (String note : ((Page) arecipes.get(recipe)).process.notes) {
            for (Object line : Minecraft.func_71410_x().field_71466_p.func_78271_c(note, 210)) {
                // Lines past scaled y 188 are skipped while y still advances, so at most 11 lines
                // (y 82 to 182) are drawn and later ones are cut off.
                if (y <= 188) Minecraft.func_71410_x().field_71466_p.func_78276_b((String) line, 5, y, 0x404040);
                y += 10;
            }
        }
        GL11.glPopMatrix();
    }

    @Override public List<String> handleItemTooltip(GuiRecipe gui, ItemStack stack, List<String> text, int recipe) {
        // The range guard ignores tooltip calls for recipe numbers outside arecipes; notes are
        // added when the stack is the machine or sits in any ingredient or product slot.
        if (recipe >= 0 && recipe < arecipes.size() && NEISafe.isValid(stack)) {
            Page page = (Page) arecipes.get(recipe);
            boolean add = NEISafe.matchesRecipeStack(page.process.machine, stack);
            for (PositionedStack s : page.ingredients) add |= s.contains(stack);
            for (PositionedStack s : page.products) add |= s.contains(stack);
            if (add) Collections.addAll(text, page.process.notes);
        }
        return super.handleItemTooltip(gui, stack, text, recipe);
    }
}
