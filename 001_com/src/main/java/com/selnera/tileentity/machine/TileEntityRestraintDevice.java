/*
 * Runs one restraint device of a kind taken from its block, holding at most one captive entity and
 * driving a timed cycle on it. On the server, capture and interact bind the captive by writing
 * this device's token and position into its RestraintState. Each tick, trackOccupant finds and
 * re-anchors the occupant, and func_145845_h advances the per-kind logic for blade, charge,
 * injection, drop or heat. Clients get the state through serialize and deserialize, then ease the
 * hatch and strap values, extrapolate the cycle and start sounds when sequence counters change.
 * Activation needs a second sneak-use inside a short window.
 */
package com.selnera.tileentity.machine;

import api.hbm.energymk2.EnergyUnits;
import api.hbm.energymk2.IEnergyReceiverMK2;

import com.selnera.blocks.machine.BlockRestraintDevice;
import com.selnera.config.RestraintConfig;
import com.selnera.handler.restraint.ExecutionDeviceEffects;
import com.selnera.handler.restraint.RestraintState;
import com.selnera.handler.restraint.Restraints;
import com.selnera.items.ModItems;
import com.selnera.main.MainRegistry;
import com.selnera.sound.AudioWrapper;
import com.selnera.sound.PositionedAudio;
import com.selnera.tileentity.TileEntityMachineBase;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntityFurnace;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraftforge.common.util.ForgeDirection;

public class TileEntityRestraintDevice extends TileEntityMachineBase implements IEnergyReceiverMK2 {

    /**
     * Random identity of this instance. It is saved to NBT and copied into the captive's
     * RestraintState, so owns() rejects any state left by another device, even one at the same
     * coordinates.
     */
    public UUID token = UUID.randomUUID();
    /**
     * UUID of the bound entity. A null value means the device is empty and ready for capture.
     */
    public UUID captive;
    public boolean active;
    public boolean locked;
    public int temperature = 20, burnTicks, cycle;
    /**
     * Stored energy. Only the chair has non-zero capacity, so only the chair fills this from the
     * network.
     */
    public long energyQuanta;
    public float captiveHeight = 1.8F;
    /**
     * Counts consecutive ticks in which a bound captive could not be found; trackOccupant calls
     * forget() once it passes 200.
     */
    private int missingTicks;
    /**
     * Entity id of the last found occupant, used as a fast lookup before any area scan. -1 means
     * none; it is reset on NBT load because entity ids do not survive reloads.
     */
    private int cachedEntity = -1;
    /**
     * Set by the first sneak-use of confirmActivation. The operator must stop sneaking
     * (armedSneakReleased) and sneak-use again before armedUntil.
     */
    private UUID armedBy;
    private long armedUntil;
    private boolean armedSneakReleased;
    /**
     * Client-only animation values in 0..1, with previous values kept for partial-tick
     * interpolation.
     */
    public float hatch, previousHatch, straps, previousStraps;
    private int clientCycle;
    /**
     * World time when clientCycle was last received, so animationCycle can add the ticks elapsed
     * since that sync.
     */
    private long clientCycleAt;
    private boolean clientInitialized;
    private boolean collisionCellsChecked;
    private AudioWrapper dischargeAudio;
    private boolean bullHeating, bullStruggling;
    private int bullScreamDelay, bullRattleDelay;
    /**
     * Counters bumped on the server for each scream or rattle. The client plays a sound only when
     * a synced value differs from the one it already had.
     */
    private int bullScreamSequence, bullRattleSequence;
    private BullVoice bullVoice = BullVoice.OTHER;
    private float bullScreamPitch, bullRattlePitch;
    private boolean playBullScream, playBullRattle;
    private AudioWrapper bullFireAudio, bullScreamAudio, bullRattleAudio;

    /**
     * Hurt sound used for the bull occupant, picked by entity class. VALUES is indexed by the
     * ordinal sent over the network.
     */
    private enum BullVoice {
        PLAYER("hbm:block.bullScream"),
        VILLAGER("mob.villager.hit"),
        ZOMBIE("mob.zombie.hurt"),
        SKELETON("mob.skeleton.hurt"),
        OTHER("game.neutral.hurt");

        private static final BullVoice[] VALUES = values();
        private final String sound;

        BullVoice(String sound) {
            this.sound = sound;
        }

        /**
         * Checks run in order and the first match wins, so a player is tested before the mob
         * types. Any subclass of a listed mob gets that mob's voice.
         */
        static BullVoice of(EntityLivingBase occupant) {
            if (occupant instanceof EntityPlayer) return PLAYER;
            if (occupant instanceof EntityVillager) return VILLAGER;
            if (occupant instanceof EntityZombie) return ZOMBIE;
            if (occupant instanceof EntitySkeleton) return SKELETON;
            return OTHER;
        }
    }

    public TileEntityRestraintDevice() {
        this(1);
    }

    protected TileEntityRestraintDevice(int slots) {
        super(slots);
    }

    /**
     * Falls back to GUILLOTINE when the block is not a BlockRestraintDevice, for example while the
     * block is missing.
     */
    public BlockRestraintDevice.Kind kind() {
        return func_145838_q() instanceof BlockRestraintDevice ? ((BlockRestraintDevice) func_145838_q()).kind : BlockRestraintDevice.Kind.GUILLOTINE;
    }

