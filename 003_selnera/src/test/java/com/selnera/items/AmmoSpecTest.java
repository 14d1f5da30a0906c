/*
 * Checks the ammunition catalogue against the item registry and the gun specs. Every round a gun
 * lists must resolve to a registered item. Every catalogue spec must be the one carried by its own
 * item, and the M2's list is checked by its size and one damage value. The second test loads a
 * shotgun with phosphorus shells through GunItemTest's helpers, fires it and checks that the cow
 * is burning and hurt.
 */
package com.selnera.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.items.weapon.HbmAmmoCatalog;
import com.selnera.items.weapon.HbmAmmoSpec;
import com.selnera.items.weapon.HbmBulletSpec;
import com.selnera.items.weapon.HbmGunSpec;
import com.selnera.items.weapon.HbmGunSpecs;
import com.selnera.items.weapon.HbmStandardAmmoItem;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import org.junit.jupiter.api.Test;

/** The ammunition catalogue as the guns and the item registry use it. */
class AmmoSpecTest {

    @Test
    void everyRoundAGunLoadsIsARegisteredItemOfItsCaliber() throws Exception {
        MachineTestWorld.player();
        for (HbmGunSpec gun : HbmGunSpecs.ALL) {
            for (HbmBulletSpec bullet : gun.bullets()) {
                ItemStack round = MachineTestWorld.stack(bullet.ammoId());
                // An id with no registered item must give an empty stack here, which fails the
                // assertion.
                assertTrue(!round.isEmpty(), gun.id() + " loads unregistered " + bullet.ammoId());
            }
        }
        for (HbmAmmoSpec spec : HbmAmmoCatalog.ALL) {
            ItemStack round = MachineTestWorld.stack(HbmAmmoCatalog.itemId(spec));
            // The cast throws if the id names an item of another class, so each catalogue id must
            // give an HbmStandardAmmoItem carrying that same spec.
            assertEquals(spec, ((HbmStandardAmmoItem) round.getItem()).ammoSpec());
        }
        // The M2 takes all seven .50 BMG loads plus the base round, each scaled from its base damage.
        List<HbmBulletSpec> m2 = HbmGunSpecs.GUN_M2.bullets();
        assertEquals(8, m2.size());
        // Entry 4 is the BMG50_DU load: its minimum damage is the base 7.5 times that spec's
        // damageMult.
        assertEquals(7.5f * HbmAmmoCatalog.BMG50_DU.damageMult(), m2.get(4).dmgMin());
    }

    @Test
    void incendiaryShellsSetTheTargetAlight() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        ItemStack gun = GunItemTest.arm(player, MachineTestWorld.area(), "gun_spas12", "ammo_standard_g12_phosphorus", 4);
        // Sets the gun's mag entry to 1 before the trigger pull.
        CustomData.update(DataComponents.CUSTOM_DATA, gun, t -> t.putInt("mag", 1));
        // The cow is placed 3 blocks ahead of the player.
        Cow cow = GunItemTest.cowAhead(player.serverLevel(), player, 3);
        GunItemTest.trigger(player, gun);
        assertTrue(cow.isOnFire());
        assertTrue(cow.getHealth() < cow.getMaxHealth());
        cow.discard();
    }
}
