/*
 * Connects Forge and FML events to the disease system. Entity updates, clones and logins are
 * passed on to DiseaseManager and to visual syncing. Melee hits become possible infections: a hurt
 * event from a qualifying biter is queued as a PendingBite, and a rabid-animal hit by a player
 * holding an empty syringe is queued as a PendingSample. Each record takes effect only once the
 * target's combat tracker shows a matching entry. The end-of-tick pass handles the queued bites,
 * bats and deep-root deaths, then empties every queue.
 */
package com.selnera.handler.disease;

import com.selnera.entity.mob.gemini.IDeepRootCarrier;
import com.selnera.items.ModItems;
import com.selnera.items.special.ItemHRIG;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.RabiesVisualPacket;
import com.selnera.potion.HbmPotion;
import com.selnera.util.InventoryUtil;
import com.selnera.world.gemini.GeminiInfections;
import com.selnera.world.gemini.MockerySpawning;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.ReflectionHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityBat;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.CombatEntry;
import net.minecraft.util.CombatTracker;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityInteractEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerUseItemEvent;

public final class DiseaseEvents {

    @SubscribeEvent
    public void onStartTracking(PlayerEvent.StartTracking event) {
        // Server-side only. The new watcher receives the host's deep-root visual. Any rabies
        // infection is progressed to DiseaseManager.now before Rabies.frothing is checked, and the
        // frothing packet goes only to this watcher.
        if(event.entityPlayer instanceof EntityPlayerMP && event.target instanceof EntityLivingBase) {
            EntityLivingBase host = (EntityLivingBase) event.target;
            DeepRootDisease.sendVisual(host, (EntityPlayerMP) event.entityPlayer);
            Infection infection = DiseaseHost.get(host).infections.get("rabies");
            if(infection != null) DiseaseManager.pathogen("rabies").progress(host, infection, DiseaseManager.now(host));
            if(Rabies.frothing(host, infection)) PacketDispatcher.wrapper.sendTo(new RabiesVisualPacket(host.getEntityId(), true), (EntityPlayerMP) event.entityPlayer);
        }
    }

    @SubscribeEvent
    public void onLivingUpdate(LivingEvent.LivingUpdateEvent event) { DiseaseManager.tick(event.entityLiving); }

    @SubscribeEvent
    public void onClone(PlayerEvent.Clone event) { DiseaseManager.clonePlayer(event.original, event.entityPlayer, event.wasDeath); }

    /**
     * Login, respawn and dimension change each call syncSelf, so the player's own client gets its
     * deep-root visual again.
     */
    @SubscribeEvent
    public void onLogin(cpw.mods.fml.common.gameevent.PlayerEvent.PlayerLoggedInEvent event) { syncSelf(event.player); }

    @SubscribeEvent
    public void onRespawn(cpw.mods.fml.common.gameevent.PlayerEvent.PlayerRespawnEvent event) { syncSelf(event.player); }

    @SubscribeEvent
    public void onDimensionChanged(cpw.mods.fml.common.gameevent.PlayerEvent.PlayerChangedDimensionEvent event) { syncSelf(event.player); }

    private static void syncSelf(EntityPlayer player) { if(player instanceof EntityPlayerMP) DeepRootDisease.sendVisual(player, (EntityPlayerMP) player); }

    /**
     * A private list inside CombatTracker, looked up under either of its two field names;
     * entries() reads it to see whether a hit was recorded.
     */
    private static final Field COMBAT_ENTRIES = ReflectionHelper.findField(CombatTracker.class, "combatEntries", "field_94556_a");
    // Hits are queued and only confirmed at the end of the server tick, once the combat tracker has recorded them.
    private static final List<PendingBite> BITES = new ArrayList<>();
    /**
     * Holds at most one pending syringe sample per player, keyed by identity; each new attack by
     * that player replaces it.
     */
    private static final Map<EntityPlayer, PendingSample> SAMPLES = new IdentityHashMap<>();
    /**
     * Because the set is identity-backed, a bat queued several times in one tick is updated only
     * once.
     */
    private static final Set<EntityBat> BATS = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Players killed by DeepRootDisease.TERMINAL_DAMAGE, held until tick end so that a later
     * cancellation or survival can be checked.
     */
    private static final List<LivingDeathEvent> DEEP_ROOT_DEATHS = new ArrayList<>();

