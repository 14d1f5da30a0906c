/*
 * Holds one living entity's restraint data as an extended property that get creates on demand
 * under KEY. The boolean and counter fields feed a layer of predicates. The legacy variants leave
 * out stun, and they decide what save keeps. On load, stun and escort are reset, and the unsaved
 * injection confirmation fields are not restored. controlAI moves AI tasks out of the mob's
 * schedulers into two private lists and puts them back when the mode changes. For that reason, the
 * same instance must see every call for a given entity.
 */
package com.selnera.handler.restraint;

import com.selnera.config.RestraintConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.EntityAITasks;
import net.minecraft.entity.ai.EntityAITasks.EntityAITaskEntry;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;

public final class RestraintState implements IExtendedEntityProperties {
    /**
     * The key under which the property is registered and under which its compound is stored in the
     * entity's NBT.
     */
    public static final String KEY = "hbmRestraint";

    public boolean cuffs;
    public boolean jacket;
    public boolean device;
    public UUID escort;
    public UUID deviceToken;
    public int dimension;
    public int x;
    public int y;
    public int z;
    /**
     * These timers count as active while above zero, and read clamps loaded values to at least 0.
     */
    public int onset;
    public int asleep;
    public int recovery;
    public int terminal;
    public int terminalElapsed;
    /**
     * Any positive value counts as stunned. It is not written to NBT, and loadNBTData sets it to
     * 0.
     */
    public int stunTicks;
    /**
     * These package-level fields are not saved, and loadNBTData resets correctStunPosition to
     * false.
     */
    long nextTaserUse;
    boolean correctStunPosition;
    /**
     * The anchor position is saved with anchored, but a load clears anchored unless device is
     * still set.
     */
    public double anchorX;
    public double anchorY;
    public double anchorZ;
    public boolean anchored;
    // Pending injection confirmation; not saved to NBT.
    public ItemStack injectionConfirmStack;
    public long injectionConfirmUntil;
    public int injectionConfirmDimension;
    public boolean injectionConfirmReleased;

    /**
     * Entries removed by suspend are kept here so that restore can re-add them with their original
     * priority. aiMode is the last mode applied and starts at 0.
     */
    private final List<EntityAITaskEntry> tasks = new ArrayList<>();
    private final List<EntityAITaskEntry> targets = new ArrayList<>();
    private int aiMode;

    /**
     * Creates and registers an empty state the first time an entity is queried, so callers never
     * receive null.
     */
    public static RestraintState get(EntityLivingBase entity) {
        RestraintState state = (RestraintState) entity.getExtendedProperties(KEY);
        if (state == null) {
            state = new RestraintState();
            entity.registerExtendedProperties(KEY, state);
        }
        return state;
    }

    public boolean stunned() {
        return stunTicks > 0;
    }

    public boolean incapacitated() {
        return asleep > 0 || stunned();
    }

    /**
     * bound and active add stun on top of their legacy forms, and only the legacy forms decide
     * what is saved.
     */
    public boolean bound() {
        return legacyBound() || stunned();
    }

    public boolean legacyBound() {
        return cuffs || jacket || device || asleep > 0;
    }

    /**
     * A device flag without a token does not count as occupied.
     */
    public boolean occupied() {
        return device && deviceToken != null;
    }

    public boolean legacyActive() {
        return legacyBound() || onset > 0 || recovery > 0 || terminal > 0;
    }

    public boolean active() {
        return legacyActive() || stunned();
    }

    // Mode 2 suspends all tasks, mode 1 (jacket) only attack-like ones; target tasks are always suspended.
    public void controlAI(EntityLivingBase entity, boolean block) {
        // Entities that are not EntityLiving have no task schedulers here and are left untouched.
        if (!(entity instanceof EntityLiving)) {
            return;
        }
        EntityLiving mob = (EntityLiving) entity;
        // Example: block true gives 2. Block false with jacket set and restraints enabled gives 1.
        // Anything else gives 0, which only restores.
        int mode = block ? 2 : jacket && RestraintConfig.enabled ? 1 : 0;
        // On a change, every suspended task is restored first. So a move from 2 to 1 brings the
        // non-attack tasks back before the narrower suspend runs.
        if (mode != aiMode) {
            restore(mob.field_70714_bg, tasks);
            restore(mob.field_70715_bh, targets);
            mob.func_70661_as().func_75499_g();
            aiMode = mode;
        }
        // Suspension repeats on every call, which catches tasks added since the last call. Each
        // call also passes null to func_70624_b and func_70604_c.
        if (mode > 0) {
            suspend(mob.field_70714_bg, tasks, mode == 2);
            suspend(mob.field_70715_bh, targets, true);
            mob.func_70624_b(null);
            mob.func_70604_c(null);
        }
    }

