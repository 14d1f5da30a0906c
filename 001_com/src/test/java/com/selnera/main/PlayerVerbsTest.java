package com.selnera.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import com.selnera.entity.mob.EntityPigeon;
import com.selnera.handler.disease.DiseaseHost;
import com.selnera.handler.restraint.RestraintState;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemDeepSpaceProbe;
import com.selnera.tileentity.machine.TileEntityMachineSatLinker;
import com.selnera.tileentity.machine.TileEntityWoodchipper;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

/** The player's hands on the console: slot clicks in a machine's screen, the held hotbar slot, sneaking, dropping, and what the host reports. */
class PlayerVerbsTest {

    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
    }

    /** The player stands alone at (0.5, 64, 0.5) on flat land, upright, with nothing open or in its inventory. */
    @BeforeEach
    void stand() {
        Hosts.run(host, "close");
        Hosts.run(host, "sneak off");
        Hosts.run(host, "hotbar 0");
        for (Object entity : host.world.field_72996_f) if (entity != host.player) ((Entity) entity).func_70106_y();
        host.tick();
        Hosts.flatten(host, 0, 0, 10);
        host.player.func_70012_b(0.5D, 64D, 0.5D, 0F, 0F);
        for (int i = 0; i < host.player.field_71071_by.field_70462_a.length; i++) host.player.field_71071_by.func_70299_a(i, null);
    }

    private static EntityLivingBase spawn(String name, double x, double z) {
        Hosts.run(host, "spawn " + name + " " + x + " 64 " + z);
        return (EntityLivingBase) host.world.field_72996_f.get(host.world.field_72996_f.size() - 1);
    }

    /** Logs clicked and shift-clicked into the woodchipper stay there, on the screen too, after it closes; the linker links a probe shift-clicked in with its interface. */
    @Test
    void machineInputsGoInThroughTheScreen() {
        Hosts.run(host, "place hbm:machine_woodchipper 2 64 2");
        Hosts.run(host, "give minecraft:log 8");
        Hosts.run(host, "use 2 64 2");
        Hosts.run(host, "click 29");   // the hotbar's first slot, after the chipper's two
        Hosts.run(host, "click 0 1");  // one log into the input
        Hosts.run(host, "click 29");
        Hosts.run(host, "shift 29");   // the other seven after it
        TileEntityWoodchipper chipper = (TileEntityWoodchipper) host.world.func_147438_o(2, 64, 2);
        assertEquals(8, chipper.func_70301_a(TileEntityWoodchipper.INPUT).field_77994_a);
        assertEquals(8, ((GuiContainer) Minecraft.func_71410_x().field_71462_r).field_147002_h.func_75139_a(0).func_75211_c().field_77994_a);
        Hosts.run(host, "close");
        assertSame(host.player.field_71069_bz, host.player.field_71070_bA);
        assertNull(Minecraft.func_71410_x().field_71462_r);
        assertEquals(8, chipper.func_70301_a(TileEntityWoodchipper.INPUT).field_77994_a);

        Hosts.run(host, "place hbm:machine_satlinker 4 64 2");
        Hosts.run(host, "give hbm:item.sat_deep_space_probe");
        Hosts.run(host, "give hbm:item.sat_interface");
        Hosts.run(host, "use 4 64 2");
        Hosts.run(host, "shift 30");
        Hosts.run(host, "shift 31");
        Hosts.ticks(host, 3);
        TileEntityMachineSatLinker linker = (TileEntityMachineSatLinker) host.world.func_147438_o(4, 64, 2);
        int mission = ItemDeepSpaceProbe.getMissionId(linker.func_70301_a(0));
        assertTrue(mission > 0);
        assertEquals(mission, ItemDeepSpaceProbe.getMissionId(linker.func_70301_a(1)));
    }

    /** Struck with the last rabies syringe (which leaves the hand at once), a villager is cured by the HRIG syringe taken in hand from the next hotbar slot. */
    @Test
    void hrigHeldFromTheHotbarCuresARabidVillager() {
        EntityLivingBase villager = spawn("Villager", 2.5D, 2.5D);
        Hosts.run(host, "give hbm:item.syringe_rabies");
        Hosts.run(host, "give hbm:item.syringe_hrig");
        Hosts.run(host, "attack " + villager.func_145782_y());
        assertTrue(DiseaseHost.get(villager).infections.containsKey("rabies"));
        assertNull(host.player.field_71071_by.func_70301_a(0));
        Hosts.run(host, "hotbar 1");
        Hosts.run(host, "interact " + villager.func_145782_y());
        assertFalse(DiseaseHost.get(villager).infections.containsKey("rabies"));
    }

    /** Sneaking, the flashlight switches to UV instead of on and off, and an empty hand takes a villager's cuffs off. */
    @Test
    void sneakingUsesAndInteractions() {
        Hosts.run(host, "give hbm:item.flashlight");
        Hosts.run(host, "use");
        Hosts.run(host, "sneak on");
        Hosts.run(host, "use");
        assertTrue(host.player.func_70694_bm().func_77978_p().func_74767_n("UV"));
        assertTrue(host.player.func_70694_bm().func_77978_p().func_74767_n("On"));

        EntityLivingBase villager = spawn("Villager", 2.5D, 2.5D);
        Hosts.run(host, "sneak off");
        Hosts.run(host, "give hbm:item.handcuffs");
        Hosts.run(host, "hotbar 1");
        Hosts.run(host, "interact " + villager.func_145782_y());
        assertTrue(RestraintState.get(villager).cuffs);
        Hosts.run(host, "sneak on");
        Hosts.run(host, "interact " + villager.func_145782_y());
        assertFalse(RestraintState.get(villager).cuffs);
        assertEquals(ModItems.handcuffs, host.player.field_71071_by.func_70301_a(1).func_77973_b());
    }

    /** Bread dropped from the hand falls from the player's chest onto the ground ahead, where a pigeon finds and eats it. */
    @Test
    void pigeonEatsDroppedBread() {
        EntityPigeon pigeon = (EntityPigeon) spawn("hbm.entity_pigeon", 0.5D, 6.5D);
        Hosts.run(host, "give minecraft:bread");
        assertTrue(Hosts.run(host, "drop").contains("Dropped minecraft:bread x1"));
        assertNull(host.player.func_70694_bm());
        assertTrue(Hosts.find(host, EntityItem.class).field_70121_D.field_72338_b > 64D, "thrown from above the ground, not inside it");
        for (int i = 0; i < 600 && !pigeon.isFat(); i++) host.tick();
        assertTrue(pigeon.isFat());
    }

    /** The host says when a spawn is refused and when there is no container to open, lists the entities, and empties a slot whose stack a use spent. */
    @Test
    void hostReports() {
        assertTrue(Hosts.run(host, "spawn Pig 1000 64 1000").contains("Spawn refused"));
        EntityLivingBase pig = spawn("Pig", 2.5D, 2.5D);
        assertTrue(Hosts.run(host, "print entities").contains(pig.func_145782_y() + ": Pig at "));

        Hosts.run(host, "place hbm:machine_woodchipper 2 64 4");
        Hosts.run(host, "gui 0 2 64 4");
        assertTrue(Hosts.run(host, "gui 0 0 63 0").contains("No GUI opened"));

        Hosts.run(host, "give minecraft:log");
        Hosts.run(host, "use 0 63 2 1");
        assertEquals(Blocks.field_150364_r, host.world.func_147439_a(0, 64, 2));
        assertNull(host.player.field_71071_by.func_70301_a(0));
    }
}
