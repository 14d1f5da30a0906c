package com.selnera.items.weapon;

import com.selnera.entity.ModEntities;
import com.selnera.entity.projectile.EntityRocketHbm;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Hitscan (and rocket) weapon driven by a {@link HbmGunSpec}.
 *
 * <p>Magazine, reload, fire rate, sound and wear come from the gun spec; damage, spread, pellet count and
 * range come from the selected {@link HbmBulletSpec}. Per-stack state (magazine, cooldown, reload timer,
 * selected ammo, muzzle flash) is stored in the stack's custom data.
 */
public class HbmGunItem extends Item {

    private static final String TAG_MAG = "mag";
    private static final String TAG_DELAY = "delay";
    private static final String TAG_RELOAD = "reload";
    private static final String TAG_SELECTED = "ammo_sel";
    /** Muzzle-flash countdown in ticks. */
    private static final String TAG_FLASH = "flash";

    protected final HbmGunSpec spec;

    public HbmGunItem(Properties properties, HbmGunSpec spec) {
        super(properties);
        this.spec = spec;
    }

    public HbmGunSpec spec() {
        return spec;
    }

    // ---- per-stack state (custom data) ----

    private static int getInt(ItemStack stack, String key, int def) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // A missing key yields the default. Each read copies the whole tag.
        return data == null || !data.contains(key) ? def : data.copyTag().getInt(key);
    }

    private static void setInt(ItemStack stack, String key, int value) {
        // Writes the value unclamped. Callers clamp before storing.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.putInt(key, value));
    }

    /** Current magazine count, clamped to be non-negative (a negative value is invalid). */
    private int getMag(ItemStack stack) {
        return Math.max(0, getInt(stack, TAG_MAG, 0));
    }

    /** Magazine capacity after installed mods. */
    private int magCapacity(ItemStack stack) {
        return HbmWeaponMods.magazineCapacity(stack, spec.magSize());
    }

    /** Loaded magazine rounds for HUD readouts. */
    public int magazine(ItemStack stack) {
        return getMag(stack);
    }

    /** Effective magazine capacity after installed mods for HUD readouts. */
    public int capacity(ItemStack stack) {
        return magCapacity(stack);
    }

    /** Sets the magazine count clamped to be non-negative (a negative value is invalid). */
    private void setMag(ItemStack stack, int value) {
        setInt(stack, TAG_MAG, Math.max(0, value));
    }

    /** Ticks left on the fire-cycle cooldown. */
    private int getDelay(ItemStack stack) {
        return Math.max(0, getInt(stack, TAG_DELAY, 0));
    }

    private void setDelay(ItemStack stack, int value) {
        setInt(stack, TAG_DELAY, Math.max(0, value));
    }

    /** Ticks left on an in-progress reload (0 = idle). */
    private int getReload(ItemStack stack) {
        return Math.max(0, getInt(stack, TAG_RELOAD, 0));
    }

    private void setReload(ItemStack stack, int value) {
        setInt(stack, TAG_RELOAD, Math.max(0, value));
    }

    // ---- input ----

    /**
     * Right-click: plain = trigger pull; shift+right in the main hand cycles the ammo type. If there is
     * nothing to cycle, the click fires instead.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Holding the trigger keeps onUseTick running, which is what repeats the shots of an
        // automatic weapon.
        if (automatic(stack)) {
            player.startUsingItem(hand);
        }
        // All per-stack state changes run on the server only. The client just reports success.
        if (level.isClientSide) {
            return InteractionResultHolder.success(stack);
        }
        // cycleAmmo returns false for a single ammo type, so the shift-click falls through and
        // fires. An offhand shift-click always fires.
        if (player.isShiftKeyDown() && hand == InteractionHand.MAIN_HAND && cycleAmmo(stack, player)) {
            return InteractionResultHolder.success(stack);
        }
        tryFire(stack, level, player);
        return InteractionResultHolder.success(stack);
    }

    /**
     * Steps the selected bullet of the {@code bullets} list (round-robin) and reports the now-selected
     * bullet on the action bar. Returns false when the weapon has only one ammunition type.
     */
    private boolean cycleAmmo(ItemStack stack, Player player) {
        List<HbmBulletSpec> bullets = spec.bullets();
        if (bullets.size() <= 1) {
            player.displayClientMessage(Component.literal(
                    "This weapon has a single ammunition type."), true);
            return false;
        }
        // Steps from the raw stored index and wraps round. For example, with three bullets, 2
        // becomes 0.
        int next = (getInt(stack, TAG_SELECTED, 0) + 1) % bullets.size();
        setInt(stack, TAG_SELECTED, next);
        HbmBulletSpec b = bullets.get(next);
        String label = b.ammoId() == null ? "energy" : b.ammoId();
        boolean present = b.ammoId() == null || findAmmo(player, b.ammoId()) != null;
        player.displayClientMessage(Component.literal(
                "Ammo " + (next + 1) + "/" + bullets.size() + ": " + label
                        + (present ? "" : " (not in inventory)")), true);
        return true;
    }

    // ---- ticking ----

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseTicks) {
        if (level.isClientSide || !(entity instanceof Player player)) {
            return;
        }
        // while held: count the cooldown/reload down, then keep firing only for automatic weapons
        tickCooldown(stack);
        tickReload(stack, player);
        if (automatic(stack)) {
            tryFire(stack, level, player);
        }
    }

    /** Automatic by spec, or made so by the Laser Rifle Automatic Receiver. */
    private boolean automatic(ItemStack stack) {
        return spec.isAuto() || HbmWeaponMods.has(stack, HbmWeaponMod.LASER_AUTO);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Count the fire cycle and a pending reload down every tick the gun is in a player's inventory (server only),
        // except while it is the item in use, when onUseTick does the counting.
        if (level.isClientSide || (entity instanceof LivingEntity living && living.getUseItem() == stack)) {
            return;
        }
        tickCooldown(stack);
        if (entity instanceof Player player) {
            tickReload(stack, player);
        }
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // A long use duration keeps onUseTick running for as long as the button is held.
        return 72000; // held = auto-fire
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.NONE; // no vanilla use pose
    }

    private void tickCooldown(ItemStack stack) {
        int d = getDelay(stack);
        if (d > 0) {
            setDelay(stack, d - 1);
        }
        int f = getInt(stack, TAG_FLASH, 0);
        if (f > 0) {
            setInt(stack, TAG_FLASH, f - 1);
        }
    }

    /** Ticks left on the muzzle-flash window. */
    public static int flashTicks(ItemStack stack) {
        return stack.isEmpty() ? 0 : Math.max(0, getInt(stack, TAG_FLASH, 0));
    }

    /** Ticks left on an in-progress reload. */
    public static int reloadTicks(ItemStack stack) {
        return stack.isEmpty() ? 0 : Math.max(0, getInt(stack, TAG_RELOAD, 0));
    }

    /** Requests a reload; returns whether a reload is now in progress. */
    public boolean beginReload(ItemStack stack, Player player) {
        startReload(stack, player);
        // False when the gun does not reload, the selected ammo is absent, or the reload duration
        // is 0.
        return getReload(stack) > 0;
    }

    /** Fires as a trigger pull would. */
    public void beginFire(ItemStack stack, Level level, Player player) {
        tryFire(stack, level, player);
    }

    /**
     * The selected bullet of the ammo list. If its ammo is not in the player's inventory, the first bullet
     * whose ammo is present is used instead; if none is, the selected one is returned.
     */
    protected HbmBulletSpec currentBullet(ItemStack stack, Player player) {
        List<HbmBulletSpec> bullets = spec.bullets();
        if (bullets.isEmpty()) {
            return null;
        }
        // Clamps the stored index into range. For example, a stored 5 with three bullets selects
        // index 2.
        int idx = Math.min(bullets.size() - 1, Math.max(0, getInt(stack, TAG_SELECTED, 0)));
        HbmBulletSpec chosen = bullets.get(idx);
        // The fallback applies only when the chosen bullet needs ammo. Energy bullets (null
        // ammoId) are never replaced. The stored selection is left unchanged, so the pick reverts
        // once the chosen ammo is back in the inventory.
        if (chosen.ammoId() != null && player != null && findAmmo(player, chosen.ammoId()) == null) {
            for (HbmBulletSpec b : bullets) {
                if (b.ammoId() != null && findAmmo(player, b.ammoId()) != null) {
                    return b;
                }
            }
        }
        return chosen;
    }

    // ---- fire cycle ----

    /** The fire cycle: reload/cooldown checks, ammo charge, the shot(s), wear, cooldown and feedback. */
    private void tryFire(ItemStack stack, Level level, Player player) {
        if (getReload(stack) > 0 || getDelay(stack) > 0) {
            return;
        }
        HbmBulletSpec bullet = currentBullet(stack, player);
        if (bullet == null) {
            setDelay(stack, spec.dryDelay());
            return;
        }
        // ammo charge: belt-fed eats the bullet's full ammoCount rounds on the trigger pull; magazine weapons
        // spend one round when the shot leaves the chamber
        boolean chambered;
        if (spec.isBeltFed()) {
            // Belt-fed weapons take ammoCount rounds from the inventory once per trigger pull,
            // however many rounds the cycle fires. They never touch the magazine tag.
            chambered = consumeInventoryAmmo(player, bullet, bullet.ammoCount(), false);
        } else {
            int mag = getMag(stack);
            // An empty magazine starts a reload and dry-clicks in the same pull, so this pull
            // fires nothing.
            if (mag <= 0) {
                startReload(stack, player);
                setDelay(stack, spec.dryDelay()); // dry trigger click: no shot, no wear
                return;
            }
            setMag(stack, mag - 1);
            chambered = true;
        }
        if (!chambered) {
            setDelay(stack, spec.dryDelay()); // out of ammo: dry click
            return;
        }
        // At least one round per cycle, even if the spec says 0. A rocket launcher fires one
        // rocket per cycle, but wear below is still scaled by this count.
        int rounds = Math.max(1, spec.roundsPerCycle());
        if (spec.isRocketLauncher()) {
            fireRocket(level, player, stack, bullet); // physical projectile, not hitscan
        } else {
            for (int r = 0; r < rounds; r++) {
                firePellets(level, player, stack, bullet);
            }
        }
        // wear scales with the rounds fired and the installed mods
        float wear = Math.max(1f, bullet.wear() * rounds * HbmWeaponMods.wearMultiplier(stack));
        stack.hurtAndBreak(Math.max(1, Math.round(wear)), player,
                stack == player.getOffhandItem() ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
        // The cooldown is never below 1 tick. For example, rateOfFire 4 × a multiplier of 0.75
        // gives a 3-tick cooldown.
        setDelay(stack, Math.max(1, Math.round(spec.rateOfFire() * HbmWeaponMods.rateMultiplier(stack))));
        boolean silenced = HbmWeaponMods.silenced(stack);
        playSound(level, player, spec.fireSoundKey(),
                silenced ? spec.fireVolume() * 0.35f : spec.fireVolume(), spec.firePitch());
        // the silencer hides the muzzle flash
        if (!silenced) {
            setInt(stack, TAG_FLASH, 3); // 3-tick muzzle-flash window
            spawnMuzzleParticles(level, player, bullet);
        }
    }

    /** Spawns a rocket just ahead of the player's eye and launches it along the look vector. */
    private void fireRocket(Level level, Player player, ItemStack stack, HbmBulletSpec bullet) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        EntityRocketHbm rocket = new EntityRocketHbm(ModEntities.ROCKET_HBM.get(), level);
        // muzzle a hair forward so the rocket never spawns inside the player's own hitbox
        rocket.setPos(eye.x + look.x * 0.8, eye.y - 0.12 + look.y * 0.8, eye.z + look.z * 0.8);
        String ammo = bullet.ammoId() == null ? "" : bullet.ammoId();
        // blast radius and burn time depend on the rocket ammo variant
        float radius = ammo.endsWith("_heat") ? 3.0f
                : ammo.endsWith("_demo") ? 4.5f : 5.0f;
        int burnTicks = (ammo.endsWith("_inc") || ammo.endsWith("_phosphorus"))
                ? 100 : 0;
        rocket.launchConfigured(player, look, 1.5f,
                bullet.dmgMin() * HbmWeaponMods.damageMultiplier(stack), radius, burnTicks);
        level.addFreshEntity(rocket);
    }

    /** One round: a number of hitscan pellets, each along the look vector perturbed by spread. */
    private void firePellets(Level level, Player player, ItemStack stack, HbmBulletSpec bullet) {
        // the splitter mod on laser rifles fires three beams at 0.35 damage each; otherwise the pellet count
        // is random within the bullet's [min, max] range
        boolean split = spec.isLaserRifle() && HbmWeaponMods.laserSplitter(stack);
        // For example, min 4 and max 6 gives 4 + nextInt(3), so 4 to 6 pellets. If max is below
        // min, the bound clamps to 1 and exactly min pellets fire.
        int pellets = split ? 3
                : bullet.pelletsMin() + level.getRandom().nextInt(
                        Math.max(1, bullet.pelletsMax() - bullet.pelletsMin() + 1));
        for (int p = 0; p < pellets; p++) {
            fireHitscan(level, player, stack, bullet, split ? 0.35f : 1f);
        }
    }

    private void fireHitscan(Level level, Player player, ItemStack stack, HbmBulletSpec bullet,
                             float damageScale) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        // bullet spread + innate gun spread, scaled by the installed mods
        float spread = (bullet.spread() + spec.spreadInnate()) * HbmWeaponMods.spreadMultiplier(stack);
        // The Gaussian offset is added to the unit look vector before normalising, so spread acts
        // as a per-axis standard deviation of that offset.
        Vec3 dir = look.add(new Vec3(
                level.getRandom().nextGaussian() * spread,
                level.getRandom().nextGaussian() * spread,
                level.getRandom().nextGaussian() * spread)).normalize();
        Vec3 end = eye.add(dir.scale(bullet.range()));

        // 1) block along the ray bounds how far a shot can travel
        BlockHitResult block = level.clip(new ClipContext(
                eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // When no block is hit, the miss result's location is the ray end, so best starts at the
        // full range.
        Vec3 hitPos = block.getLocation();
        double best = eye.distanceTo(hitPos);

        // 2) nearest living entity whose bounding box the ray enters before the block hit
        AABB search = new AABB(eye, end).inflate(1.0);
        LivingEntity target = null;
        for (Entity e : level.getEntities(player, search,
                en -> en instanceof LivingEntity living && living.isAlive())) {
            Optional<Vec3> hit = e.getBoundingBox().clip(eye, end);
            if (hit.isPresent()) {
                double d = eye.distanceTo(hit.get());
                // Strictly nearer only: an entity behind the blocking block is skipped, and at
                // equal distance the first one found stays.
                if (d < best) {
                    best = d;
                    target = (LivingEntity) e;
                    hitPos = hit.get();
                }
            }
        }
        if (target != null) {
            applyDamage(level, player, stack, target, bullet, hitPos, damageScale);
        }
    }

    /** Rolls the bullet damage, applies mod, split and headshot multipliers, deals the hit and sets fire. */
    private void applyDamage(Level level, Player player, ItemStack stack, LivingEntity target,
                             HbmBulletSpec bullet, Vec3 hitPos, float damageScale) {
        float roll = level.getRandom().nextFloat();
        // Damage is uniform between dmgMin and dmgMax, then scaled by the mods and by the split
        // factor.
        float damage = (bullet.dmgMin() + roll * (bullet.dmgMax() - bullet.dmgMin()))
                * (HbmWeaponMods.damageMultiplier(stack) * damageScale);

        // a hit above this line counts as a head shot
        double headLine = target.getY() + target.getEyeHeight() * 2.0 - target.getBbHeight();
        boolean headshot = hitPos.y > headLine;
        if (headshot) {
            damage *= bullet.headshotMult();
        }

        target.hurt(player.damageSources().playerAttack(player), damage);
        if (bullet.incendiary()) {
            // Sets, rather than adds to, the target's fire ticks, so repeated hits hold it at 60.
            target.setRemainingFireTicks(60);
        }
    }

    // ---- ammo + reload ----

    private boolean matchesAmmo(ItemStack stack, String ammoId) {
        if (ammoId == null || stack.isEmpty()) return false;
        ResourceLocation rl = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Matches by registry path only. Items from any namespace with the same path count as this
        // ammo.
        return rl != null && ammoId.equals(rl.getPath());
    }

    /** Finds a stack of the given ammo item in the player's inventory/offhand (null = none). */
    private ItemStack findAmmo(Player player, String ammoId) {
        if (ammoId == null) return null;
        // The main inventory is searched before the offhand, and only the first matching stack is
        // returned. Consumption checks that single stack's count, so ammo split across stacks can
        // still come up short. For example, needing 3 with two stacks of 2 fails.
        for (ItemStack s : player.getInventory().items) if (matchesAmmo(s, ammoId)) return s;
        for (ItemStack s : player.getInventory().offhand) if (matchesAmmo(s, ammoId)) return s;
        return null;
    }

    /** Consumes {@code count} rounds of {@code bullet}'s ammo item from the player; false if short / missing. */
    private boolean consumeInventoryAmmo(Player player, HbmBulletSpec bullet, int count, boolean simulate) {
        if (bullet.ammoId() == null) {
            return true; // energy weapons carry no inventory ammo
        }
        ItemStack ammo = findAmmo(player, bullet.ammoId());
        // Only the one stack found is counted, never the total across the inventory.
        if (ammo == null || ammo.getCount() < count) {
            return false;
        }
        // With simulate set, this only checks that enough ammo is present and nothing is removed.
        if (!simulate) {
            ammo.shrink(count);
        }
        return true;
    }

    /** Begins a reload if the gun reloads, is not already reloading, and the needed ammo is present. */
    private void startReload(ItemStack stack, Player player) {
        if (spec.reloadType() == HbmGunSpec.ReloadType.NONE || getReload(stack) > 0) {
            return;
        }
        HbmBulletSpec bullet = currentBullet(stack, player);
        // A missing bullet or an energy bullet does not block the reload.
        if (bullet != null && bullet.ammoId() != null && findAmmo(player, bullet.ammoId()) == null) {
            return; // no ammo stack — cannot start
        }
        // A reloadDuration of 0 leaves no reload in progress, so beginReload then reports false.
        setReload(stack, spec.reloadDuration());
        playSound(player.level(), player, spec.reloadSoundKey(), 1.0f, 1.0f);
    }

    /** Counts a pending reload down; refills the mag on the final tick. */
    private void tickReload(ItemStack stack, Player player) {
        int r = getReload(stack);
        if (r <= 0) {
            return;
        }
        // finishReload runs on the tick the counter goes from 1 to 0, so the magazine is already
        // full by the time the reload reads 0 and firing is unblocked again.
        if (r == 1) {
            finishReload(stack, player);
        }
        setReload(stack, r - 1);
    }

    /**
     * Refill at reload completion.
     *
     * <p>Belt-fed weapons never reload; single-load weapons add one round per reload (unless the fast-reload
     * mod is installed); the rest top the magazine up from the inventory as far as the ammo goes.
     */
    private void finishReload(ItemStack stack, Player player) {
        if (spec.isBeltFed()) {
            return; // belt-fed weapons have no magazine to fill
        }
        HbmBulletSpec bullet = currentBullet(stack, player);
        if (bullet == null) {
            return;
        }
        int loaded = getMag(stack);
        int mag = magCapacity(stack);
        // Single-load weapons gain one round per reload, still paying the full ammoCount items for
        // it.
        if (spec.reloadType() == HbmGunSpec.ReloadType.SINGLE && !HbmWeaponMods.fastReload(stack)) {
            // single-load weapons add just one round per reload
            if (loaded < mag && consumeInventoryAmmo(player, bullet, bullet.ammoCount(), false)) {
                setMag(stack, loaded + 1);
            }
            return;
        }
        // Each loaded round costs the bullet's ammoCount items. For example, with capacity 30, 10
        // loaded, ammoCount 1 and 15 items in stock, the magazine ends at 25.
        while (loaded < mag) {
            if (!consumeInventoryAmmo(player, bullet, bullet.ammoCount(), false)) {
                break; // out of matching ammo — the refill goes only as far as stock
            }
            loaded++;
        }
        setMag(stack, loaded);
    }

    // ---- feedback ----

    private void playSound(Level level, Player player, String key, float volume, float pitch) {
        SoundEvent sound = HbmGunSounds.resolve(key);
        if (sound == null || level == null) return; // unknown key = silent
        level.playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS,
                volume, pitch);
    }

    /** Cosmetic muzzle particles, sent from the server. */
    private void spawnMuzzleParticles(Level level, Player player, HbmBulletSpec bullet) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        double mx = eye.x + look.x * 0.9, my = eye.y - 0.1 + look.y * 0.9, mz = eye.z + look.z * 0.9;
        if (spec.isRocketLauncher()) {
            // rocket back-blast: heavy smoke and flame
            burst(server, ParticleTypes.LARGE_SMOKE, mx, my, mz, 10, 0.15, 0.02);
            burst(server, ParticleTypes.FLAME, mx, my, mz, 6, 0.1, 0.01);
        } else if (spec.isLaserRifle() || "gun_laser_pistol".equals(spec.id())) {
            burst(server, ParticleTypes.ELECTRIC_SPARK, mx, my, mz, 6, 0.08, 0.02);
        } else {
            burst(server, ParticleTypes.SMOKE, mx, my, mz, 4, 0.06, 0.01);
            burst(server, ParticleTypes.FLAME, mx, my, mz, 3, 0.05, 0.01);
        }
    }

    private static void burst(ServerLevel level, SimpleParticleType type,
                              double x, double y, double z, int count, double spread, double speed) {
        // The same spread is passed for all three axes.
        level.sendParticles(type, x, y, z, count, spread, spread, spread, speed);
    }

    // ---- presentation ----

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        if (!spec.manufacturer().isEmpty()) {
            tooltip.add(Component.literal(spec.manufacturer()));
        }
        for (String line : spec.comment()) {
            tooltip.add(Component.literal(line));
        }
        if (!spec.isBeltFed()) {
            tooltip.add(Component.translatable("desc.item.hbm.mag", getMag(stack), magCapacity(stack)));
        }
        List<HbmBulletSpec> bullets = spec.bullets();
        if (bullets.size() > 1) {
            // Shows the stored selection clamped as in currentBullet, not the fallback bullet
            // actually fired.
            int idx = Math.min(bullets.size() - 1, Math.max(0, getInt(stack, TAG_SELECTED, 0)));
            HbmBulletSpec b = bullets.get(idx);
            tooltip.add(Component.literal("Ammo: " + (b.ammoId() == null ? "energy" : b.ammoId())
                    + " (" + (idx + 1) + "/" + bullets.size() + ")"));
        }
        List<String> mods = HbmWeaponMods.installedLabels(stack);
        if (!mods.isEmpty()) {
            tooltip.add(Component.literal("Mods: " + String.join(", ", mods)));
        }
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        if (stack.isDamageableItem()) {
            int max = stack.getMaxDamage();
            // The bar is 13 pixels wide. For example, max 200 with 50 damage gives round(9.75) =
            // 10.
            return max <= 0 ? 0 : Math.round(13f * (1f - (float) stack.getDamageValue() / max));
        }
        // non-damageable guns show the magazine fill on the bar
        return spec.isBeltFed() ? 0 : Math.round(13f * getMag(stack) / Math.max(1, magCapacity(stack)));
    }

    public String gunId() {
        return spec.id();
    }

    /** The mod namespace. */
    protected static String modId() {
        return "hbm";
    }
}
