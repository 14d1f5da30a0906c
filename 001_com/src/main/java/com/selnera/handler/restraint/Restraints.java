/*
 * Runs the server-side restraint rules for living entities: who can be tasered, cuffed, jacketed,
 * sedated, injected, escorted or held in a restraint device, and the upkeep of those states on
 * each tick. Forge event handlers turn player actions into changes to RestraintState, the
 * per-entity record that nearly every method here reads and writes. tick() advances its countdowns
 * for stun, sedation onset, sleep, recovery and injection. After a change, changed() reapplies AI
 * control and attribute modifiers and broadcasts a RestraintPacket. During the entity tick,
 * entities held in a device or being escorted are recorded per world in anchors, and endTick()
 * then pins or drags them once at the end of the world tick.
 */
package com.selnera.handler.restraint;

import com.selnera.config.RestraintConfig;
import com.selnera.entity.mob.EntityCyberCrab;
import com.selnera.entity.mob.EntityUAP;
import com.selnera.entity.mob.EntityUFO;
import com.selnera.entity.mob.EntityUFOBase;
import com.selnera.entity.mob.botprime.EntityBOTPrimeBase;
import com.selnera.entity.mob.gemini.EntityFakePerson;
import com.selnera.handler.GeminiCaptures;
import com.selnera.items.ModItems;
import com.selnera.items.weapon.ItemTaser;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.RestraintPacket;
import com.selnera.tileentity.machine.TileEntityRestraintDevice;
import com.selnera.util.ArmorUtil;
import com.selnera.util.InventoryUtil;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.entity.monster.EntityBlaze;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntityIronGolem;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.play.client.C03PacketPlayer;
import net.minecraft.network.play.server.S12PacketEntityVelocity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityInteractEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerUseItemEvent;
import net.minecraftforge.event.world.WorldEvent;

public final class Restraints {

    /**
     * Fixed modifier IDs let updateModifier find and replace the modifier it added earlier,
     * instead of stacking a new one on every call.
     */
    private static final UUID SPEED = UUID.fromString("14f1512a-bf1c-4dfe-909c-c77679e7e7c1");
    private static final UUID RECOVERY_WEAKNESS =
            UUID.fromString("d91e9e58-233a-4516-a830-0668d23a8d94");

    /**
     * Per-world map from entity id to that entity's UUID. tick() fills it for entities in a device
     * or under escort, and endTick() consumes it; the UUID lets endTick reject an id that now
     * belongs to a different entity. The weak keys and unload() keep an unloaded world from
     * staying referenced.
     */
    private final Map<World, Map<Integer, UUID>> anchors = new WeakHashMap<World, Map<Integer, UUID>>();

    /**
     * Named damage sources. death() compares BLADE by identity to choose the device's blade
     * effect, so this exact instance must be the one dealt.
     */
    public static final DamageSource INJECTION =
            new DamageSource("rntInjection").func_76348_h();
    public static final DamageSource BLADE =
            new DamageSource("rntBlade").func_76348_h();
    public static final DamageSource ELECTRIC =
            new DamageSource("rntElectric").func_76348_h();
    public static final DamageSource HANGING =
            new DamageSource("rntHanging").func_76348_h().func_151518_m();

    /**
     * Boss-excluding form, used by sedate, inject and interact.
     */
    public static boolean compatible(EntityLivingBase e) {
        return compatible(e, false);
    }

    /**
     * Filters in order: the feature switch, func_70089_S, bosses only when allowed, a hitbox of
     * width 0.35 to 0.95 and height 1.3 to 2.5, then the excluded name list. Players pass only
     * when players are enabled in the config. Any other entity must be a boss, villager, zombie,
     * skeleton or listed humanoid, or a creature other than a creeper or blaze whose height is at
     * least 2.4 times its width. For example, width 0.6 and height 1.95 give a ratio of 3.25 and
     * pass, while width 0.9 and height 1.9 give about 2.11 and fail.
     */
    public static boolean compatible(EntityLivingBase e, boolean allowBosses) {
        if(!RestraintConfig.enabled || !e.func_70089_S() || !allowBosses && e instanceof IBossDisplayData)
            return false;
        if(e.field_70130_N < 0.35F || e.field_70130_N > 0.95F || e.field_70131_O < 1.3F || e.field_70131_O > 2.5F)
            return false;
        String name = EntityList.func_75621_b(e);
        if(RestraintConfig.excluded.contains(name))
            return false;
        if(e instanceof EntityPlayer)
            return RestraintConfig.players;
        // The IBossDisplayData test only matters when allowBosses is true, because the first check
        // already returned for bosses otherwise.
        return e instanceof IBossDisplayData ||
                e instanceof EntityVillager ||
                e instanceof EntityZombie ||
                e instanceof EntitySkeleton ||
                RestraintConfig.humanoids.contains(name) ||
                e instanceof EntityCreature &&
                        !(e instanceof EntityCreeper) && !(e instanceof EntityBlaze) &&
                        e.field_70131_O / e.field_70130_N >= 2.4F;
    }