    @Override public String getName() { return "container.restraint_device"; }
    /**
     * Stack limit 1 for the hanging kind, so it can hold only one noose; other kinds stack up to
     * 16 fuel items or terminals.
     */
    @Override public int func_70297_j_() { return kind() == BlockRestraintDevice.Kind.HANGING ? 1 : 16; }
    @Override public boolean func_94041_b(int slot, ItemStack stack) {
        // Slot 0 only. Hanging takes a noose and table takes an injection terminal. Bull takes any
        // item with a furnace burn time that leaves no container item behind. Chair, guillotine
        // and woodchipper accept nothing.
        return slot == 0 && stack != null && (kind() == BlockRestraintDevice.Kind.HANGING ? stack.func_77973_b() == ModItems.noose : kind() == BlockRestraintDevice.Kind.TABLE ? stack.func_77973_b() == ModItems.injection_terminal : kind() == BlockRestraintDevice.Kind.BULL && TileEntityFurnace.func_145952_a(stack) > 0 && !stack.func_77973_b().hasContainerItem(stack));
    }
    /**
     * Only bull and table expose slot 0 to automation.
     */
    @Override public int[] func_94128_d(int side) { return kind() == BlockRestraintDevice.Kind.BULL || kind() == BlockRestraintDevice.Kind.TABLE ? new int[]{0} : new int[0]; }
    /**
     * Extraction is blocked while a cycle runs, and for the hanging kind while someone is bound.
     */
    @Override public boolean func_102008_b(int slot, ItemStack stack, int side) { return !active && (kind() != BlockRestraintDevice.Kind.HANGING || captive == null); }
    public boolean hasNoose() { return kind() == BlockRestraintDevice.Kind.HANGING && func_94041_b(0, slots[0]); }
    public boolean owns(EntityLivingBase e) {
        RestraintState s = RestraintState.get(e);
        // All of these must match: entity UUID, an occupied state, this instance's token, and the
        // dimension and block coordinates stored in the state.
        return e.func_110124_au().equals(captive) && s.occupied() && token.equals(s.deviceToken)
                && s.dimension == field_145850_b.field_73011_w.field_76574_g && s.x == field_145851_c && s.y == field_145848_d && s.z == field_145849_e;
    }
    /** Returns only the occupant that actually belongs to this device instance. */
    public EntityLivingBase occupant() { return occupant(false); }
    /**
     * Tries the cached id first. Without searchNow, the area scan runs only on world times
     * divisible by 20, so a lost occupant returns null on the other 19 ticks. The box spans -4..+5
     * horizontally and -2..+5 vertically around the block.
     */
    private EntityLivingBase occupant(boolean searchNow) {
        if (captive == null) return null;
        if (cachedEntity >= 0 && field_145850_b.func_73045_a(cachedEntity) instanceof EntityLivingBase) {
            EntityLivingBase e = (EntityLivingBase) field_145850_b.func_73045_a(cachedEntity);
            if (owns(e) && e.func_70089_S()) return e;
        }
        if (!searchNow && field_145850_b.func_82737_E() % 20L != 0L) return null;
        for (EntityLivingBase e : (java.util.List<EntityLivingBase>) field_145850_b.func_72872_a(EntityLivingBase.class, AxisAlignedBB.func_72330_a(field_145851_c - 4, field_145848_d - 2, field_145849_e - 4, field_145851_c + 5, field_145848_d + 5, field_145849_e + 5))) {
            if (owns(e) && e.func_70089_S()) { cachedEntity = e.func_145782_y(); return e; }
        }
        return null;
    }

    public boolean capture(EntityLivingBase e) {
        // Server only. Refuses when the config disables devices or the device is busy or locked.
        // Also refuses a target that is incompatible, in another world, riding or ridden, or more
        // than 6 blocks from the block centre (squared distance 36).
        if (field_145850_b.field_72995_K || !RestraintConfig.enabled || !RestraintConfig.devices || captive != null || active || locked || !isOccupantCompatible(e) || e.field_70170_p != field_145850_b || e.field_70154_o != null || e.field_70153_n != null || e.func_70092_e(field_145851_c + 0.5, field_145848_d + 0.5, field_145849_e + 0.5) > 36.0D) return false;
        RestraintState s = RestraintState.get(e);
        // The target must not already be in a device and must be cuffed, jacketed or
        // incapacitated.
        if (s.occupied() || !(s.cuffs || s.jacket || s.incapacitated())) return false;
        if (kind() == BlockRestraintDevice.Kind.HANGING && !hasNoose()) return false;
        // The bull loads only while at or below the safe temperature, and only entities no taller
        // than 2.1.
        if (kind() == BlockRestraintDevice.Kind.BULL && (temperature > RestraintConfig.bullSafeTemperature || e.field_70131_O > 2.1F)) return false;
        // Binds both sides: this tile records the UUID, entity id and height, and the
        // RestraintState gets the device flag, token and location. Escort and any pending arming
        // are cleared.
        captive = e.func_110124_au(); cachedEntity = e.func_145782_y(); missingTicks = 0; captiveHeight = e.field_70131_O; s.device = true; s.deviceToken = token; s.dimension = field_145850_b.field_73011_w.field_76574_g; s.x = field_145851_c; s.y = field_145848_d; s.z = field_145849_e; s.escort = null; armedBy = null;
        position(e); Restraints.changed(e); sync();
        sound(kind() == BlockRestraintDevice.Kind.HANGING ? "step.cloth" : "hbm:door.lever", 0.7F);
        return true;
    }

    protected boolean isOccupantCompatible(EntityLivingBase e) {
        return Restraints.compatible(e);
    }

    public float yaw() {
        return BlockRestraintDevice.modelYaw(func_145832_p());
    }