    private static void suspend(EntityAITasks scheduler, List<EntityAITaskEntry> saved, boolean all) {
        // Iterates over a copy because func_85156_a removes entries from the list being walked.
        for (Object entry : new ArrayList<Object>(scheduler.field_75782_a)) {
            EntityAITaskEntry task = (EntityAITaskEntry) entry;
            // Attack-like tasks are recognized by their class name.
            String name = task.field_75733_a.getClass().getSimpleName().toLowerCase(Locale.ROOT);
            // Example: a task class named EntityAIArrowAttack lowercases to a name containing
            // attack, so it is removed even in mode 1.
            if (all || name.contains("attack") || name.contains("ranged")
                    || name.contains("shoot") || name.contains("bow")
                    || name.contains("weapon") || name.contains("gun")) {
                // This check stops repeated calls from saving the same entry twice.
                if (!saved.contains(task)) {
                    saved.add(task);
                }
                scheduler.func_85156_a(task.field_75733_a);
            }
        }
    }

    private static void restore(EntityAITasks scheduler, List<EntityAITaskEntry> saved) {
        for (EntityAITaskEntry task : saved) {
            boolean present = false;
            for (Object current : scheduler.field_75782_a) {
                // Tasks are matched by the identity of their action, so an action still in the
                // scheduler is not added a second time.
                if (((EntityAITaskEntry) current).field_75733_a == task.field_75733_a) {
                    present = true;
                }
            }
            if (!present) {
                scheduler.func_75776_a(task.field_75731_b, task.field_75733_a);
            }
        }
        // Clearing lets the next suspend start from an empty list.
        saved.clear();
    }

    /**
     * Escort and token are written only when set. The stun, taser and injection fields are never
     * written.
     */
    public NBTTagCompound write() {
        NBTTagCompound n = new NBTTagCompound();
        n.func_74757_a("cuffs", cuffs);
        n.func_74757_a("jacket", jacket);
        n.func_74757_a("device", device);
        if (escort != null) {
            n.func_74778_a("escort", escort.toString());
        }
        if (deviceToken != null) {
            n.func_74778_a("token", deviceToken.toString());
        }
        n.func_74768_a("dimension", dimension);
        n.func_74768_a("x", x);
        n.func_74768_a("y", y);
        n.func_74768_a("z", z);
        n.func_74768_a("onset", onset);
        n.func_74768_a("asleep", asleep);
        n.func_74768_a("recovery", recovery);
        n.func_74768_a("terminal", terminal);
        n.func_74768_a("terminalElapsed", terminalElapsed);
        n.func_74757_a("anchored", anchored);
        n.func_74780_a("anchorX", anchorX);
        n.func_74780_a("anchorY", anchorY);
        n.func_74780_a("anchorZ", anchorZ);
        return n;
    }

    public void read(NBTTagCompound n) {
        cuffs = n.func_74767_n("cuffs");
        jacket = n.func_74767_n("jacket");
        device = n.func_74767_n("device");
        // Strings that uuid cannot parse become null, and a device with no valid token is then
        // cleared.
        escort = uuid(n.func_74779_i("escort"));
        deviceToken = uuid(n.func_74779_i("token"));
        if (deviceToken == null) {
            device = false;
        }
        dimension = n.func_74762_e("dimension");
        x = n.func_74762_e("x");
        y = n.func_74762_e("y");
        z = n.func_74762_e("z");
        // Negative stored timers are raised to 0 so that they cannot count as active.
        onset = Math.max(0, n.func_74762_e("onset"));
        asleep = Math.max(0, n.func_74762_e("asleep"));
        recovery = Math.max(0, n.func_74762_e("recovery"));
        terminal = Math.max(0, n.func_74762_e("terminal"));
        terminalElapsed = Math.max(0, n.func_74762_e("terminalElapsed"));
        anchored = n.func_74767_n("anchored");
        anchorX = n.func_74769_h("anchorX");
        anchorY = n.func_74769_h("anchorY");
        anchorZ = n.func_74769_h("anchorZ");
    }

    /**
     * Returns null instead of throwing for any text that UUID.fromString rejects.
     */
    public static UUID uuid(String value) {
        try {
            return UUID.fromString(value);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    @Override
    public void saveNBTData(NBTTagCompound n) {
        // Only legacy activity is saved; otherwise the key is removed, so a stun-only or idle
        // state leaves no tag.
        if (legacyActive()) {
            n.func_74782_a(KEY, write());
        } else {
            n.func_82580_o(KEY);
        }
    }

    @Override
    public void loadNBTData(NBTTagCompound n) {
        read(n.func_74775_l(KEY));
        // After read, the transient fields are reset. The stun ends, the escort is dropped even
        // though it was saved, and the anchor holds only while device remains set.
        stunTicks = 0;
        correctStunPosition = false;
        escort = null;
        if (!device) {
            anchored = false;
        }
    }

    @Override
    public void init(Entity entity, World world) {
    }
}