    public static void queueBat(EntityBat bat) { BATS.add(bat); }

    public static void clear() { BITES.clear(); SAMPLES.clear(); BATS.clear(); DEEP_ROOT_DEATHS.clear(); }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onDeath(LivingDeathEvent event) {
        if(!event.entityLiving.worldObj.isRemote && event.entityLiving instanceof EntityPlayer && event.source == DeepRootDisease.TERMINAL_DAMAGE) DEEP_ROOT_DEATHS.add(event);
        if(!event.entityLiving.worldObj.isRemote) Rabies.setFrothing(event.entityLiving, false);
        if(!event.entityLiving.worldObj.isRemote) DiseaseManager.pathogen("deep_root").removeEffects(event.entityLiving);
        // If the killer's pending sample hit this target with this exact damage source, its combat
        // entry is captured now, so collectRabiesSample can accept it even if a later lookup finds
        // nothing.
        if(!event.entityLiving.worldObj.isRemote && event.source.getEntity() instanceof EntityPlayer) {
            PendingSample sample = SAMPLES.get(event.source.getEntity());
            if(sample != null && sample.attack.target == event.entityLiving && sample.damage != null && sample.damage.event.source == event.source)
                sample.confirmed = sample.damage.confirmedDamage();
        }
        if(!event.entityLiving.worldObj.isRemote && event.entityLiving instanceof EntityPlayer) event.entityLiving.removePotionEffect(HbmPotion.rabies.id);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onInteract(EntityInteractEvent event) {
        ItemStack held = event.entityPlayer.getHeldItem();
        // On the server, treatVillager runs and the interaction is canceled; the client just
        // returns.
        if(event.target instanceof EntityVillager && held != null && held.getItem() == ModItems.syringe_hrig) {
            if(!event.entityPlayer.worldObj.isRemote) {
                event.setCanceled(true);
                ((ItemHRIG) held.getItem()).treatVillager(held, (EntityVillager) event.target, event.entityPlayer);
            }
            return;
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onPlayerAttack(AttackEntityEvent event) {
        if(event.entityPlayer.worldObj.isRemote) return;
        // The player's previous sample is dropped first, so only the latest attack counts. The
        // cast runs only after the EntityAnimal or EntityBat check has passed.
        SAMPLES.remove(event.entityPlayer);
        ItemStack held = event.entityPlayer.getHeldItem();
        if(held != null && held.stackSize > 0 && held.getItem() == ModItems.syringe_empty && (event.target instanceof EntityAnimal || event.target instanceof EntityBat) && DiseaseHost.get((EntityLivingBase) event.target).infections.containsKey("rabies"))
            SAMPLES.put(event.entityPlayer, new PendingSample(event, held));
    }

    /**
     * Removes the pending sample, then fills the syringe only if every link matches: the same
     * uncanceled attack on this animal, and the same stack object still held and still an empty
     * syringe. It also needs a recorded hit with positive damage, either captured at death or
     * still found in the combat tracker. On any mismatch the sample is already gone.
     */
    public static void collectRabiesSample(ItemStack stack, EntityLivingBase animal, EntityPlayer player) {
        if(player.worldObj.isRemote) return;
        PendingSample sample = SAMPLES.remove(player);
        if(sample == null || sample.attack.isCanceled() || sample.attack.target != animal || sample.stack != stack ||
                player.getHeldItem() != stack || stack.getItem() != ModItems.syringe_empty || stack.stackSize <= 0 ||
                sample.damage == null || sample.damage.event.isCanceled() || sample.damage.event.ammount <= 0 ||
                sample.confirmed == null && sample.damage.confirmedDamage() == null) return;
        ItemStack filled = new ItemStack(ModItems.syringe_rabies);
        // A survival player's single syringe is converted in place. Otherwise a new filled syringe
        // is added and any leftover is dropped: a survival stack of 3 leaves 2 empty plus 1
        // filled, while creative keeps the whole stack.
        if(!player.capabilities.isCreativeMode && stack.stackSize == 1) {
            stack.func_150996_a(ModItems.syringe_rabies);
            stack.setItemDamage(0);
            stack.setTagCompound(null);
        } else {
            if(!player.capabilities.isCreativeMode) stack.stackSize--;
            ItemStack remainder = InventoryUtil.tryAddItemToInventory(player.inventory.mainInventory, filled);
            if(remainder != null) player.dropPlayerItemWithRandomChoice(remainder, false);
        }
        player.inventory.markDirty();
    }

    private boolean blockedWater(EntityPlayer player, ItemStack item) {
        if(player.worldObj.isRemote || item == null || item.getItem() != Items.potionitem || item.getItemDamage() != 0 || !Rabies.swallowingSpasms(player)) return false;
        // Warnings are throttled to one per 100 ticks of the shared clock: a block at time 500
        // allows the next message at 600.
        DiseaseHost data = DiseaseHost.get(player); long now = DiseaseManager.now(player); if(now >= data.nextSwallowingMessage) {
            player.addChatMessage(new ChatComponentText("A swallowing spasm prevents you from drinking the water.")); data.nextSwallowingMessage = now + 100; }
        return true;
    }
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onDrinkStart(PlayerUseItemEvent.Start event) { if(blockedWater(event.entityPlayer, event.item)) event.setCanceled(true); }
    /**
     * Checking again at each tick start while the item is in use also stops a drink that began
     * before the spasms did.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onPlayerTick(TickEvent.PlayerTickEvent event) { if(event.phase == TickEvent.Phase.START && event.player.isUsingItem() && blockedWater(event.player, event.player.getHeldItem())) event.player.stopUsingItem(); }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onHurt(LivingHurtEvent event) {
        // Every positive hit from a living attacker reaches attackedBy. Only direct,
        // non-projectile hits with positive damage get past the next checks.
        if(!event.entityLiving.worldObj.isRemote && event.ammount > 0 && event.source.getEntity() instanceof EntityLivingBase) RabiesBehavior.attackedBy(event.entityLiving, (EntityLivingBase) event.source.getEntity());
        if(event.entityLiving.worldObj.isRemote || event.ammount <= 0 || event.source.isProjectile() || event.source.getEntity() != event.source.getSourceOfDamage()) return;
        if(!(event.source.getEntity() instanceof EntityLivingBase)) return;
        EntityLivingBase source = (EntityLivingBase) event.source.getEntity();

        if(source instanceof EntityPlayer && "player".equals(event.source.getDamageType())) {
            PendingSample sample = SAMPLES.get((EntityPlayer) source);
            // Only the first matching hit while the same stack is held becomes the sample's
            // damage.
            if(sample != null && !sample.attack.isCanceled() && sample.attack.target == event.entityLiving && sample.stack == ((EntityPlayer) source).getHeldItem() && sample.damage == null && DiseaseHost.get(event.entityLiving).infections.containsKey("rabies")) sample.damage = new PendingBite(event, source);
        }
        // Two kinds of hit are queued. A carrier's mob hit on a host where DeepRootDisease.active
        // holds needs no infection of its own. A BiteDamageSource hit, or a mob hit by exactly
        // EntityWolf (subclasses excluded), needs an attacker with at least one infection.
        boolean carrier = source instanceof IDeepRootCarrier && "mob".equals(event.source.getDamageType()) && DeepRootDisease.active(event.entityLiving);
        if(!carrier && !(event.source instanceof BiteDamageSource) && (source.getClass() != EntityWolf.class || !"mob".equals(event.source.getDamageType()))) return;
        if(!carrier && DiseaseHost.get(source).infections.isEmpty()) return;
        if(carrier ? !GeminiInfections.hasContact(source, event.entityLiving) : !BiteDamageSource.hasContact(source, event.entityLiving)) return;
        BITES.add(new PendingBite(event, source));
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onAttack(LivingAttackEvent event) {
        // Runs at highest priority, before other listeners, so a native wolf bite can be canceled
        // early.
        if(event.entityLiving.worldObj.isRemote || event.source instanceof BiteDamageSource || event.source.isProjectile() || !"mob".equals(event.source.getDamageType()) || event.source.getEntity() != event.source.getSourceOfDamage()) return;
        if(!(event.source.getEntity() instanceof EntityWolf)) return;
        if(RabiesBehavior.suppressNativeBite((EntityLivingBase) event.source.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if(event.phase != TickEvent.Phase.END) return;
        for(LivingDeathEvent death : DEEP_ROOT_DEATHS) if(!death.isCanceled() && !death.entityLiving.isEntityAlive()) MockerySpawning.convertPlayerDeath((EntityPlayer) death.entityLiving);
        DEEP_ROOT_DEATHS.clear();
        for(EntityBat bat : BATS) if(loaded(bat) && bat.isEntityAlive()) RabiesBehavior.updateBat(bat);
        BATS.clear();
        // Every confirmed bite spreads wounds. Only disease bites (BiteDamageSource or exact-class
        // wolf) also reach bitten and confirmedBite.
        for(PendingBite bite : BITES) if(bite.wounded()) {
            GeminiInfections.transmitWound(bite.source, bite.event.entityLiving);
            if(bite.diseaseBite) {
                DiseaseManager.bitten(bite.source, bite.event.entityLiving);
                RabiesBehavior.confirmedBite(bite.source, bite.event.entityLiving);
            }
        }
        // Since samples are cleared here, collectRabiesSample must run in the same tick as the
        // attack that created the sample.
        BITES.clear(); SAMPLES.clear();
    }

    private static boolean loaded(EntityLivingBase host) {
        return host.addedToChunk && host.worldObj.getChunkProvider().chunkExists(host.chunkCoordX, host.chunkCoordZ);
    }
    private static List<CombatEntry> entries(EntityLivingBase host) {
        try { @SuppressWarnings("unchecked") List<CombatEntry> list = (List<CombatEntry>) COMBAT_ENTRIES.get(host.func_110142_aN()); return list; }
        catch(IllegalAccessException ex) { throw new IllegalStateException("Cannot read confirmed bite wounds", ex); }
    }

    /**
     * previous is the newest combat entry at queue time, so confirmedDamage sees only later
     * entries. If the list was empty, the whole list is searched.
     */
    private static final class PendingBite {
        final LivingHurtEvent event; final EntityLivingBase source; final CombatEntry previous; final boolean diseaseBite;
        PendingBite(LivingHurtEvent event, EntityLivingBase source) { this.event = event; this.source = source; diseaseBite = event.source instanceof BiteDamageSource || source.getClass() == EntityWolf.class && "mob".equals(event.source.getDamageType());
            List<CombatEntry> entries = entries(event.entityLiving); previous = entries.isEmpty() ? null : entries.get(entries.size() - 1); }
        /**
         * The hurt must still stand, the target must be alive, both entities must be in loaded
         * chunks, and the combat entry must be found.
         */
        boolean wounded() { return !event.isCanceled() && !(event.ammount <= 0) && event.entityLiving.isEntityAlive() && loaded(source) && loaded(event.entityLiving) && confirmedDamage() != null; }
        // Looks for a combat entry recorded after this hit was queued that matches its damage source.
        CombatEntry confirmedDamage() { if(event.isCanceled() || event.ammount <= 0) return null; List<CombatEntry> entries = entries(event.entityLiving); for(int i = entries.size() - 1; i >= 0; i--) { CombatEntry entry = entries.get(i); if(entry == previous) break; if(entry.func_94560_a() == event.source && entry.func_94563_c() > 0) return entry; } return null; }
    }

    private static final class PendingSample {
        /**
         * damage is set by onHurt from the first matching hit; confirmed is set by onDeath.
         */
        final AttackEntityEvent attack; final ItemStack stack; PendingBite damage; CombatEntry confirmed;
        PendingSample(AttackEntityEvent attack, ItemStack stack) { this.attack = attack; this.stack = stack; }
    }
}