    /**
     * Rotates the local offset (x, z) by the model yaw around the block centre; y is added
     * unrotated. At yaw 90, local (1, y, 0) maps to (xCoord+0.5, yCoord+y, zCoord+0.5-1).
     */
    public Vec3 local(double x, double y, double z) {
        double a = Math.toRadians(yaw());
        return Vec3.func_72443_a(field_145851_c + 0.5 + x * Math.cos(a) + z * Math.sin(a),
                field_145848_d + y,
                field_145849_e + 0.5 - x * Math.sin(a) + z * Math.cos(a));
    }

    /**
     * Snaps the entity to the anchor, faces it to -yaw with pitch 0, and zeroes its motion and
     * fall distance. It also stores the anchor in the RestraintState so the captive is held there.
     */
    public void position(EntityLivingBase e) {
        if (owns(e)) cachedEntity = e.func_145782_y();
        Vec3 p = occupantAnchor();
        e.func_70107_b(p.field_72450_a, p.field_72448_b, p.field_72449_c);
        float f = -yaw(); e.field_70761_aq = f; e.field_70759_as = f; e.field_70177_z = f; e.field_70125_A = 0.0F;
        e.field_70159_w = e.field_70181_x = e.field_70179_y = 0D; e.field_70143_R = 0.0F;
        RestraintState s = RestraintState.get(e);
        s.anchorX = p.field_72450_a; s.anchorY = p.field_72448_b; s.anchorZ = p.field_72449_c; s.anchored = true;
    }

    protected Vec3 occupantAnchor() {
        // Hanging follows the drop curve for the current cycle only while active; otherwise it
        // uses time 0 (height 1.0). The other kinds use fixed seat heights.
        if (kind() == BlockRestraintDevice.Kind.HANGING) return hangingPosition(active ? cycle : 0.0F);
        return local(0.0, kind()== BlockRestraintDevice.Kind.TABLE ? 0.92 : kind()== BlockRestraintDevice.Kind.BULL ? 0.65 : kind()== BlockRestraintDevice.Kind.CHAIR ? 0.02 : 0.25 , 0.0);
    }
    protected final void emitExecutionEffect(ExecutionDeviceEffects.Cue cue, EntityLivingBase occupant, Vec3 origin) { ExecutionDeviceEffects.emit(field_145850_b, cue, origin, yaw(), occupant); }
    public void bladeDeathEffect(EntityLivingBase occupant) { if (active && kind() == BlockRestraintDevice.Kind.GUILLOTINE) emitExecutionEffect(ExecutionDeviceEffects.Cue.BLADE_DEATH, occupant, local(0.0, 1.72, 0.20)); }
    /**
     * True every sixth world tick. Adding x and z staggers neighbouring devices so their pulses
     * fall on different ticks.
     */
    private boolean effectPulse() { return (field_145850_b.func_82737_E() + field_145851_c + field_145849_e) % 6L == 0L; }

    /**
     * Ramps linearly over 12 ticks to a 0.55 block drop: time 6 gives 0.275, and 12 or more gives
     * 0.55.
     */
    public static float hangingDrop(float time) { return Math.min(1.0F, Math.max(0.0F, time / 12.0F)) * 0.55F; }
    /**
     * Sideways swing of amplitude 0.06. Its amplitude grows over the same 12 ticks as the drop, so
     * at time 0 there is no sway.
     */
    public static float hangingSway(float time) { return (float) Math.sin(time * 0.18F) * Math.min(1.0F, time / 12.0F) * 0.06F; }
    public Vec3 hangingPosition(float time) { return local(hangingSway(time), 1.0F - hangingDrop(time), 0.0); }

    /**
     * Unforced release is refused while active, locked or above the safe temperature. Forced
     * release skips these checks, and also skips the missing exit below.
     */
    public boolean release(boolean force) {
        if (field_145850_b.field_72995_K || !force && (active || locked || temperature > RestraintConfig.bullSafeTemperature)) return false;
        // Only a forced woodchipper release scans the area immediately; otherwise the throttled
        // lookup may return null.
        EntityLivingBase e = occupant(force && kind() == BlockRestraintDevice.Kind.WOODCHIPPER);
        // Falls back to the cached entity without the alive check, so a dead but still-owned
        // occupant is also cleared from the device.
        if (e == null && cachedEntity >= 0 && field_145850_b.func_73045_a(cachedEntity) instanceof EntityLivingBase) {
            EntityLivingBase candidate = (EntityLivingBase) field_145850_b.func_73045_a(cachedEntity);
            if (owns(candidate)) e = candidate;
        }
        if (e != null) {
            Vec3 exit = exit(e);
            // With no free exit, an unforced release keeps the captive bound. A forced one clears
            // the device without moving the entity.
            if (exit == null && !force) return false;
            if (exit != null) e.func_70107_b(exit.field_72450_a, exit.field_72448_b, exit.field_72449_c);
            Restraints.clearDevice(e);
        }
        forget(); return true;
    }

    private Vec3 exit(EntityLivingBase e) {
        // Tries radius 2, then 3, then 4. At each radius it tries heights 0..2, and at each height
        // four directions at right angles in device space. The first spot found wins; a=0 gives
        // local (0, y, r), straight along local +z.
        for (int r = 2; r <= 4; r++) for (int y = 0; y <= 2; y++) for (int a = 0; a < 4; a++) {
            double ang = a * Math.PI / 2.0;
            Vec3 p = local(Math.sin(ang) * r, y, Math.cos(ang) * r);
            int bx = MathHelper.func_76128_c(p.field_72450_a), by = MathHelper.func_76128_c(p.field_72448_b), bz = MathHelper.func_76128_c(p.field_72449_c);
            // The target block must be loaded and stand on a block whose top face is solid.
            if (!field_145850_b.func_72899_e(bx, by, bz) || !field_145850_b.isSideSolid(bx, by - 1, bz, ForgeDirection.UP)) continue;
            // Moves the entity's current box to the candidate point, so the check uses its real
            // size. The spot must have no collisions and no liquid.
            AxisAlignedBB box = e.field_70121_D.func_72325_c(p.field_72450_a - e.field_70165_t, p.field_72448_b - e.field_70163_u, p.field_72449_c - e.field_70161_v);
            if (field_145850_b.func_72945_a(e, box).isEmpty() && !field_145850_b.func_72953_d(box)) return p;
        }
        return null;
    }