    /**
     * Looser than compatible(): it checks only the global switch and the player switch, with no
     * size or type rules. It decides whether cuffs, jackets and escorts that are already applied
     * keep working.
     */
    private static boolean legacyEnabled(EntityLivingBase e) {
        return RestraintConfig.enabled && (!(e instanceof EntityPlayer) || RestraintConfig.players);
    }

    /**
     * Rejects self-targeting, targets in another world, dead targets, targets with func_85032_ar
     * set and targets failing func_70075_an or GeminiCaptures.available. It also rejects anything
     * with a non-null field_70154_o or field_70153_n, horses, pigs with func_70901_n, the listed
     * mod entities and excluded names. Players then depend on settings.players and their own
     * flags; other targets use the hostile setting if they implement IMob and the passive setting
     * otherwise.
     */
    private static boolean canStun(EntityPlayer player, EntityLivingBase target, RestraintConfig.TaserValues settings) {
        if(!settings.enabled || target == player || target.field_70170_p != player.field_70170_p ||
                !target.func_70089_S() || target.func_85032_ar() || !target.func_70075_an() ||
                !GeminiCaptures.available(target) || target.field_70154_o != null ||
                target.field_70153_n != null || target instanceof EntityHorse ||
                target instanceof EntityPig && ((EntityPig)target).func_70901_n() ||
                target instanceof EntityCyberCrab || target instanceof EntityBOTPrimeBase ||
                target instanceof EntityIronGolem || target instanceof EntityUFO ||
                target instanceof EntityUFOBase || target instanceof EntityUAP ||
                RestraintConfig.excluded.contains(EntityList.func_75621_b(target)))
            return false;
        if(target instanceof EntityPlayer) {
            EntityPlayer other = (EntityPlayer)target;
            return settings.players && !other.field_71075_bZ.field_75102_a &&
                    !other.func_70608_bn() && other.func_96122_a(player) &&
                    !ArmorUtil.checkForFaraday(other);
        }
        // Of the bosses, only a vulnerable wither can be stunned.
        if(target instanceof IBossDisplayData && (!settings.bosses || target.getClass() != EntityWither.class ||
                ((EntityWither)target).func_82212_n() != 0))
            return false;
        // Targets that are neither players nor EntityLiving are rejected here.
        return target instanceof EntityLiving && (target instanceof IMob ? settings.hostile : settings.passive);
    }

    /**
     * Order matters here. The range limit of 36 on func_70068_e, func_70685_l, stunnability,
     * cooldown and charge are all checked before the damage attempt, and cooldown and charge are
     * only spent once the hit goes through. A refused or cancelled hit therefore costs nothing.
     */
    private static void useTaser(EntityPlayer player, EntityLivingBase target, ItemStack held) {
        if(player.field_70170_p.field_72995_K || !player.func_70089_S() || player.func_71039_bw() ||
                player.func_70068_e(target) >= 36D || !player.func_70685_l(target))
            return;
        RestraintConfig.TaserValues settings = RestraintConfig.taser;
        RestraintState victim = RestraintState.get(target);
        if(!canStun(player, target, settings) || victim.incapacitated() || victim.device)
            return;
        RestraintState user = RestraintState.get(player);
        // Time is read from the world at index 0, so nextTaserUse is compared against one clock
        // whichever dimension the player is in.
        long now = MinecraftServer.func_71276_C().func_71218_a(0).func_82737_E();
        if(now < user.nextTaserUse)
            return;
        ItemTaser taser = (ItemTaser)held.func_77973_b();
        if(taser.getStoredEnergyQuanta(held) < ItemTaser.DISCHARGE_QUANTA) {
            Restraints.message(player, "item.taser.empty");
            return;
        }
        DamageSource discharge = new EntityDamageSource("electricity", player).func_76348_h();
        // With positive damage, the discharge goes through func_70097_a and a refusal aborts. With
        // zero damage, only the Forge attack event is posted, so other listeners can still veto
        // the stun; a cancelled LivingAttackEvent leaves the victim unstunned.
        if(settings.damage > 0F ? !target.func_70097_a(discharge, settings.damage) : ForgeHooks.onLivingAttack(target, discharge, 0F))
            return;
        user.nextTaserUse = now + settings.cooldown;
        taser.extractEnergyQuanta(held, ItemTaser.DISCHARGE_QUANTA);
        player.field_71071_by.func_70296_d();
        player.field_71070_bA.func_75142_b();
        target.field_70170_p.func_72956_a(target, "hbm:weapon.sparkShoot", 0.6F, 1.1F);
        // If the discharge killed the target, handling ends here and no stun ticks are set.
        if(!target.func_70089_S())
            return;
        // For non-player targets, tick() counts stunTicks down; for players, tickStunnedPlayer()
        // does.
        victim.stunTicks = settings.duration;
        target.func_70031_b(false);
        if(target instanceof EntityLiving)
            ((EntityLiving)target).func_70661_as().func_75499_g();
        // Sets all three wither head slots to 0 through func_82211_c.
        if(target instanceof EntityWither) {
            EntityWither wither = (EntityWither)target;
            for(int head = 0; head < 3; head++)
                wither.func_82211_c(head, 0);
        }
        // A stunned player also has ongoing actions stopped, and any open field_71070_bA that
        // differs from field_71069_bz is closed through func_71053_j.
        if(target instanceof EntityPlayerMP) {
            EntityPlayerMP stunned = (EntityPlayerMP)target;
            stunned.func_70095_a(false);
            stunned.func_71041_bz();
            stunned.field_71134_c.func_73073_c(0, 0, 0);
            if(stunned.field_71070_bA != stunned.field_71069_bz)
                stunned.func_71053_j();
        }
        changed(target);
    }

