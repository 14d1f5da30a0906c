/*
 * Boots the mod once and fires weapons from the host console, counting projectiles by class in the
 * world's loaded entity list. Before each test it clears the inventory and selects slot 0. The
 * rifle tests rely on a reload finishing within 40 ticks. They read wear from the gun's damage
 * value and the magazine from the mag integer in its tag.
 */
package com.selnera.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.projectile.EntityBulletBaseNT;
import com.selnera.entity.projectile.EntityTranquilizerDart;
import com.selnera.items.ItemAmmoEnums.Ammo762NATO;
import com.selnera.items.weapon.ItemMace;
import com.selnera.world.squirrelstapler.StaplerMode;
import java.nio.file.Files;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

/** Guns, sprays and darts, used from the host's console. */
class WeaponItemsTest {

    static ForgeHost host;
    static InventoryPlayer inv;

    @BeforeAll
    static void boot() throws Exception {
        host = new ForgeHost("com.selnera.main.MainRegistry", Files.createTempDirectory("weapons").toFile(), System.out);
        inv = host.player.field_71071_by;
    }

    @BeforeEach
    void emptyHands() {
        java.util.Arrays.fill(inv.field_70462_a, null);
        inv.field_70461_c = 0;
    }

    /**
     * Counts every loaded entity of the given type; tests compare counts before and after, since
     * entities from earlier tests stay in the world.
     */
    static long count(Class<?> type) {
        return host.world.field_72996_f.stream().filter(type::isInstance).count();
    }

    @Test
    void rifleReloadsFromCarriedRoundsThenFiresOneBulletPerShot() {
        inv.field_70462_a[0] = new ItemStack(StaplerMode.rifle);
        inv.field_70462_a[1] = ModItems.ammo_762.stackFromEnum(7, Ammo762NATO.STOCK);
        host.run("use");
        // The first use loads five of the seven carried rounds, leaving 2.
        assertEquals(2, inv.field_70462_a[1].field_77994_a, "a five-round magazine is loaded");
        long before = count(EntityBulletBaseNT.class);
        host.run("use");
        assertEquals(before, count(EntityBulletBaseNT.class), "nothing fires while reloading");
        // After 40 ticks the reload is done, so one use fires exactly one bullet and leaves 4
        // rounds in the magazine.
        host.run("tick 40");
        host.run("use");
        assertEquals(before + 1, count(EntityBulletBaseNT.class));
        assertEquals(4, inv.field_70462_a[0].func_77978_p().func_74762_e("mag"));
        assertEquals(1, inv.field_70462_a[0].func_77960_j(), "each shot wears the gun");
    }

    @Test
    void rifleTakesOnlyItsOwnRoundsAndAWornOutRifleDoesNotFire() {
        ItemStack rifle = new ItemStack(StaplerMode.rifle);
        inv.field_70462_a[0] = rifle;
        // Ten rounds of damage 1 are not the rifle's stock round and are left untouched.
        inv.field_70462_a[1] = new ItemStack(ModItems.ammo_762, 10, 1);
        host.run("use");
        assertEquals(10, inv.field_70462_a[1].field_77994_a, "another damage value is another round");
        inv.field_70462_a[1] = ModItems.ammo_762.stackFromEnum(5, Ammo762NATO.STOCK);
        host.run("use");
        host.run("tick 40");
        // Damage set to the maximum makes the rifle worn out, so the use fires nothing and the
        // magazine stays at 5.
        rifle.func_77964_b(rifle.func_77958_k());
        long before = count(EntityBulletBaseNT.class);
        host.run("use");
        assertEquals(before, count(EntityBulletBaseNT.class));
        assertEquals(5, rifle.func_77978_p().func_74762_e("mag"));
    }

    @Test
    void maceTakesPepperSprayUpToItsCapacityAndSprayingUsesOneFill() {
        ItemMace mace = (ItemMace) ModItems.mace;
        ItemStack stack = new ItemStack(mace);
        // Filling 20 into the empty mace stops at capacity 16 and returns the 4 left over. One
        // spray then uses one fill, leaving 15.
        assertEquals(4, mace.tryFill(mace.getFirstFluidType(mace.filledStack(1)), 20, stack), "capacity 16 leaves 4 of 20");
        inv.field_70462_a[0] = stack;
        host.run("use");
        assertEquals(15, mace.getFill(stack));
        host.run("use");
        assertEquals(15, mace.getFill(stack), "the cooldown holds the second spray back");
    }

    @Test
    void tranquilizerSyringeShootsADartAndIsUsedUp() {
        inv.field_70462_a[0] = new ItemStack(ModItems.tranquilizer_syringe, 2);
        long before = count(EntityTranquilizerDart.class);
        host.run("use");
        // Exactly one dart spawns, and one of two syringes is used.
        assertEquals(before + 1, count(EntityTranquilizerDart.class));
        assertEquals(1, inv.field_70462_a[0].field_77994_a);
    }
}