    /**
     * Unbinds locally only and does not touch the entity's RestraintState. The guillotine keeps
     * running so a started blade cycle finishes; other kinds stop.
     */
    public void forget() { captive = null; cachedEntity = -1; missingTicks = 0; armedBy = null; if (kind() == BlockRestraintDevice.Kind.BULL) setBullSoundState(false, false); if (kind() != BlockRestraintDevice.Kind.GUILLOTINE) setActive(false); sync(); }
    /**
     * Deactivates after the forced release, which is what stops the guillotine as well.
     */
    public void destroy() { release(true); setActive(false); }

    public boolean interact(EntityPlayer player) {
        // Server only. Players who are out of range or blocked by their own restraints get false,
        // so the click is not consumed.
        if (field_145850_b.field_72995_K || !func_70300_a(player) || Restraints.blocked(player)) return false;
        if (!RestraintConfig.enabled || !RestraintConfig.devices) { Restraints.message(player, "restraint.disabled"); return true; }
        ItemStack held = player.func_70694_bm();
        // Loads one item into slot 0. The slot must be empty, or hold the same item with equal
        // tags below the stack limit. The player loses exactly one item.
        if (held != null && func_94041_b(0, held) && !active && (slots[0] == null || slots[0].func_77969_a(held) && ItemStack.func_77970_a(slots[0], held) && slots[0].field_77994_a < func_70297_j_())) { if (slots[0] == null) { slots[0] = held.func_77946_l(); slots[0].field_77994_a = 1; } else slots[0].field_77994_a++; Restraints.consume(player, held); sync(); if (kind() == BlockRestraintDevice.Kind.HANGING) sound("step.cloth", 0.6F); return true; }
        // An empty, non-sneaking hand, or the specific vanilla item checked here, tries to load a
        // captive the player is escorting. Holding that item with no one found reports no captive
        // instead of the controls.
        if ((held == null && !player.func_70093_af() || held != null && held.func_77973_b() == Items.field_151058_ca) && captive == null) { if (tryCaptureEscorted(player)) return true; if (held != null) { Restraints.message(player, "restraint.no_captive"); return true; } }
        if (held != null) { Restraints.message(player, "restraint.controls"); return true; }
        // Sneak-use on the bull steps through states: stop heating, warn if hot, lock a loaded
        // captive, then activate once locked, else show status. An active chair is switched off;
        // every other case goes to activate().
        if (player.func_70093_af()) { if (kind()==BlockRestraintDevice.Kind.BULL) { if(active){setActive(false);sync();Restraints.message(player,"restraint.cooling");} else if(temperature>RestraintConfig.bullSafeTemperature) Restraints.message(player,"restraint.hot",temperature); else if(captive!=null&&!locked){locked=true;sound("hbm:block.closeDoor",0.7F);sync();} else if(locked) activate(player); else status(player); } else if(active&&kind()==BlockRestraintDevice.Kind.CHAIR){setActive(false);sync();} else activate(player); return true; }
        // Any non-sneak use cancels a pending confirmation.
        armedBy = null;
        // Plain use unlocks a cool, idle bull first. Otherwise it releases an unlocked idle
        // captive, or takes the slot item out of an empty device, or shows status.
        if (kind() == BlockRestraintDevice.Kind.BULL && locked && !active && temperature <= RestraintConfig.bullSafeTemperature) { locked = false; sound("hbm:block.openDoor", 0.7F); sync(); }
        else if (captive != null && !active && !locked) { if (!release(false)) Restraints.message(player, "restraint.no_exit"); }
        else if (captive == null && slots[0] != null && !active) { ItemStack out = slots[0]; slots[0] = null; Restraints.give(player, out); sync(); }
        else status(player);
        return true;
    }
    protected boolean tryCaptureEscorted(EntityPlayer player) {
        EntityLivingBase selected = null;
        double distance = Double.MAX_VALUE;
        // Picks the escorted entity nearest to the player inside an 11x7x11 box around the block.
        for (EntityLivingBase e : (java.util.List<EntityLivingBase>) field_145850_b.func_72872_a(EntityLivingBase.class, AxisAlignedBB.func_72330_a(field_145851_c - 5, field_145848_d - 3, field_145849_e - 5, field_145851_c + 6, field_145848_d + 4, field_145849_e + 6))) if (player.func_110124_au().equals(RestraintState.get(e).escort) && e.func_70068_e(player) < distance) { selected = e; distance = e.func_70068_e(player); }
        // Returns true even when capture fails, so interact() reports the failure and stops
        // instead of falling through to other actions.
        if (selected == null) return false; if (!capture(selected)) Restraints.message(player, "restraint.no_captive"); return true;
    }
    private void activate(EntityPlayer player) {
        EntityLivingBase e = occupant();
        // Per-kind readiness. Bull must be locked and have burn time or valid fuel. Chair needs 20
        // ticks' worth of energy. Hanging needs a noose. Table needs a terminal and an occupant
        // with no active terminal effect.
        if (active || e == null || kind() == BlockRestraintDevice.Kind.BULL && !locked || kind() == BlockRestraintDevice.Kind.CHAIR && energyQuanta < RestraintConfig.chairQuantaPerTick * 20L || kind() == BlockRestraintDevice.Kind.HANGING && !hasNoose() || kind() == BlockRestraintDevice.Kind.TABLE && (!func_94041_b(0, slots[0]) || RestraintState.get(e).terminal > 0) || kind() == BlockRestraintDevice.Kind.BULL && burnTicks <= 0 && !func_94041_b(0, slots[0])) { Restraints.message(player, "restraint.not_ready"); return; }
        // The first call only arms. The cycle starts on a confirmed second call.
        if (!confirmActivation(player)) return;
        cycle = 0;
        if (kind() == BlockRestraintDevice.Kind.TABLE) {
            // Compatibility is checked again before the terminal is used up, so a failed check
            // keeps the item.
            if (!Restraints.compatible(e)) { Restraints.message(player, "restraint.not_ready"); return; }
            func_70298_a(0, 1);
        }
        setActive(true); sync(); sound(kind()==BlockRestraintDevice.Kind.HANGING?"random.door_open":kind()==BlockRestraintDevice.Kind.GUILLOTINE?"hbm:block.pressOperate":kind()==BlockRestraintDevice.Kind.TABLE?"random.fizz":"hbm:door.lever",0.8F);
    }