    /**
     * Hook that takes an untyped entity; the cast assumes it is an EntityLivingBase.
     */
    public static boolean stunBlocksMovement(Object entity) {
        return RestraintState.get((EntityLivingBase)entity).stunned();
    }

    /**
     * Returns false, leaving the packet alone, when the player is not stunned or field_71136_j is
     * set. Otherwise it copies only a finite rotation from the packet. A reported position whose
     * func_70092_e distance exceeds 0.0625 is not applied; it sets correctStunPosition so that the
     * next tickStunnedPlayer sends the server position back.
     */
    public static boolean handleStunnedPosition(Object handler, Object message) {
        EntityPlayerMP player = ((NetHandlerPlayServer)handler).field_147369_b;
        RestraintState s = RestraintState.get(player);
        if(!s.stunned() || player.field_71136_j)
            return false;
        C03PacketPlayer packet = (C03PacketPlayer)message;
        // Float.isFinite keeps NaN or infinite angles from being stored on the player.
        if(packet.func_149463_k() && Float.isFinite(packet.func_149462_g()) && Float.isFinite(packet.func_149470_h())) {
            player.field_70177_z = packet.func_149462_g();
            player.field_70125_A = packet.func_149470_h();
        }
        if(packet.func_149466_j() && !(player.func_70092_e(packet.func_149464_c(), packet.func_149467_d(), packet.func_149472_e()) <= 0.0625D))
            s.correctStunPosition = true;
        return true;
    }

    /**
     * Per-tick driver for a stunned player. The state is rechecked after func_71127_g and after
     * func_71122_b instead of trusting the first check, including whether the player is still in
     * the same world.
     */
    public static void tickStunnedPlayer(Object handler) {
        EntityPlayerMP player = ((NetHandlerPlayServer)handler).field_147369_b;
        RestraintState s = RestraintState.get(player);
        if(!s.stunned() || !player.func_70089_S() || player.field_71136_j)
            return;
        World world = player.field_70170_p;
        double oldY = player.field_70163_u;
        player.func_71127_g();
        if(!s.stunned() || !player.func_70089_S() || player.field_70170_p != world)
            return;
        // While the player is in a device, func_71122_b is skipped for the height change.
        if(!s.device)
            player.func_71122_b(player.field_70163_u - oldY, player.field_70122_E);
        if(!s.stunned() || !player.func_70089_S())
            return;
        MinecraftServer.func_71276_C().func_71203_ab().func_72358_d(player);
        // The player's stun is counted down here rather than in tick(). The client is resynced
        // with func_70634_a both when the stun expires and when a position mismatch was flagged,
        // and a velocity packet follows only if motion is nonzero. For example, stunTicks going
        // from 1 to 0 triggers the resync and then changed() below.
        if(--s.stunTicks == 0 || s.correctStunPosition) {
            s.correctStunPosition = false;
            player.func_70634_a(player.field_70165_t, player.field_70163_u, player.field_70161_v);
            if(player.field_70159_w != 0D || player.field_70181_x != 0D || player.field_70179_y != 0D)
                player.field_71135_a.func_147359_a(new S12PacketEntityVelocity(player));
        }
        // Calling changed() when the stun ends removes the speed modifier, restores AI control and
        // syncs observers.
        if(!s.stunned())
            changed(player);
    }

    /**
     * True for as long as the player's stun lasts.
     */
    public static boolean stunnedPlayerInteraction(Object handler) {
        return RestraintState.get(((NetHandlerPlayServer)handler).field_147369_b).stunned();
    }

    /** Starts sedation unless the entity is already sedated, asleep or recovering. */
    public static boolean sedate(EntityLivingBase e) {
        if(e.field_70170_p.field_72995_K || !compatible(e))
            return false;
        RestraintState s = RestraintState.get(e);
        if(s.onset > 0 || s.asleep > 0 || s.recovery > 0)
            return false;
        // tick() counts onset down. When it reaches zero, asleep starts at sedationTicks, and
        // after that recovery starts at recoveryTicks.
        s.onset = RestraintConfig.onsetTicks;
        s.asleep = 0;
        changed(e);
        return true;
    }

