package com.selnera.client.anim;

import com.selnera.Tags;
import com.selnera.items.weapon.HbmGunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Plays gun animations: reload clips keyed off the reload ticks and a fire clip on each shot.
 */
public final class GunAnimationHandler {
    private GunAnimationHandler() {}

    private static String lastItem = "";
    private static int lastReload;
    private static int lastFlash;
    /** One-shot diagnostics so the log isn't spammed every tick. */
    private static boolean loggedReload;
    private static boolean loggedFire;

    // --- equip: a short quadratic rise after a gun is drawn ---
    private static String equipId = "";
    private static long equipStart;
    private static final long EQUIP_MS = 320;

    /**
     * Vertical equip multiplier for {@code id}: {@code (1 - t)^2} while the equip is
     * active, {@code 0} otherwise. Detects the draw by a change in {@code id}.
     */
    public static float equipRise(String id) {
        // Any change of id restarts the timer, including switching back to an earlier gun.
        if (!id.equals(equipId)) {
            equipId = id;
            equipStart = System.currentTimeMillis();
        }
        long dt = System.currentTimeMillis() - equipStart;
        if (dt >= EQUIP_MS) return 0f;
        // At dt = 160 ms, t = 0.5 and the result is 0.25. From 320 ms on it is 0.
        float t = 1f - dt / (float) EQUIP_MS;
        return t * t;
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) { reset(); return; }

        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof HbmGunItem gun)) {
            // Clears only on the tick a gun is put away, not on every tick another item is held.
            if (!lastItem.isEmpty()) HbmAnimations.clear();
            reset();
            return;
        }

        String id = gun.spec().id();
        // On a switch the counters are only sampled. This way a gun drawn mid-reload or mid-shot
        // triggers no clip on its first tick.
        if (!id.equals(lastItem)) {
            HbmAnimations.clear();
            lastItem = id;
            lastReload = HbmGunItem.reloadTicks(stack);
            lastFlash = HbmGunItem.flashTicks(stack);
            loggedReload = false;
            loggedFire = false;
            return;
        }

        GunAnimations.Set set = GunAnimations.forGun(id);
        // The counters stay current even when there are no clips to play.
        if (set == null) { lastReload = HbmGunItem.reloadTicks(stack); lastFlash = HbmGunItem.flashTicks(stack); return; }

        int reload = HbmGunItem.reloadTicks(stack);
        int flash = HbmGunItem.flashTicks(stack);

        // Play the reload clip when reloading begins.
        if (reload > 0 && lastReload <= 0 && set.reload() != null) {
            HbmAnimations.play(id, set.reload(), set.file());
            if (!loggedReload) {
                Tags.LOGGER.info("HBM_ANIM start id={} anim={} file={}", id, set.reload(), set.file());
                loggedReload = true;
            }
        }
        // Keep looping the middle clip while the reload lasts.
        if (reload > 0 && set.reloadLoop() != null && HbmAnimations.isPlaying(id) && HbmAnimations.finished()) {
            HbmAnimations.play(id, set.reloadLoop(), set.file());
        }
        // Play the end clip once the reload is over.
        if (reload <= 0 && lastReload > 0 && set.reloadEnd() != null) {
            HbmAnimations.play(id, set.reloadEnd(), set.file());
        }
        // Play the fire clip on each shot.
        if (flash > 0 && lastFlash <= 0 && set.fire() != null) {
            HbmAnimations.play(id, set.fire(), set.file());
            if (!loggedFire) {
                Tags.LOGGER.info("HBM_ANIM fire id={} anim={} file={}", id, set.fire(), set.file());
                loggedFire = true;
            }
        }
        // Drop a finished clip once no reload is running.
        if (reload <= 0 && HbmAnimations.isPlaying(id) && HbmAnimations.finished()) {
            HbmAnimations.clear();
        }

        // Stored last, so every edge test above compares against the previous tick.
        lastReload = reload;
        lastFlash = flash;
    }

    private static void reset() {
        lastItem = "";
        lastReload = 0;
        lastFlash = 0;
        loggedReload = false;
        loggedFire = false;
    }
}