    protected boolean confirmActivation(EntityPlayer player) {
        long now = field_145850_b.func_82737_E();
        // A new player or an expired window re-arms for 60 ticks and clears the sneak-release
        // flag.
        if (!player.func_110124_au().equals(armedBy) || now > armedUntil) { armedBy = player.func_110124_au(); armedUntil = now + 60L; armedSneakReleased = false; Restraints.message(player, "restraint.confirm"); return false; }
        // trackOccupant must have seen the operator stop sneaking since arming, so one held
        // sneak-click cannot confirm itself.
        if (!armedSneakReleased) { Restraints.message(player, "restraint.confirm"); return false; }
        armedBy = null; return true;
    }
    private void status(EntityPlayer player) { Restraints.message(player, "restraint.status", captive == null ? "-" : captive.toString().substring(0, 8), temperature, energyQuanta / 2L); Restraints.message(player, "restraint.controls"); }
    private void sound(String name, float volume) { field_145850_b.func_72908_a(field_145851_c + 0.5, field_145848_d + 1, field_145849_e + 0.5, name, volume, 1F); }
    /**
     * Marks the tile dirty for saving and network sync, then sends a packet at once within range
     * 64 on the server, not waiting for the next tick.
     */
    private void sync() { func_70296_d(); this.markNetworkDirty(); if (field_145850_b != null && !field_145850_b.field_72995_K) this.networkPackNT(64); }

    protected void setActive(boolean next) {
        // No-op when unchanged, so it is cheap to call every tick.
        if (active == next) return; active = next; func_70296_d(); this.markNetworkDirty();
        // Stopping the cycle ends the heating sound but keeps the struggling flag.
        if (!active && bullHeating) setBullSoundState(false, bullStruggling);
        // Notifies the world at this position whenever the active state flips, except for the
        // woodchipper.
        if (kind() != BlockRestraintDevice.Kind.WOODCHIPPER) field_145850_b.func_147451_t(field_145851_c, field_145848_d, field_145849_e);
    }

    protected EntityLivingBase trackOccupant() {
        if (armedBy != null) {
            EntityPlayer operator = field_145850_b.func_152378_a(armedBy);
            // Arming lapses when the window expires or the operator is gone or out of range.
            // Otherwise the first tick seen without sneaking sets armedSneakReleased.
            if (field_145850_b.func_82737_E() > armedUntil || operator == null || !func_70300_a(operator)) armedBy = null;
            else if (!operator.func_70093_af()) armedSneakReleased = true;
        }
        EntityLivingBase e = occupant();
        // The 200-tick count only leads to forget() when the surrounding chunks are loaded, so an
        // unloaded area does not drop the binding. Finding the occupant resets the count.
        if (captive != null && e == null) { if (++missingTicks > 200 && field_145850_b.func_72904_c(field_145851_c - 4, field_145848_d, field_145849_e - 4, field_145851_c + 4, field_145848_d + 4, field_145849_e + 4)) forget(); } else missingTicks = 0;
        if (e != null) position(e);
        return e;
    }