    /** Re-asserts bindings (movement control, AI, attribute modifiers) and syncs the client. */
    public static void changed(EntityLivingBase e) {
        // Calls made with field_72995_K set are ignored, so nothing is broadcast from that side.
        if(e.field_70170_p.field_72995_K)
            return;
        RestraintState s = RestraintState.get(e);
        // AI control is on only if restraints apply to this entity and it is legacyBound.
        s.controlAI(e, legacyEnabled(e) && s.legacyBound());
        updateModifiers(e, s);
        ((WorldServer)e.field_70170_p).func_73039_n().func_151247_a(e,
                PacketDispatcher.wrapper.getPacketFrom(new RestraintPacket(e)));
        // A player entity also gets the packet directly, in addition to the func_151247_a
        // broadcast.
        if(e instanceof EntityPlayerMP)
            PacketDispatcher.wrapper.sendTo(new RestraintPacket(e), (EntityPlayerMP)e);
    }

    /**
     * Starts the terminal countdown and refuses while one is already running. tick() deals
     * INJECTION damage every 20 elapsed ticks until terminal reaches zero.
     */
    public static boolean inject(EntityLivingBase e) {
        if(e.field_70170_p.field_72995_K || !compatible(e))
            return false;
        RestraintState s = RestraintState.get(e);
        if(s.terminal > 0)
            return false;
        s.terminal = RestraintConfig.injectionTicks;
        s.terminalElapsed = 0;
        changed(e);
        return true;
    }

    /**
     * The speed amount is -1 when stunned, or when restraints apply and the entity is bound.
     * Otherwise it is 0 if restraints do not apply, -0.75 during onset, -0.5 during recovery, and
     * 0 after that. The field_111264_e attribute gets -0.5 only during recovery. With operation 2,
     * an amount of -1 scales the value to zero and -0.5 halves it; for example, an unbound entity
     * in recovery gets -0.5 on both attributes.
     */
    private static void updateModifiers(EntityLivingBase e, RestraintState s) {
        boolean enabled = legacyEnabled(e);
        double amount = s.stunned() || enabled && s.legacyBound() ? -1D :
                !enabled ? 0D :
                s.onset > 0 ? -0.75D :
                s.recovery > 0 ? -0.5D : 0D;
        updateModifier(e.func_110148_a(SharedMonsterAttributes.field_111263_d), SPEED,
                "RNT restraint slowing", amount);
        updateModifier(e.func_110148_a(SharedMonsterAttributes.field_111264_e), RECOVERY_WEAKNESS,
                "RNT ketamine recovery weakness",
                enabled && s.recovery > 0 ? -0.5D : 0D);
    }

    /**
     * Missing attributes are skipped. An existing modifier with the same amount stays in place, so
     * calling this on every tick changes nothing. Otherwise the old modifier is removed and a new
     * one added, and an amount of 0 only removes it.
     */
    private static void updateModifier(IAttributeInstance attribute, UUID id, String name, double amount) {
        if(attribute == null)
            return;
        AttributeModifier previous = attribute.func_111127_a(id);
        if(previous != null && previous.func_111164_d() == amount)
            return;
        if(previous != null)
            attribute.func_111124_b(previous);
        if(amount != 0D)
            attribute.func_111121_a(new AttributeModifier(id, name, amount, 2).func_111168_a(false));
    }

    @SubscribeEvent
    public void construct(EntityEvent.EntityConstructing event) {
        if(event.entity instanceof EntityLivingBase)
            RestraintState.get((EntityLivingBase)event.entity);
    }

    /**
     * A player who starts tracking a living entity receives its current restraint state
     * immediately, without waiting for the next changed().
     */
    @SubscribeEvent
    public void tracking(PlayerEvent.StartTracking event) {
        if(event.target instanceof EntityLivingBase && event.entityPlayer instanceof EntityPlayerMP)
            PacketDispatcher.wrapper.sendTo(new RestraintPacket((EntityLivingBase)event.target),
                    (EntityPlayerMP)event.entityPlayer);
    }

