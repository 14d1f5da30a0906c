/*
 * Drives the rabies pathogen on players through DiseaseManager and Forge's PlayerEvent.Clone. The
 * first test infects the host player and checks the rabies effect after two ticks, then removes
 * the infection and checks it is gone two ticks later. The second builds three players sharing one
 * UUID and posts clone events from the infected one, with the death flag false and then true. It
 * reads each copy's DiseaseHost infections.
 */
package com.selnera.handler.disease;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.selnera.entity.Hosts;
import com.selnera.potion.HbmPotion;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

class RabiesTest {

    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
    }

    /** An infected player carries the rabies mark, which goes with the infection once it is cured. */
    @Test
    void infectedPlayerIsMarkedUntilCured() {
        assertTrue(DiseaseManager.infect(host.player, DiseaseManager.pathogen("rabies"), "test", "Wolf"));
        Hosts.ticks(host, 2);
        assertTrue(host.player.func_70644_a(HbmPotion.rabies));
        assertTrue(DiseaseManager.remove(host.player, "rabies"));
        Hosts.ticks(host, 2);
        assertFalse(host.player.func_70644_a(HbmPotion.rabies));
    }

    /** A player copied alive (leaving the End) keeps the infection; one copied after death starts clean. */
    @Test
    void infectionFollowsACopiedPlayer() {
        EntityPlayerMP sick = new EntityPlayerMP(host.server, host.world, new GameProfile(UUID.randomUUID(), "Sick"));
        assertTrue(DiseaseManager.infect(sick, DiseaseManager.pathogen("rabies"), "test", "Wolf"));
        // Reuses the sick player's UUID so the copy has the same identity, as a real clone does.
        EntityPlayerMP alive = new EntityPlayerMP(host.server, host.world, new GameProfile(sick.func_110124_au(), "Sick"));
        // The last argument is the clone event's death flag; false stands for a copy made while
        // alive, such as leaving the End.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(alive, sick, false));
        assertTrue(DiseaseHost.get(alive).infections.containsKey("rabies"));
        EntityPlayerMP reborn = new EntityPlayerMP(host.server, host.world, new GameProfile(sick.func_110124_au(), "Sick"));
        // True stands for a copy made after death, which must not inherit the infection.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(reborn, sick, true));
        assertFalse(DiseaseHost.get(reborn).infections.containsKey("rabies"));
    }
}