    @Override
    public void func_145845_h() {
        if (field_145850_b.field_72995_K) {
            // Client side: the chair's hum loops while active and stops otherwise.
            if (kind() == BlockRestraintDevice.Kind.CHAIR&&active) {
                if (dischargeAudio==null) { dischargeAudio=MainRegistry.proxy.getLoopedSound("hbm:block.electricHum",field_145851_c,field_145848_d,field_145849_e,0.6F,12.0F,1.0F);dischargeAudio.startSound(); }
            } else stopAudio();
            if (kind() == BlockRestraintDevice.Kind.BULL) updateBullAudioClient();
            // Each tick, hatch moves 20% and straps 25% of the way to their targets. A hatch
            // opening from 0 reads 0.2, 0.36, 0.488...
            previousHatch=hatch;previousStraps=straps;hatch += ((locked?0.0F:1.0F)-hatch)*0.20F;straps += ((captive==null?0.0F:1.0F)-straps)*0.25F;
            return;
        }
        // Retry placing the collision cells once per second until it succeeds.
        if (!collisionCellsChecked&&field_145850_b.func_82737_E()%20L==0) collisionCellsChecked=((BlockRestraintDevice)func_145838_q()).ensureCollisionCells(field_145850_b,field_145851_c,field_145848_d,field_145849_e);
        // Once a second the chair subscribes to all six neighbours as an energy receiver.
        if(kind()==BlockRestraintDevice.Kind.CHAIR&&field_145850_b.func_82737_E()%20L==0)for(ForgeDirection dir:ForgeDirection.VALID_DIRECTIONS)trySubscribe(field_145850_b,field_145851_c+dir.offsetX,field_145848_d+dir.offsetY,field_145849_e+dir.offsetZ,dir);
        EntityLivingBase e = trackOccupant();
        // Disabling devices in the config force-releases the captive and resets the device every
        // tick.
        if (!RestraintConfig.enabled || !RestraintConfig.devices) { release(true); locked = false; setActive(false); return; }
        // The cycle runs with no captive, or with the occupant found. It pauses while a bound
        // captive is temporarily missing.
        if (active && (captive == null || e != null)) {
            cycle++;
            if (kind() == BlockRestraintDevice.Kind.GUILLOTINE) {
                // The blade hits once at cycle 5; the cycle ends at 45 so the blade animation can
                // finish.
                if (cycle==5 && e!=null) { e.func_70097_a(Restraints.BLADE, RestraintConfig.bladeDamage); sound("random.anvil_land", 0.8F); }
                if (cycle >= 45) setActive(false);
            } else if (kind() == BlockRestraintDevice.Kind.CHAIR) {
                // Drains chairQuantaPerTick each tick and stops when the occupant is gone or the
                // next tick's energy is missing. The discharge effect shows at cycle 1 and on
                // pulse ticks; damage lands every 20 cycles.
                if (e == null || energyQuanta < RestraintConfig.chairQuantaPerTick) setActive(false);
                else { setStoredEnergyQuanta(energyQuanta - RestraintConfig.chairQuantaPerTick); if (cycle==1||effectPulse()) emitExecutionEffect(ExecutionDeviceEffects.Cue.CHAIR_DISCHARGE, e, local(0.0,1.92,0.05)); if (cycle % 20 == 0) { e.func_70097_a(Restraints.ELECTRIC, RestraintConfig.electricDamage); sound("hbm:weapon.sparkShoot", 0.35F); } }
            } else if (kind() == BlockRestraintDevice.Kind.TABLE) {
                // The injection happens once at cycle 15. The effect is shown only if
                // Restraints.inject succeeds.
                if (cycle==15 && e!=null && Restraints.inject(e)) emitExecutionEffect(ExecutionDeviceEffects.Cue.INJECTION, e, local(0.25,1.22,-0.15));
                // Stop once the cycle is over or the occupant is gone.
                if (cycle>=40 || e==null) setActive(false);
            } else if (kind() == BlockRestraintDevice.Kind.HANGING) {
                // At cycle 12 the trapdoor opens, in step with the hangingDrop curve that stops at
                // 12.
                if(cycle==12) { sound("step.cloth",0.8F); if(e!=null) emitExecutionEffect(ExecutionDeviceEffects.Cue.TRAPDOOR, e, local(0.48,0.87,0.0)); }
                // At cycle 80 the damage is at least 10000 or twice max health, whichever is
                // larger, and the device is synced at once.
                if (cycle >= 80 && e != null) { e.func_70097_a(Restraints.HANGING, Math.max(10000.0F, e.func_110138_aP()*2.0F)); setActive(false); sync(); }
            }
        }
        if (kind() == BlockRestraintDevice.Kind.BULL) {
            boolean heated = false;
            if (active && locked && e != null) {
                // Fuel is consumed one item at a time, only when the previous burn time has run
                // out.
                if (burnTicks <= 0 && func_94041_b(0, slots[0])) { burnTicks = TileEntityFurnace.func_145952_a(slots[0]); func_70298_a(0, 1); this.func_70296_d(); }
                // Heats 5 degrees every 10 world ticks up to bullMaxTemperature. The heat effect
                // fires when heating starts and then on pulse ticks. Running out of fuel stops the
                // cycle.
                if (burnTicks > 0) { heated = true; burnTicks--; if (field_145850_b.func_82737_E()%10L==0) temperature = Math.min(RestraintConfig.bullMaxTemperature, temperature + 5); if (!bullHeating || effectPulse()) emitExecutionEffect(ExecutionDeviceEffects.Cue.BULL_HEAT, e, local(0.0,0.0,0.0)); }
                else setActive(false);
            }
            // When idle, cools 1 degree every 10 ticks down to 20.
            if (!active && temperature > 20 && field_145850_b.func_82737_E()%10L==0) temperature--;
            boolean injured = false;
            // Above 80, damage every 20 ticks scales with temperature: at 120 it is bullDamage *
            // 100/100. Injury counts only if health or absorption actually fell.
            if (e != null && temperature > 80 && field_145850_b.func_82737_E()%20L==0) { float health=e.func_110143_aJ(), absorption=e.func_110139_bj(); e.func_70097_a(DamageSource.field_76372_a, RestraintConfig.bullDamage * (temperature-20)/100.0F); injured=e.func_110143_aJ()<health||e.func_110139_bj()<absorption; }
            // Sounds get the occupant only if it is alive and still owned; otherwise both sound
            // flags turn off.
            updateBullSounds(e != null&&e.func_70089_S()&&owns(e) ? e : null, heated&&active, injured);
        }
        if(kind()==BlockRestraintDevice.Kind.HANGING && e!=null && e.func_70089_S() && owns(e)) position(e);
        // Keeps marking dirty while a cycle, heat or fuel is pending, so these values are saved
        // and synced.
        if (active || temperature > 20 || burnTicks > 0) this.func_70296_d();
        this.networkPackNTIfDirty(64);
    }