    /**
     * Runs at HIGHEST priority on the server, only for living entities with some active state or
     * an escort. sync starts true on every 20th value of field_70173_aa, so observers are
     * refreshed at that interval even when nothing changes.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void tick(LivingEvent.LivingUpdateEvent event) {
        EntityLivingBase e = event.entityLiving;
        if(e.field_70170_p.field_72995_K || !e.func_70089_S())
            return;
        RestraintState s = RestraintState.get(e);
        if(!s.active() && s.escort == null)
            return;
        boolean sync = e.field_70173_aa % 20 == 0;

        // If restraints stopped applying to this entity while it was restrained or escorted,
        // applied cuffs and a jacket are dropped at its position and all legacy state is cleared.
        if(!legacyEnabled(e) && (s.legacyActive() || s.escort != null)) {
            if(s.cuffs)
                e.func_70099_a(new ItemStack(ModItems.handcuffs), 0F);
            if(s.jacket)
                e.func_70099_a(new ItemStack(ModItems.straight_jacket), 0F);
            clearLegacy(s);
            sync = true;
        }

        // Players are excluded here because tickStunnedPlayer counts their stun down.
        if(!(e instanceof EntityPlayerMP) && s.stunned() && --s.stunTicks == 0)
            sync = true;
        if(s.recovery > 0 && --s.recovery == 0)
            sync = true;
        // Because of the else-if, the tick on which onset ends does not also count asleep down.
        // For example, onset going from 1 to 0 sets asleep to sedationTicks, which first
        // decrements on the next tick.
        if(s.onset > 0 && --s.onset == 0) {
            s.asleep = RestraintConfig.sedationTicks;
            s.anchored = false;
            sync = true;
        } else if(s.asleep > 0 && --s.asleep == 0) {
            s.recovery = RestraintConfig.recoveryTicks;
            s.anchored = false;
            sync = true;
        }

        // terminalElapsed counts up in step with terminal counting down, and damage lands at
        // elapsed 20, 40, 60 and so on. An injectionTicks of 100 therefore gives five hits if the
        // entity survives.
        if(s.terminal > 0) {
            s.terminal--;
            s.terminalElapsed++;
            if(s.terminalElapsed % 20 == 0 && RestraintConfig.injectionDamage > 0F)
                e.func_70097_a(INJECTION, RestraintConfig.injectionDamage);
            if(s.terminal == 0)
                sync = true;
        }

        // The damage above may have killed the entity, so the rest of the tick only runs for a
        // living one.
        if(!e.func_70089_S())
            return;

        // Device occupant upkeep. In another dimension, the occupant is released. Where
        // func_72899_e holds for the device position, the tile must still own the entity; if it
        // does, the tile positions it, and if not, the entity is released. Otherwise the entity is
        // held at its anchor.
        if(s.occupied()) {
            if(s.dimension != e.field_70170_p.field_73011_w.field_76574_g)
                clearDevice(e);
            else if(e.field_70170_p.func_72899_e(s.x, s.y, s.z)) {
                TileEntity tile = e.field_70170_p.func_147438_o(s.x, s.y, s.z);
                if(tile instanceof TileEntityRestraintDevice && ((TileEntityRestraintDevice)tile).owns(e))
                    ((TileEntityRestraintDevice)tile).position(e);
                else
                    clearDevice(e);
            } else
                hold(e, s);
        }

        // Unlike changed(), this call does not consult legacyEnabled.
        s.controlAI(e, s.legacyBound());
        updateModifiers(e, s);

        // An escort that escort() no longer confirms is dropped and synced.
        EntityPlayer leader = escort(e, s);
        if(s.escort != null && leader == null) {
            s.escort = null;
            sync = true;
        }

        // The anchor is kept only while the entity is in a device; otherwise the next hold()
        // captures a fresh position.
        if(!s.device)
            s.anchored = false;
        // Each tick, a bound entity gets func_70637_d(false), zeroed field_70702_br and
        // field_70701_bs, and for EntityLiving a func_75499_g call.
        if(s.bound()) {
            e.func_70637_d(false);
            e.field_70702_br = 0F;
            e.field_70701_bs = 0F;
            if(e instanceof EntityLiving)
                ((EntityLiving)e).func_70661_as().func_75499_g();
        }
        // Registers the entity for endTick. The stored UUID catches its id being reused by another
        // entity before the world tick ends.
        if(s.device || leader != null) {
            Map<Integer, UUID> worldAnchors = anchors.get(e.field_70170_p);
            if(worldAnchors == null) {
                worldAnchors = new HashMap<Integer, UUID>();
                anchors.put(e.field_70170_p, worldAnchors);
            }
            worldAnchors.put(e.func_145782_y(), e.func_110124_au());
        }
        if(sync)
            changed(e);
    }

    /** A recovering fake person can be dragged like a bound captive. */
    private static boolean fakePersonBody(EntityLivingBase e) {
        return e instanceof EntityFakePerson && ((EntityFakePerson)e).isRecovering();
    }

    /**
     * An entity can be escorted only when restraints apply to it and it is bound or a recovering
     * fake person.
     */
    private static boolean dragTarget(EntityLivingBase e, RestraintState s) {
        return legacyEnabled(e) && (s.bound() || fakePersonBody(e));
    }

    /**
     * Returns the leader only if all of these hold: the entity has an escort UUID, is not in a
     * device, is draggable, and has no field_70154_o or field_70153_n. The player found by that
     * UUID must also be in the same world, alive, in field_73010_i, not blocked, and under 100 by
     * func_70068_e. A failed check yields null, which callers treat as the escort being over.
     */
    private static EntityPlayer escort(EntityLivingBase e, RestraintState s) {
        EntityPlayer leader = s.escort == null || s.device || !dragTarget(e, s) ||
                e.field_70154_o != null || e.field_70153_n != null ?
                        null : e.field_70170_p.func_152378_a(s.escort);
        return leader == null || leader == e || leader.field_70170_p != e.field_70170_p ||
                !leader.func_70089_S() || !e.field_70170_p.field_73010_i.contains(leader) ||
                blocked(leader) || leader.func_70068_e(e) >= 100D ? null : leader;
    }

