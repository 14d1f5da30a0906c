package com.selnera.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.config.MaceConfig;
import com.selnera.config.ToolConfig;
import com.selnera.entity.Hosts;
import com.selnera.entity.mob.gemini.EntityFakePerson;
import com.selnera.entity.mob.squirrel.SquirrelInteractions;
import com.selnera.handler.disease.DiseaseHost;
import com.selnera.handler.restraint.RestraintState;
import com.selnera.inventory.container.ContainerStapler;
import com.selnera.inventory.gui.GUIStapler;
import com.selnera.items.ModItems;
import com.selnera.items.weapon.ItemMace;
import com.selnera.potion.HbmPotion;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

/** The jobs that start from the player's own actions on the host: melee, right-clicks on mobs and blocks, chat. */
class InteractionJobsTest {

    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
        Hosts.run(host, "/gemini phase set 4");
    }

    /** The player stands alone at (0.5, 64, 0.5) on flat land, facing +z, upright, with nothing in its inventory. */
    @BeforeEach
    void stand() {
        for (Object entity : host.world.field_72996_f) if (entity != host.player) ((Entity) entity).func_70106_y();
        host.tick();
        Hosts.flatten(host, 0, 0, 10);
        host.player.func_70095_a(false);
        host.player.func_70012_b(0.5D, 64D, 0.5D, 0F, 0F);
        for (int i = 0; i < host.player.field_71071_by.field_70462_a.length; i++) host.player.field_71071_by.func_70299_a(i, null);
        host.player.field_71071_by.field_70461_c = 0;
    }

    /** Spawns the entity through the console at (x, 64, z) and returns it. */
    private static EntityLivingBase spawn(String name, double x, double z) {
        Hosts.run(host, "spawn " + name + " " + x + " 64 " + z);
        return (EntityLivingBase) host.world.field_72996_f.get(host.world.field_72996_f.size() - 1);
    }

    /** Handcuffs used on a villager cuff it and are used up. */
    @Test
    void handcuffsRestrainAMob() {
        EntityLivingBase villager = spawn("Villager", 2.5D, 2.5D);
        Hosts.run(host, "give hbm:item.handcuffs");
        Hosts.run(host, "interact " + villager.func_145782_y());
        assertTrue(RestraintState.get(villager).cuffs);
        assertNull(host.player.func_70694_bm());
    }

    /** A rabies syringe struck into a pig infects it; an empty syringe struck into it then draws the rabies back out. */
    @Test
    void rabiesPassesThroughSyringeStrikes() {
        EntityLivingBase pig = spawn("Pig", 0.5D, 2.5D);
        Hosts.run(host, "give hbm:item.syringe_rabies");
        Hosts.run(host, "attack " + pig.func_145782_y());
        assertTrue(DiseaseHost.get(pig).infections.containsKey("rabies"));
        assertEquals(ModItems.syringe_empty, host.player.field_71071_by.func_70301_a(1).func_77973_b(), "the used syringe comes back empty");

        Hosts.ticks(host, 20);
        host.player.field_71071_by.field_70461_c = 1;
        Hosts.run(host, "attack " + pig.func_145782_y());
        assertEquals(ModItems.syringe_rabies, host.player.func_70694_bm().func_77973_b());
    }

    /** With a filled mace in hand, a right-click on a fake person sprays it instead of unmasking it. */
    @Test
    void maceSpraysInsteadOfInteracting() {
        EntityFakePerson person = (EntityFakePerson) spawn("hbm.entity_fake_person", 0.5D, 2.5D);
        ItemMace mace = (ItemMace) ModItems.mace;
        host.player.field_70125_A = 0F; // aimed at its head, level with the eyes
        host.player.field_71071_by.func_70299_a(0, mace.filledStack(3));
        Hosts.run(host, "interact " + person.func_145782_y());
        assertTrue(person.func_70644_a(HbmPotion.maceIrritation));
        assertFalse(person.isHostile());
        assertEquals(2, mace.getFill(host.player.func_70694_bm()));
    }

    /** A cow sprayed by a right-click keeps where the spray came from (which it flees) only while its irritation lasts. */
    @Test
    void sprayedCowForgetsTheSprayWhenItsIrritationEnds() {
        Hosts.ticks(host, MaceConfig.settings.mace.cooldown);
        stand();
        EntityLivingBase cow = spawn("Cow", 0.5D, 2.5D);
        host.player.field_70125_A = 15F;
        host.player.field_71071_by.func_70299_a(0, ((ItemMace) ModItems.mace).filledStack(1));
        Hosts.run(host, "interact " + cow.func_145782_y());
        assertTrue(cow.getEntityData().func_74764_b("rntMaceSource"));
        Hosts.ticks(host, MaceConfig.settings.mace.duration + 1);
        assertFalse(cow.func_70644_a(HbmPotion.maceIrritation));
        assertFalse(cow.getEntityData().func_74764_b("rntMaceSource"));
    }

    /** A sneaking empty-handed player picks a squirrel up and sets it down again by clicking a block. */
    @Test
    void squirrelIsCarriedAndSetDown() {
        EntityLivingBase squirrel = spawn("hbm.entity_squirrel", 1.5D, 1.5D);
        host.player.func_70095_a(true);
        Hosts.run(host, "interact " + squirrel.func_145782_y());
        assertTrue(SquirrelInteractions.isCarrying(host.player));
        assertTrue(Hosts.run(host, "use 0 63 3").contains("squirrel.released"));
        assertFalse(SquirrelInteractions.isCarrying(host.player));
    }

    /** Using a stapler in the air opens its screen, which the client builds on its copy of the held stapler and the server keeps informed. */
    @Test
    void staplerOpensItsScreen() {
        Hosts.run(host, "give hbm:item.stapler");
        Hosts.run(host, "use");
        assertTrue(host.player.field_71070_bA instanceof ContainerStapler);
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GUIStapler);
        // The server sends the screen's copy the staples one template takes, which its add button names.
        host.tick();
        assertEquals(ToolConfig.staplesPerTemplate, ((ContainerStapler) ((GUIStapler) Minecraft.func_71410_x().field_71462_r).field_147002_h).getStapleCost());
        host.player.func_71053_j();
    }

    /** A mockery within earshot takes up what the player says in chat, on the server's next tick: chat comes on the network thread. */
    @Test
    void mockeryHearsChat() {
        EntityLivingBase mockery = spawn("hbm.entity_natures_mockery", 4.5D, 4.5D);
        Hosts.run(host, "chat come out, come out");
        NBTTagCompound tag = new NBTTagCompound();
        mockery.func_70109_d(tag);
        assertEquals("", tag.func_74779_i("Phrase"));
        host.tick();
        mockery.func_70109_d(tag);
        assertEquals("come out, come out", tag.func_74779_i("Phrase"));
    }

    /** Earshot is a sphere of 12 blocks, so a mockery ten blocks overhead hears too. */
    @Test
    void mockeryOverheadHearsChat() {
        Hosts.run(host, "spawn hbm.entity_natures_mockery 0.5 74 0.5");
        Entity mockery = (Entity) host.world.field_72996_f.get(host.world.field_72996_f.size() - 1);
        Hosts.run(host, "chat up here");
        host.tick();
        NBTTagCompound tag = new NBTTagCompound();
        mockery.func_70109_d(tag);
        assertEquals("up here", tag.func_74779_i("Phrase"));
    }
}