    private void updateBullSounds(EntityLivingBase occupant, boolean hot, boolean injured) {
        setBullSoundState(hot && occupant != null, locked && occupant != null && !RestraintState.get(occupant).incapacitated());
        if (bullHeating) {
            // earlierScream is 32 at full health, 16 at half and 0 at none, so a weaker occupant
            // screams sooner.
            int earlierScream = Math.round(32.0F * MathHelper.func_76131_a(occupant.func_110143_aJ() / occupant.func_110138_aP(), 0.0F, 1.0F));
            // An injury pulls the next scream in to at most 18+earlierScream ticks.
            if (injured) bullScreamDelay = Math.min(bullScreamDelay, 18 + earlierScream);
            if (--bullScreamDelay <= 0) {
                // The next delay is 20+earlierScream plus 0..17 random ticks: 52..69 at full
                // health, 20..37 at zero.
                bullScreamDelay = 20 + earlierScream + field_145850_b.field_73012_v.nextInt(18);
                bullVoice = BullVoice.of(occupant);
                bullScreamPitch = 0.9F + field_145850_b.field_73012_v.nextFloat() * 0.25F;
                bullScreamSequence++;
                this.markNetworkDirty();
            }
        }
        if (bullStruggling && --bullRattleDelay <= 0) {
            // Rattles repeat every 34..63 ticks while the occupant struggles.
            bullRattleDelay = 34 + field_145850_b.field_73012_v.nextInt(30);
            bullRattlePitch = 1.1F + field_145850_b.field_73012_v.nextFloat() * 0.2F;
            bullRattleSequence++;
            this.markNetworkDirty();
        }
    }
    private void setBullSoundState(boolean hot, boolean struggling) {
        // Marks the network dirty only when a flag changes. Clearing a flag zeroes its delay, so
        // the first sound after restarting plays on the next tick.
        if (bullHeating != hot || bullStruggling != struggling) this.markNetworkDirty();
        bullHeating = hot; bullStruggling = struggling;
        if (!hot) bullScreamDelay = 0; if (!struggling) bullRattleDelay = 0;
    }
    @SideOnly(Side.CLIENT) private void updateBullAudioClient() {
        // Starts the fire loop, and restarts it once a second if it has stopped playing.
        if (bullHeating && (bullFireAudio==null || field_145850_b.func_82737_E()%20L==0&&!bullFireAudio.isPlaying())) {
            bullFireAudio=replaceBullAudio(bullFireAudio,"fire.fire",0.20F,1.0F,field_145848_d+0.25F,true);
        }
        // Each one-shot flag set by readBullSoundState plays once and is cleared here. Any earlier
        // sound of the same type is stopped first.
        if (playBullScream) { bullScreamAudio=replaceBullAudio(bullScreamAudio,bullVoice.sound,0.85F,bullScreamPitch,field_145848_d+1.0F,false);playBullScream=false; }
        if (playBullRattle) { bullRattleAudio=replaceBullAudio(bullRattleAudio,"hbm:door.sliding_seal_stop",0.45F,bullRattlePitch,field_145848_d+1.0F,false);playBullRattle=false; }
    }
    @SideOnly(Side.CLIENT) private AudioWrapper replaceBullAudio(AudioWrapper current,String sound,float volume,float pitch,float y,boolean loop){ if(current!=null)current.stopSound(); AudioWrapper next=new PositionedAudio(sound,field_145851_c+0.5F,y,field_145849_e+0.5F,volume,pitch,loop); next.startSound(); return next; }

    public float animationCycle(float partial) {
        if (!active) return 0.0F;
        // Adds the ticks since the last sync to the synced cycle: synced at 10, three ticks later
        // with partial 0.5, it gives 13.5. The result is capped at 80 for hanging and 45 for
        // guillotine, the lengths of their server cycles.
        return Math.min(kind() == BlockRestraintDevice.Kind.HANGING ? 80.0F : kind() == BlockRestraintDevice.Kind.GUILLOTINE ? 45.0F : 100000.0F, clientCycle + Math.max(0L, field_145850_b.func_82737_E() - clientCycleAt) + partial);
    }

    private static AudioWrapper stopSound(AudioWrapper audio) { if(audio!=null)audio.stopSound(); return null; }
    private void stopAudio(){ if(dischargeAudio!=null){dischargeAudio.stopSound();dischargeAudio=null;} }
    private void stopBullAudio(){ bullFireAudio=stopSound(bullFireAudio); bullScreamAudio=stopSound(bullScreamAudio); bullRattleAudio=stopSound(bullRattleAudio); playBullRattle=playBullScream=false; }
    @Override public void onChunkUnload(){ stopAudio(); stopBullAudio(); super.onChunkUnload(); }
    @Override public void func_145843_s(){ stopAudio(); stopBullAudio(); super.func_145843_s(); }
    /**
     * Field order must match deserialize. The hanging and bull sections are written only for those
     * kinds.
     */
    @Override public void serialize(ByteBuf b) { super.serialize(b); b.writeBoolean(active); b.writeBoolean(locked); b.writeInt(temperature); b.writeInt(cycle); b.writeLong(energyQuanta); b.writeBoolean(captive != null); if (captive != null) { b.writeLong(captive.getMostSignificantBits()); b.writeLong(captive.getLeastSignificantBits()); } if (kind() == BlockRestraintDevice.Kind.HANGING) { b.writeBoolean(hasNoose()); b.writeFloat(captiveHeight); } if(kind()==BlockRestraintDevice.Kind.BULL){b.writeBoolean(bullHeating); b.writeBoolean(bullStruggling); b.writeInt(bullScreamSequence); b.writeByte(bullVoice.ordinal()); b.writeFloat(bullScreamPitch); b.writeInt(bullRattleSequence); b.writeFloat(bullRattlePitch); } }
    /**
     * The hanging noose flag rebuilds slot 0 as a single noose on the client. On the first packet,
     * hatch and straps jump straight to their targets so no opening animation plays.
     */
    @Override public void deserialize(ByteBuf b) { super.deserialize(b); boolean wasActive = active; active = b.readBoolean(); locked = b.readBoolean(); temperature = b.readInt(); cycle = b.readInt(); energyQuanta = b.readLong(); UUID previousCaptive=captive; captive = b.readBoolean() ? new UUID(b.readLong(), b.readLong()) : null; if (kind() == BlockRestraintDevice.Kind.HANGING) { boolean noose=b.readBoolean(); captiveHeight = b.readFloat(); slots[0] = noose ? new ItemStack(ModItems.noose) : null; } if(kind()==BlockRestraintDevice.Kind.BULL&&b.isReadable()) readBullSoundState(b,previousCaptive); if(!clientInitialized){previousHatch=hatch=locked?0.0F:1.0F;previousStraps=straps=captive==null?0.0F:1.0F;clientInitialized=true;} clientCycle = cycle; clientCycleAt = field_145850_b == null ? 0L : field_145850_b.func_82737_E(); if (field_145850_b != null && wasActive != active && kind()!=BlockRestraintDevice.Kind.WOODCHIPPER) field_145850_b.func_147451_t(field_145851_c,field_145848_d,field_145849_e); }

