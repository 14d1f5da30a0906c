/*
 * Runs a two-slot machine that either grinds an input stack into its recipe output over a
 * configured number of energised ticks, or, while holding a captive creature and switched on,
 * drains energy every tick and damages the captive every twentieth tick. The server tick attaches
 * power once, picks up new config values, then takes exactly one branch: the captive branch when a
 * captive exists, otherwise the material branch. Material progress is tied to a one-item copy of
 * the input, so changing or emptying the input slot resets it. Spin and wood-cutting flags are
 * worked out on the server, sent at most every fourth tick through serialize/deserialize, and
 * drive the client rotor angle, looped motor sound and chip particles. A captive can only be
 * activated by a sneaking, empty-handed player who confirms, and that player's UUID is kept for
 * player-damage checks until the machine stops.
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.machine.BlockRestraintDevice;
import com.selnera.blocks.machine.MachineWoodchipper;
import com.selnera.config.RestraintConfig;
import com.selnera.config.WoodchipperConfig;
import com.selnera.handler.restraint.ExecutionDeviceEffects;
import com.selnera.handler.restraint.Restraints;
import com.selnera.inventory.container.ContainerWoodchipper;
import com.selnera.inventory.gui.GUIWoodchipper;
import com.selnera.inventory.recipes.WoodchipperRecipes;
import com.selnera.main.MainRegistry;
import com.selnera.sound.AudioWrapper;
import com.selnera.tileentity.IGUIProvider;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class TileEntityWoodchipper extends TileEntityRestraintDevice implements IGUIProvider {

    public static final int INPUT = 0;
    public static final int OUTPUT = 1;

    /**
     * The top face (side 1) reaches only the input slot and every other face only the output slot;
     * see func_94128_d.
     */
    private static final int[] INPUT_SLOTS = new int[]{INPUT};
    private static final int[] OUTPUT_SLOTS = new int[]{OUTPUT};
    /**
     * Ticks between blade hits in processOccupant, and the duration the GUI shows until the first
     * sync packet arrives.
     */
    private static final int HIT_PERIOD = 20;
    /**
     * Block-crack particle name for a fixed block with metadata 0, used for the chips thrown from
     * the outlet on the client.
     */
    private static final String WOOD_CHIPS =
            "blockcrack_" + Block.func_149682_b(Blocks.field_150344_f) + "_0";

    private int progress;
    private ItemStack progressInput;
    private UUID operator;
    private boolean attachedPower;
    private WoodchipperConfig.Values appliedSettings;
    private boolean spinning;
    private float previousAngle;
    private float angle;
    private AudioWrapper motor;

    public TileEntityWoodchipper() {
        super(2);
    }

    @Override
    public BlockRestraintDevice.Kind kind() {
        return BlockRestraintDevice.Kind.WOODCHIPPER;
    }

    @Override
    public float yaw() {
        // Only the lower two metadata bits count, each step a quarter turn: metadata 6 gives 6 & 3
        // = 2, so the yaw is -180.
        return -(func_145832_p() & 3) * 90.0F;
    }

    @Override
    protected Vec3 occupantAnchor() {
        return local(0.0, 1.0, -0.0625);
    }

    @Override
    public String getName() {
        return "container.woodchipper";
    }

    @Override
    public int func_70297_j_() {
        return 64;
    }

    @Override
    public int[] func_94128_d(int side) {
        return side == 1 ? INPUT_SLOTS : OUTPUT_SLOTS;
    }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        // Only stacks with a recipe result may go in, and only into the input slot, so automation
        // cannot push anything into the output.
        return slot == INPUT && WoodchipperRecipes.getResult(stack) != null;
    }

    @Override
    public boolean func_102007_a(int slot, ItemStack stack, int side) {
        return side == 1 && func_94041_b(slot, stack);
    }

    @Override
    public boolean func_102008_b(int slot, ItemStack stack, int side) {
        // Extraction is allowed only from the output slot and never through the top, which is
        // reserved for feeding input.
        return side != 1 && slot == OUTPUT;
    }

    private static boolean entitiesEnabled(WoodchipperConfig.Values settings) {
        // All four flags must be set: this machine's enable and entity switches plus the global
        // restraint and device switches.
        return settings.enabled && settings.entities && RestraintConfig.enabled
                && RestraintConfig.devices;
    }

    @Override
    protected boolean isOccupantCompatible(EntityLivingBase occupant) {
        WoodchipperConfig.Values settings = WoodchipperConfig.settings;
        // Rejects occupants that ride or are ridden, every horse, pigs for which func_70901_n is
        // true, and players unless the config allows them.
        return entitiesEnabled(settings) && Restraints.compatible(occupant, settings.bosses)
                && occupant.field_70154_o == null && occupant.field_70153_n == null
                && !(occupant instanceof EntityHorse)
                && !(occupant instanceof EntityPig && ((EntityPig) occupant).func_70901_n())
                && (!(occupant instanceof EntityPlayer) || settings.players);
    }

    @Override
    public boolean interact(EntityPlayer player) {
        // Client calls, players out of range and blocked players return false, so the interaction
        // is left to other handlers.
        if (field_145850_b.field_72995_K || !func_70300_a(player) || Restraints.blocked(player)) return false;
        ItemStack held = player.func_70694_bm();
        // This held item toggles capture: release when a captive is held and the machine is idle,
        // otherwise try to capture an escorted creature.
        if (held != null && held.func_77973_b() == Items.field_151058_ca) {
            if (captive != null) {
                if (active) Restraints.message(player, "woodchipper.stop_first");
                else if (!release(false)) Restraints.message(player, "restraint.no_exit");
            } else if (!entitiesEnabled(WoodchipperConfig.settings)) {
                Restraints.message(player, "restraint.disabled");
            } else if (!tryCaptureEscorted(player)) {
                Restraints.message(player, "restraint.no_captive");
            }
            // With this item in hand the use is always consumed, even when only a message was
            // sent.
            return true;
        }
        // Every other action needs an empty hand and sneaking.
        if (held != null || !player.func_70093_af()) return false;
        // While running, a sneaking empty-handed use just stops the machine.
        if (active) {
            setActive(false);
            return true;
        }
        EntityLivingBase captiveEntity = occupant();
        // Needs a compatible occupant the player may hurt, at least one tick of stored energy and
        // no redstone stop signal before asking for confirmation.
        if (captiveEntity == null || !isOccupantCompatible(captiveEntity) || !mayHurt(captiveEntity, player)
                || energyQuanta < WoodchipperConfig.settings.energyPerTick || hasStopSignal()) {
            Restraints.message(player, "woodchipper.not_ready");
            return true;
        }
        // The operator is stored before activation so processOccupant can repeat the player-damage
        // check, and cycle is reset so the first hit lands a full period later.
        if (confirmActivation(player)) {
            operator = player.func_110124_au();
            cycle = 0;
            setActive(true);
        }
        return true;
    }

    // A player occupant may only be hurt by a non-invulnerable operator check
    // that passes the PvP rules.
    private static boolean mayHurt(EntityLivingBase occupant, EntityPlayer player) {
        if (!(occupant instanceof EntityPlayer)) return true;
        EntityPlayer target = (EntityPlayer) occupant;
        // A null operator, for example one that is no longer in the world, never passes for a
        // player occupant.
        return player != null && !target.field_71075_bZ.field_75102_a && target.func_96122_a(player);
    }

    @Override
    protected void setActive(boolean value) {
        super.setActive(value);
        // Clearing the operator on every stop means each later activation has to record a new one.
        if (!value) operator = null;
    }

    @Override
    public void func_145845_h() {
        if (field_145850_b.field_72995_K) {
            updateClient();
            return;
        }
        // Subscription to the neighbour on the power side happens once per load; onChunkUnload
        // clears the flag so it is repeated after reload.
        if (!attachedPower) {
            ForgeDirection side = MachineWoodchipper.powerSide(func_145832_p());
            trySubscribe(field_145850_b, field_145851_c + side.offsetX, field_145848_d,
                    field_145849_e + side.offsetZ, side);
            attachedPower = true;
        }
        WoodchipperConfig.Values settings = WoodchipperConfig.settings;
        // Compared by reference, so only a new Values object triggers the particle flag refresh
        // and the network and power-net resyncs.
        if (appliedSettings != settings) {
            appliedSettings = settings;
            showParticles = settings.particles;
            markNetworkDirty();
            markPowerNetDirty();
        }
        boolean worked = false, chipped = false;
        if (captive != null) {
            EntityLivingBase occupant = trackOccupant();
            // A captive that cannot be tracked, with a null occupant, is kept; it is released only
            // when entities are disabled or a tracked occupant is no longer compatible.
            if (!entitiesEnabled(settings) || (occupant != null && !isOccupantCompatible(occupant))) {
                release(true);
            } else if (active) {
                worked = processOccupant(occupant, settings);
            }
        } else if (settings.enabled && slots[INPUT] != null
                && energyQuanta >= settings.energyPerTick) {
            chipped = processMaterial(settings);
            worked = chipped;
        }
        // Runs after either branch, so removing or swapping the input drops progress even while a
        // captive blocks the material branch.
        if (progress > 0 && !sameInput(slots[INPUT], progressInput)) clearProgress();
        updateMotor(worked, chipped);
        // State is sent at most every fourth tick: when marked dirty, and always while the rotor
        // spins, so the progress shown keeps up.
        if ((field_145850_b.func_82737_E() & 3) == 0) networkPackNTIfDirty(64, spinning);
    }

    /**
     * Returns whether the machine did work this tick, stopping it on a missing occupant, too
     * little energy, a stop signal, or a player occupant the stored operator may no longer hurt.
     */
    private boolean processOccupant(EntityLivingBase occupant, WoodchipperConfig.Values settings) {
        if (occupant == null || energyQuanta < settings.energyPerTick || hasStopSignal()
                || occupant instanceof EntityPlayer && !mayHurt(occupant,
                operator == null ? null : field_145850_b.func_152378_a(operator))) {
            setActive(false);
            return false;
        }
        // Energy is paid every active tick, not only on hits.
        setStoredEnergyQuanta(energyQuanta - settings.energyPerTick);
        // With HIT_PERIOD 20 the counter runs 1 to 20; the twentieth tick deals damage and resets
        // it.
        if (++cycle == HIT_PERIOD) {
            cycle = 0;
            // The hit effect needs positive damage, an attack the occupant accepted, particles
            // enabled and ownership of the occupant.
            if (settings.damage > 0.0F
                    && occupant.func_70097_a(Restraints.BLADE, settings.damage)
                    && settings.particles && owns(occupant)) {
                emitExecutionEffect(ExecutionDeviceEffects.Cue.CHIPPER_HIT, occupant, outlet(0.0));
            }
        }
        // Reports the current active flag rather than true.
        return active;
    }

    @Override
    public void bladeDeathEffect(EntityLivingBase occupant) {
        if (active && WoodchipperConfig.settings.particles) {
            emitExecutionEffect(ExecutionDeviceEffects.Cue.CHIPPER_DEATH, occupant, outlet(0.0));
        }
    }

    private Vec3 outlet(double sideways) {
        return local(sideways, 0.34, 0.51);
    }

    /**
     * Returns true when a tick of work was done; work needs a free output with room for the whole
     * result. With output at 60 of 64, a result of 5 is refused because 60 > 59, while a result of
     * 4 is accepted and fills it to 64.
     */
    private boolean processMaterial(WoodchipperConfig.Values settings) {
        ItemStack input = slots[INPUT];
        ItemStack output = slots[OUTPUT];
        if (output != null && output.field_77994_a >= output.func_77976_d()) return false;
        ItemStack result = WoodchipperRecipes.getResult(input);
        if (result == null || output != null && (!sameInput(output, result)
                || output.field_77994_a > output.func_77976_d() - result.field_77994_a)
                || hasStopSignal()) return false;
        // A new or changed input restarts progress and records a one-item copy, so later size
        // changes of the same stack do not reset it.
        if (!sameInput(input, progressInput)) {
            progress = 0;
            progressInput = input.func_77946_l();
            progressInput.field_77994_a = 1;
        }
        setStoredEnergyQuanta(energyQuanta - settings.energyPerTick);
        // With durationTicks 100, the hundredth energised tick consumes one input item and
        // produces one result.
        if (++progress >= settings.durationTicks) {
            func_70298_a(INPUT, 1);
            // The recipe result is copied so the slot never shares the recipe's own stack.
            if (output == null) func_70299_a(OUTPUT, result.func_77946_l());
            else output.field_77994_a += result.field_77994_a;
            clearProgress();
            playMachineSound("hbm:block.crateBreak", 0.45F);
        }
        return true;
    }

    private void clearProgress() {
        progress = 0;
        progressInput = null;
        markChanged();
        markNetworkDirty();
    }

    private static boolean sameInput(ItemStack first, ItemStack second) {
        // True only when neither stack is null, the item and damage match and the NBT tags match;
        // stack size is ignored.
        return first != null && second != null && first.func_77969_a(second)
                && ItemStack.func_77970_a(first, second);
    }

    private boolean hasStopSignal() {
        // When the world check over the 5x5 area at this height passes, the world's own power
        // query answers; otherwise each neighbour is checked by hand.
        if (field_145850_b.func_72904_c(field_145851_c - 2, field_145848_d, field_145849_e - 2,
                field_145851_c + 2, field_145848_d, field_145849_e + 2)) {
            return field_145850_b.func_72864_z(field_145851_c, field_145848_d, field_145849_e);
        }
        for (ForgeDirection side : ForgeDirection.VALID_DIRECTIONS) {
            int x = field_145851_c + side.offsetX, y = field_145848_d + side.offsetY,
                    z = field_145849_e + side.offsetZ;
            // Neighbours for which func_72899_e is false are skipped.
            if (!field_145850_b.func_72899_e(x, y, z)) continue;
            Block block = field_145850_b.func_147439_a(x, y, z);
            // A block that does not pass weak power is asked for its own output toward this
            // machine; a block that does is treated as a conductor, and power from each of its
            // neighbours counts.
            if (!block.shouldCheckWeakPower(field_145850_b, x, y, z, side.ordinal())) {
                if (block.func_149709_b(field_145850_b, x, y, z, side.ordinal()) > 0) return true;
                continue;
            }
            for (ForgeDirection source : ForgeDirection.VALID_DIRECTIONS) {
                int sx = x + source.offsetX, sy = y + source.offsetY, sz = z + source.offsetZ;
                if (field_145850_b.func_72899_e(sx, sy, sz)
                        && field_145850_b.func_72879_k(sx, sy, sz, source.ordinal()) > 0) return true;
            }
        }
        return false;
    }

    private void updateMotor(boolean running, boolean material) {
        // Nothing happens while both flags are unchanged, so the sound, resync and block update
        // fire only on transitions.
        if (spinning == running && cuttingWood == material) return;
        if (spinning != running) {
            // Start and stop sounds play only when spinning changes, not when only the
            // wood-cutting flag does.
            playMachineSound(running ? "hbm:block.reactorStart" : "hbm:block.reactorStop", 0.55F);
        }
        spinning = running;
        cuttingWood = material;
        markNetworkDirty();
        // Marks the block for update so clients see the new state.
        field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
    }

    private void playMachineSound(String sound, float volume) {
        field_145850_b.func_72908_a(field_145851_c + 0.5, field_145848_d + 0.5, field_145849_e + 0.5,
                sound, getVolume(volume), 1.0F);
    }

    @SideOnly(Side.CLIENT)
    private void updateClient() {
        // The previous angle is saved first so rotorAngle can interpolate across exactly one tick.
        previousAngle = angle;
        if (!spinning) {
            stopMotor();
            return;
        }
        // 24 degrees per tick is one turn every 15 ticks; on wrap both angles drop by 360 so their
        // difference stays 24 and the rotor does not spin backwards.
        angle += 24.0F;
        if (angle >= 360.0F) {
            angle -= 360.0F;
            previousAngle -= 360.0F;
        }
        // The looped sound is created lazily on the first spinning tick and dropped in stopMotor
        // when spinning ends.
        if (motor == null) {
            motor = MainRegistry.proxy.getLoopedSound("hbm:block.centrifugeOperate",
                    field_145851_c + 0.5F, field_145848_d + 0.5F, field_145849_e + 0.5F,
                    getVolume(0.45F), 16.0F, 1.0F);
            motor.startSound();
        }
        motor.updateVolume(getVolume(0.45F));
        // Every fourth world tick a chip is thrown from the outlet, shifted sideways by up to
        // 0.125 at random and moving away from the power side.
        if (cuttingWood && showParticles && field_145850_b.func_82737_E() % 4 == 0) {
            Vec3 outlet = outlet((field_145850_b.field_73012_v.nextFloat() - 0.5F) * 0.25F);
            ForgeDirection front = MachineWoodchipper.powerSide(func_145832_p()).getOpposite();
            field_145850_b.func_72869_a(WOOD_CHIPS, outlet.field_72450_a, outlet.field_72448_b,
                    outlet.field_72449_c, front.offsetX * 0.14, 0.06, front.offsetZ * 0.14);
        }
    }

    @SideOnly(Side.CLIENT)
    public float rotorAngle(float partial) {
        // When not spinning the rotor stays at its last angle with no interpolation.
        return spinning ? previousAngle + (angle - previousAngle) * partial : angle;
    }

    private boolean showParticles;

    private void stopMotor() {
        if (motor != null) {
            motor.stopSound();
            motor = null;
        }
    }

    @Override
    public void func_145843_s() {
        // The looped sound is stopped on invalidation so it does not keep playing after the
        // machine is removed.
        stopMotor();
        super.func_145843_s();
    }

    @Override
    public void onChunkUnload() {
        stopMotor();
        // Runtime state is reset, including active, so a reloaded chunk never resumes a running
        // machine.
        attachedPower = false;
        cuttingWood = false;
        spinning = false;
        active = false;
        operator = null;
        cycle = 0;
        super.onChunkUnload();
    }

    @Override
    public boolean canConnect(ForgeDirection side) {
        // Power connects only on the single side derived from metadata.
        return side == MachineWoodchipper.powerSide(func_145832_p());
    }

    @Override
    public long getEnergyCapacityQuanta() {
        // The buffer holds 100 ticks of running: with energyPerTick 50 that is 5000.
        return WoodchipperConfig.settings.energyPerTick * 100L;
    }

    @Override
    public long getMaxInputQuantaPerTick() {
        WoodchipperConfig.Values settings = WoodchipperConfig.settings;
        // Input is twice the use per tick so the buffer fills while running; a disabled machine
        // accepts nothing.
        return settings.enabled ? settings.energyPerTick * 2L : 0L;
    }

    @Override
    public void setStoredEnergyQuanta(long value) {
        // Negative values clamp to zero, and an unchanged value skips the save mark and both
        // resyncs.
        value = Math.max(0L, value);
        if (energyQuanta == value) return;
        energyQuanta = value;
        if (field_145850_b != null) markChanged();
        markNetworkDirty();
        markPowerNetDirty();
    }

    @Override
    public void serialize(ByteBuf buffer) {
        // Field order must match deserialize exactly; the trailing int is always written as 0 and
        // discarded on read.
        super.serialize(buffer);
        buffer.writeInt(progress);
        buffer.writeInt(WoodchipperConfig.settings.durationTicks);
        buffer.writeLong(getEnergyCapacityQuanta());
        buffer.writeBoolean(spinning);
        buffer.writeBoolean(cuttingWood);
        buffer.writeBoolean(showParticles);
        buffer.writeInt(0);
    }

    @Override
    public void deserialize(ByteBuf buffer) {
        super.deserialize(buffer);
        progress = buffer.readInt();
        // The client stores the server's duration and capacity because its own config values may
        // differ.
        displayedDuration = buffer.readInt();
        displayedCapacity = buffer.readLong();
        spinning = buffer.readBoolean();
        cuttingWood = buffer.readBoolean();
        showParticles = buffer.readBoolean();
        buffer.readInt();
        // A packet that ends spinning stops the sound at once instead of waiting for the next
        // client tick.
        if (!spinning) stopMotor();
    }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        tag.func_74768_a("progress", progress);
        // The progress item is written only when set.
        if (progressInput != null) {
            tag.func_74782_a("progressInput", progressInput.func_77955_b(new NBTTagCompound()));
        }
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        // Activation, operator and hit cycle are never restored from a save, so a loaded machine
        // starts idle.
        active = false;
        operator = null;
        cycle = 0;
        // Clamp the saved progress and drop it if the input no longer matches.
        progress = Math.max(0, Math.min(1199, tag.func_74762_e("progress")));
        progressInput = ItemStack.func_77949_a(tag.func_74775_l("progressInput"));
        if (!sameInput(slots[INPUT], progressInput)) {
            progress = 0;
            progressInput = null;
        }
    }

    /**
     * Filled from sync packets and read by the GUI through the accessors below.
     */
    private int displayedDuration = HIT_PERIOD;
    private long displayedCapacity;

    public int displayedProgress() { return progress; }
    public int displayedDuration() { return displayedDuration; }
    public long displayedCapacity() { return displayedCapacity; }
    public boolean cuttingWood() { return cuttingWood; }

    private boolean cuttingWood;

    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // The render box is exactly the machine's own block.
        return AxisAlignedBB.func_72330_a(field_145851_c, field_145848_d, field_145849_e,
                field_145851_c + 1, field_145848_d + 1, field_145849_e + 1);
    }

    @Override
    public Container provideContainer(int id, EntityPlayer player, World world, int x, int y, int z) {
        return new ContainerWoodchipper(player.field_71071_by, this);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public Object provideGUI(int id, EntityPlayer player, World world, int x, int y, int z) {
        return new GUIWoodchipper(player.field_71071_by, this);
    }
}