    /**
     * End-of-world-tick pass over the recorded entities. Entries whose id no longer maps to the
     * same living entity are removed, and so is every entry while restraints are globally off.
     * Device occupants stay in the map and are pinned again each tick, while escorted entities
     * leave it once the leader check fails.
     */
    @SubscribeEvent
    public void endTick(TickEvent.WorldTickEvent event) {
        if(event.phase != TickEvent.Phase.END || event.world.field_72995_K)
            return;
        Map<Integer, UUID> entries = anchors.get(event.world);
        if(entries == null)
            return;

        Iterator<Map.Entry<Integer, UUID>> it = entries.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<Integer, UUID> entry = it.next();
            Entity entity = event.world.func_73045_a(entry.getKey());
            if(!(entity instanceof EntityLivingBase) || !entity.func_110124_au().equals(entry.getValue()) ||
                    !entity.func_70089_S()) {
                it.remove();
                continue;
            }
            EntityLivingBase e = (EntityLivingBase)entity;
            RestraintState s = RestraintState.get(e);
            if(!RestraintConfig.enabled) {
                it.remove();
                continue;
            }
            if(s.device) {
                hold(e, s);
                // Motion is zeroed so the pinned entity carries no leftover velocity into the next
                // tick.
                e.field_70179_y = 0D;
                e.field_70181_x = 0D;
                e.field_70159_w = 0D;
                e.field_70143_R = 0F;
                continue;
            }

            EntityPlayer leader = escort(e, s);
            if(leader == null) {
                if(s.escort != null) {
                    s.escort = null;
                    changed(e);
                }
                it.remove();
                continue;
            }

            // Horizontal pull toward the leader. Within 1.6 nothing moves; beyond that, the step
            // is a quarter of the excess, capped at 0.32. At distance 2.0 the step is 0.1, and at
            // 3.6 the raw 0.5 is capped to 0.32.
            double dx = leader.field_70165_t - e.field_70165_t;
            double dz = leader.field_70161_v - e.field_70161_v;
            double distance = Math.sqrt(dx * dx + dz * dz);
            if(distance > 1.6D) {
                double step = Math.min(0.32D, (distance - 1.6D) * 0.25D);
                boolean grounded = e.field_70122_E;
                e.func_70091_d(dx / distance * step, 0D, dz / distance * step);
                // An entity that was on field_70122_E and reports field_70123_F after the move,
                // while the leader is more than 0.5 higher, gets an upward field_70181_x of 0.42.
                if(grounded && e.field_70123_F && leader.field_70163_u > e.field_70163_u + 0.5D)
                    e.field_70181_x = 0.42D;
                // Players with a network handler get func_70634_a, so their client receives the
                // new position.
                if(e instanceof EntityPlayerMP && ((EntityPlayerMP)e).field_71135_a != null)
                    e.func_70634_a(e.field_70165_t, e.field_70163_u, e.field_70161_v);
                e.field_70133_I = true;
            }
        }
    }

    /**
     * Drops the world's entry so the unloaded world is not kept.
     */
    @SubscribeEvent
    public void unload(WorldEvent.Unload event) {
        anchors.remove(event.world);
    }

    /**
     * Scans every loaded entity in the given world and frees each one whose escort is this player,
     * syncing each one.
     */
    private static void releaseOwned(EntityPlayer player, World world) {
        if(world == null || world.field_72995_K)
            return;
        for(Object entry : world.field_72996_f) {
            if(!(entry instanceof EntityLivingBase))
                continue;
            EntityLivingBase e = (EntityLivingBase)entry;
            RestraintState s = RestraintState.get(e);
            if(player.func_110124_au().equals(s.escort)) {
                s.escort = null;
                s.anchored = false;
                changed(e);
            }
        }
    }

    /**
     * Logging out ends the player's stun and frees anyone they were escorting in their current
     * world.
     */
    @SubscribeEvent
    public void logout(cpw.mods.fml.common.gameevent.PlayerEvent.PlayerLoggedOutEvent event) {
        RestraintState.get(event.player).stunTicks = 0;
        releaseOwned(event.player, event.player.field_70170_p);
    }

    /**
     * A stunned player who changes dimension is unstunned and synced. Their captives are freed in
     * the world of fromDim, the one they left.
     */
    @SubscribeEvent
    public void dimension(cpw.mods.fml.common.gameevent.PlayerEvent.PlayerChangedDimensionEvent event) {
        RestraintState state = RestraintState.get(event.player);
        if(state.stunned()) {
            state.stunTicks = 0;
            state.correctStunPosition = false;
            changed(event.player);
        }
        releaseOwned(event.player, DimensionManager.getWorld(event.fromDim));
    }

    /**
     * The anchor is captured on the first call after it was cleared and reused afterwards, so
     * repeated calls keep the entity at one spot instead of wherever it drifted to.
     */
    private static void hold(EntityLivingBase e, RestraintState s) {
        if(!s.anchored) {
            s.anchorX = e.field_70165_t;
            s.anchorY = e.field_70163_u;
            s.anchorZ = e.field_70161_v;
            s.anchored = true;
        }
        e.func_70107_b(s.anchorX, s.anchorY, s.anchorZ);
    }

    /**
     * Stun blocks on both sides. Where field_72995_K is set, legacyBound alone blocks; otherwise
     * legacyBound blocks only if restraints still apply to the entity.
     */
    public static boolean blocked(EntityLivingBase e) {
        RestraintState s = RestraintState.get(e);
        return s.stunned() || (e.field_70170_p.field_72995_K || legacyEnabled(e)) && s.legacyBound();
    }

    /**
     * Cancels damage whose func_76346_g entity is stunned or bound, so restrained entities cannot
     * hurt others.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void attack(LivingAttackEvent event) {
        Entity source = event.source.func_76346_g();
        if(source instanceof EntityLivingBase && blocked((EntityLivingBase)source))
            event.setCanceled(true);
    }

    /**
     * This handler and the next two stop blocked players from attacking, starting item use and
     * interacting with blocks.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void playerAttack(AttackEntityEvent event) {
        if(blocked(event.entityPlayer))
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void itemUse(PlayerUseItemEvent.Start event) {
        if(blocked(event.entityPlayer))
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void blockUse(PlayerInteractEvent event) {
        if(blocked(event.entityPlayer))
            event.setCanceled(true);
    }

    /**
     * Runs at LOWEST priority so that interact() runs first; interact() returns early for a held
     * taser and leaves it to this handler. The event is cancelled whenever a taser is used on a
     * living entity, even if useTaser then refuses.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void taserInteract(EntityInteractEvent event) {
        EntityPlayer player = event.entityPlayer;
        ItemStack held = player.func_70694_bm();
        if(held == null || held.func_77973_b() != ModItems.taser || !(event.target instanceof EntityLivingBase))
            return;
        event.setCanceled(true);
        if(!blocked(player))
            useTaser(player, (EntityLivingBase)event.target, held);
    }

    /**
     * A blocked player is stopped outright, and a held taser is left to taserInteract. After that,
     * the event is only cancelled when the player holds a restraint tool or the target is
     * draggable. field_151058_ca counts as a tool, and it is also treated like an empty hand for
     * dragging.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void interact(EntityInteractEvent event) {
        EntityPlayer player = event.entityPlayer;
        if(blocked(player)) {
            event.setCanceled(true);
            return;
        }
        if(!(event.target instanceof EntityLivingBase))
            return;
        EntityLivingBase e = (EntityLivingBase)event.target;
        RestraintState s = RestraintState.get(e);
        ItemStack held = player.func_70694_bm();
        if(held != null && held.func_77973_b() == ModItems.taser)
            return;
        boolean tool = held != null && (
                held.func_77973_b() == ModItems.handcuffs ||
                held.func_77973_b() == ModItems.straight_jacket ||
                held.func_77973_b() == ModItems.tranquilizer_syringe ||
                held.func_77973_b() == Items.field_151058_ca);
        boolean draggable = dragTarget(e, s);
        boolean bodyDrag = fakePersonBody(e) && !player.func_70093_af() &&
                (held == null || held.func_77973_b() == Items.field_151058_ca) &&
                RestraintConfig.enabled && !RestraintConfig.excluded.contains(EntityList.func_75621_b(e));
        // If the target is not draggable, holding field_151058_ca or targeting an incompatible
        // entity ends handling without cancelling the event.
        if(!draggable && (held != null && held.func_77973_b() == Items.field_151058_ca || !compatible(e)))
            return;
        if(!tool && !draggable)
            return;

        event.setCanceled(true);
        // The event is cancelled on both sides, but state only changes on the server and within 36
        // by func_70068_e.
        if(player.field_70170_p.field_72995_K || player.func_70068_e(e) > 36D)
            return;
        boolean stunDrag = s.stunned() && draggable && !player.func_70093_af() &&
                (held == null || held.func_77973_b() == Items.field_151058_ca);
        // An incompatible target can still be dragged as a recovering fake person, or while it is
        // stunned and draggable.
        if(!compatible(e) && !bodyDrag && !stunDrag)
            return;
        // Device occupants cannot be handled, and another player's active escort blocks everyone
        // else.
        if(s.occupied()) {
            Restraints.message(player, "restraint.in_device");
            return;
        }
        EntityPlayer owner = escort(e, s);
        if(owner != null && owner != player) {
            Restraints.message(player, "restraint.escort_busy");
            return;
        }

        // Toggles the escort: the current leader stops, and anyone else starts leading. If player
        // A clicks a cuffed captive with an empty hand, escort becomes A; when A clicks again,
        // owner equals A and escort becomes null.
        if((held == null || held.func_77973_b() == Items.field_151058_ca) && !player.func_70093_af() && draggable) {
            s.escort = owner == player ? null : player.func_110124_au();
            s.anchored = false;
            changed(e);
            Restraints.message(player, s.escort == null ? "restraint.escort_stop" : "restraint.escort");
        } else if(held == null && player.func_70093_af()) {
            if(s.jacket) {
                s.jacket = false;
                give(player, new ItemStack(ModItems.straight_jacket));
            } else if(s.cuffs) {
                s.cuffs = false;
                s.escort = null;
                give(player, new ItemStack(ModItems.handcuffs));
            }
            s.anchored = false;
            if(!s.bound())
                s.escort = null;
            changed(e);
        } else if(held == null) {
        } else if(player.func_70093_af()) {
        } else if(held.func_77973_b() == ModItems.handcuffs && !s.cuffs) {
            s.cuffs = true;
            s.anchored = false;
            consume(player, held);
            changed(e);
        } else if(held.func_77973_b() == ModItems.straight_jacket && !s.jacket &&
                (s.cuffs || s.incapacitated())) {
            s.jacket = true;
            consume(player, held);
            changed(e);
        } else if(held.func_77973_b() == ModItems.tranquilizer_syringe && sedate(e)) {
            consume(player, held);
            give(player, new ItemStack(ModItems.syringe_empty));
            e.field_70170_p.func_72956_a(e, "random.fizz", 0.4F, 1.5F);
        }
    }

    /**
     * Takes one item from the stack. An emptied stack clears the selected slot field_70461_c,
     * which assumes the stack is the held one. Then func_70296_d and func_75142_b push the change.
     */
    public static void consume(EntityPlayer p, ItemStack stack) {
        stack.field_77994_a--;
        if(stack.field_77994_a <= 0)
            p.field_71071_by.func_70299_a(p.field_71071_by.field_70461_c, null);
        p.field_71071_by.func_70296_d();
        p.field_71069_bz.func_75142_b();
    }

    /**
     * Whatever does not fit into field_70462_a is dropped at the player through func_71019_a.
     */
    public static void give(EntityPlayer p, ItemStack stack) {
        ItemStack remainder = InventoryUtil.tryAddItemToInventory(p.field_71071_by.field_70462_a, stack);
        if(remainder != null)
            p.func_71019_a(remainder, false);
        p.field_71071_by.func_70296_d();
        p.field_71069_bz.func_75142_b();
    }

    public static void message(EntityPlayer player, String key, Object... args) {
        player.func_145747_a(new ChatComponentTranslation(key, args));
    }

    /**
     * Releases the entity from its device: clears the flag, token and anchor, zeroes motion and
     * syncs. The tile entity is not notified here.
     */
    public static void clearDevice(EntityLivingBase e) {
        RestraintState s = RestraintState.get(e);
        s.device = false;
        s.deviceToken = null;
        s.anchored = false;
        e.field_70179_y = 0D;
        e.field_70181_x = 0D;
        e.field_70159_w = 0D;
        changed(e);
    }

    /** Drops all restraint, escort, sedation and injection state. */
    private static void clearLegacy(RestraintState s) {
        // The stun fields are left alone and nothing is synced; callers do that.
        s.device = false;
        s.deviceToken = null;
        s.escort = null;
        s.anchored = false;
        s.jacket = false;
        s.cuffs = false;
        s.terminalElapsed = 0;
        s.terminal = 0;
        s.recovery = 0;
        s.asleep = 0;
        s.onset = 0;
        s.injectionConfirmStack = null;
    }

    /**
     * Runs at LOWEST priority and skips cancelled deaths, so only a death that goes ahead clears
     * state. A dying player frees their captives. A device occupant's device gets bladeDeathEffect
     * when the source is BLADE, then forget(). Applied cuffs and a jacket drop, and all stun and
     * restraint state is cleared and synced.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void death(LivingDeathEvent event) {
        EntityLivingBase e = event.entityLiving;
        if(e.field_70170_p.field_72995_K || event.isCanceled())
            return;
        if(e instanceof EntityPlayer)
            releaseOwned((EntityPlayer)e, e.field_70170_p);
        RestraintState s = RestraintState.get(e);
        if(s.occupied() && s.dimension == e.field_70170_p.field_73011_w.field_76574_g &&
                e.field_70170_p.func_72899_e(s.x, s.y, s.z)) {
            TileEntity tile = e.field_70170_p.func_147438_o(s.x, s.y, s.z);
            if(tile instanceof TileEntityRestraintDevice && ((TileEntityRestraintDevice)tile).owns(e)) {
                TileEntityRestraintDevice device = (TileEntityRestraintDevice)tile;
                if(event.source == BLADE)
                    device.bladeDeathEffect(e);
                device.forget();
            }
        }
        if(s.cuffs)
            e.func_70099_a(new ItemStack(ModItems.handcuffs), 0F);
        if(s.jacket)
            e.func_70099_a(new ItemStack(ModItems.straight_jacket), 0F);
        s.stunTicks = 0;
        s.correctStunPosition = false;
        clearLegacy(s);
        changed(e);
    }
}