    /**
     * The client keeps heating and struggling only if active, locked and captive agree.
     * sameBullCaptive needs a previous packet with the same captive, so the first packet or a new
     * captive does not replay a stale scream or rattle.
     */
    private void readBullSoundState(ByteBuf b,UUID previousCaptive){ bullHeating=b.readBoolean()&&active&&captive!=null; bullStruggling=b.readBoolean()&&locked&&captive!=null; int oldScream=bullScreamSequence,oldRattle=bullRattleSequence; bullScreamSequence=b.readInt(); bullVoice=BullVoice.VALUES[b.readUnsignedByte()]; bullScreamPitch=b.readFloat(); bullRattleSequence=b.readInt(); bullRattlePitch=b.readFloat(); boolean sameBullCaptive=clientInitialized&&Objects.equals(previousCaptive,captive);
        if(!bullHeating) bullFireAudio=stopSound(bullFireAudio); if(bullHeating&&sameBullCaptive){if(oldScream!=bullScreamSequence)playBullScream=true;}else{bullScreamAudio=stopSound(bullScreamAudio);playBullScream=false;} if(bullStruggling&&sameBullCaptive){if(oldRattle!=bullRattleSequence)playBullRattle=true;}else{bullRattleAudio=stopSound(bullRattleAudio);playBullRattle=false;} }
    @Override public void func_145841_b(NBTTagCompound n) { super.func_145841_b(n); n.func_74778_a("restraintToken", token.toString()); if (captive != null) n.func_74778_a("captive", captive.toString()); n.func_74757_a("active", active); n.func_74757_a("locked", locked); n.func_74768_a("temperature", temperature); n.func_74768_a("burnTicks", burnTicks); n.func_74768_a("cycle", cycle); n.func_74776_a("captiveHeight", captiveHeight); EnergyUnits.writeEnergyQuanta(n, energyQuanta); }
    /**
     * Loaded values are clamped: temperature to 20..bullMaxTemperature, and height to 1.3..2.5
     * with 1.8 if the key is missing. The token is replaced only when a valid saved value exists.
     */
    @Override public void func_145839_a(NBTTagCompound n) { super.func_145839_a(n); UUID saved = RestraintState.uuid(n.func_74779_i("restraintToken")); if (saved != null) token = saved; captive = RestraintState.uuid(n.func_74779_i("captive")); active = n.func_74767_n("active"); locked = n.func_74767_n("locked"); temperature = Math.max(20, Math.min(RestraintConfig.bullMaxTemperature, n.func_74762_e("temperature"))); burnTicks = Math.max(0, n.func_74762_e("burnTicks")); cycle = Math.max(0, n.func_74762_e("cycle")); captiveHeight = n.func_74764_b("captiveHeight") ? MathHelper.func_76131_a(n.func_74760_g("captiveHeight"), 1.3F, 2.5F) : 1.8F; energyQuanta = Math.max(0L, EnergyUnits.readEnergyQuanta(n, "power")); cachedEntity = -1; }

    @Override public boolean canConnect(ForgeDirection dir){return kind()==BlockRestraintDevice.Kind.CHAIR&&dir!=ForgeDirection.UNKNOWN;}
    @Override public long getStoredEnergyQuanta(){return energyQuanta;}
    /**
     * The chair buffers 100 ticks of drain and accepts twice the drain per tick, so it can charge
     * while running. Other kinds hold nothing.
     */
    @Override public long getEnergyCapacityQuanta(){return kind()==BlockRestraintDevice.Kind.CHAIR?RestraintConfig.chairQuantaPerTick*100L:0L;}
    @Override public long getMaxInputQuantaPerTick(){return kind()==BlockRestraintDevice.Kind.CHAIR?RestraintConfig.chairQuantaPerTick*2L:0L;}
    @Override public void setStoredEnergyQuanta(long value){energyQuanta=Math.max(0L,value);func_70296_d();this.markNetworkDirty();this.markPowerNetDirty();}
    /**
     * Render box extends 3 blocks sideways, one below and five above, covering the model and the
     * hanging drop.
     */
    @Override public AxisAlignedBB getRenderBoundingBox(){return AxisAlignedBB.func_72330_a(field_145851_c-3,field_145848_d-1,field_145849_e-3,field_145851_c+4,field_145848_d+5,field_145849_e+4);}
}
