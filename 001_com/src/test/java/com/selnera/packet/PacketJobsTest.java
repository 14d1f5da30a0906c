/*
 * Sends each packet type through the mod's channel on one host booted for the whole class, then
 * drains the receiving side's network queue by hand so the handler runs without a world tick.
 * Client-bound messages go to host.player and are processed through the client's connection;
 * server-bound ones are processed through the player's server connection. Every test shares the
 * same host and world, so each one places its blocks at its own coordinates. Client effects are
 * observed through reflection into the particle list, a proxied world listener, the Forge event
 * bus and static client fields.
 */
package com.selnera.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.ModBlocks;
import com.selnera.items.weapon.MissileDefinition;
import com.selnera.main.ClientProxy;
import com.selnera.packet.toclient.BufPacket;
import com.selnera.packet.toclient.ExplosionVanillaNewTechnologyCompressedAffectedBlockPositionDataForClientEffectsAndParticleHandlingPacket;
import com.selnera.packet.toclient.LoopedSoundPacket;
import com.selnera.packet.toclient.PlayerInformPacket;
import com.selnera.packet.toclient.SatPanelPacket;
import com.selnera.packet.toclient.WarheadCountsPacket;
import com.selnera.packet.toserver.AuxButtonPacket;
import com.selnera.packet.toserver.NBTControlPacket;
import com.selnera.packet.toserver.NBTItemControlPacket;
import com.selnera.particle.helper.ExplosionCreator;
import com.selnera.saveddata.SatelliteSavedData;
import com.selnera.saveddata.satellites.SatelliteMiner;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.machine.TileEntityMachineCombustionEngine;
import com.selnera.tileentity.machine.TileEntityMachineMissileAssembly;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.particle.EffectRenderer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.IWorldAccess;
import net.minecraftforge.client.event.sound.PlaySoundEvent17;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

/** Each packet family sent through the mod's channel on the booted start, and what its handler does on arrival. */
class PacketJobsTest {

    @TempDir
    static Path dir;
    static ForgeHost host;
    /**
     * The client instance whose world, particle renderer, sound handler and connection the tests
     * inspect.
     */
    static final Minecraft mc = Minecraft.func_71410_x();

    @BeforeAll
    static void boot() throws Exception {
        host = new ForgeHost("com.selnera.main.MainRegistry", dir.toFile(), System.out);
    }

    /** Sends to the player and lets the client handle what arrived, without ticking the world. */
    static void toClient(IMessage message) {
        PacketDispatcher.wrapper.sendTo(message, host.player);
        // Processes what is queued on the client's connection now; otherwise the message would
        // wait for the next tick.
        mc.field_71453_ak.func_74428_b();
    }

    /** Sends to the server and lets it handle what arrived, without ticking the world. */
    static void toServer(IMessage message) {
        PacketDispatcher.wrapper.sendToServer(message);
        // The server-side counterpart, through the player's network handler.
        host.player.field_71135_a.field_147371_a.func_74428_b();
    }

    static int particles() throws ReflectiveOperationException {
        // The renderer's particle list is a private field, so reflection is used to read its size.
        Field list = EffectRenderer.class.getDeclaredField("particles");
        list.setAccessible(true);
        return ((List<?>) list.get(mc.field_71452_i)).size();
    }

    @Test
    void explosionLookReachesPlayersAround() throws Exception {
        int before = particles();
        // The effect is placed 20 blocks along x from the player, and its packet is sent by
        // composeEffectSmall itself.
        ExplosionCreator.composeEffectSmall(host.world, host.player.field_70165_t + 20, host.player.field_70163_u, host.player.field_70161_v);
        // Drained directly because this test sends nothing through toClient.
        mc.field_71453_ak.func_74428_b();
        // 15 smoke puffs and 10 debris sparks for the small size.
        assertEquals(25, particles() - before);
    }

    @Test
    void destroyedBlocksSmokeWhereTheyStoodBelowZero() {
        List<double[]> smoke = new ArrayList<>();
        // A dynamic proxy for IWorldAccess that records only particle spawns named smoke, with
        // their x, y and z; every other call returns null. equals answers by identity so the world
        // can find this listener again when removing it.
        IWorldAccess recorder = (IWorldAccess) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IWorldAccess.class }, (proxy, method, args) -> {
            if (method.getName().equals("equals")) return proxy == args[0];
            if (method.getName().equals("func_72708_a") && "smoke".equals(args[0])) smoke.add(new double[] { (Double) args[1], (Double) args[2], (Double) args[3] });
            return null;
        });
        // Removed in finally so later tests' effects are not recorded into this list.
        mc.field_71441_e.func_72954_a(recorder);
        try {
            // The second position lies far from the explosion centre and has a negative x, so the
            // smoke must be placed at each block's own position rather than near the centre.
            toClient(new ExplosionVanillaNewTechnologyCompressedAffectedBlockPositionDataForClientEffectsAndParticleHandlingPacket(-0.5D, 70.5D, -0.5D, 3F,
                List.of(new ChunkPosition(-1, 70, -1), new ChunkPosition(-300, 69, 200))));
        } finally {
            mc.field_71441_e.func_72848_b(recorder);
        }
        assertEquals(2, smoke.size());
        // Math.floor rather than a cast, because a cast truncates toward zero: a smoke x of -0.5
        // would give block 0 instead of -1.
        assertEquals(List.of(-1, 70, -1), List.of((int) Math.floor(smoke.get(0)[0]), (int) Math.floor(smoke.get(0)[1]), (int) Math.floor(smoke.get(0)[2])));
        assertEquals(List.of(-300, 69, 200), List.of((int) Math.floor(smoke.get(1)[0]), (int) Math.floor(smoke.get(1)[1]), (int) Math.floor(smoke.get(1)[2])));
    }

    @Test
    void machineStateReachesItsClientCopy() {
        int x = 40, y = 80, z = 40;
        host.world.func_147465_d(x, y, z, ModBlocks.machine_woodchipper, 0, 3);
        TileEntityMachineBase machine = (TileEntityMachineBase) host.world.func_147438_o(x, y, z);
        // Set before the packet is built and reset right after sending; the client still reads
        // 1234, which shows the value was captured at send time.
        machine.machineInfoDemandWatts = 1234L;
        PacketDispatcher.wrapper.sendTo(new BufPacket(x, y, z, machine), host.player);
        machine.machineInfoDemandWatts = 0L;
        mc.field_71453_ak.func_74428_b();
        assertEquals(1234L, ((TileEntityMachineBase) mc.field_71441_e.func_147438_o(x, y, z)).machineInfoDemandWatts);
        assertEquals(0L, machine.machineInfoDemandWatts, "the server's own is left alone");
    }

    /** Listens to the sounds the client starts. */
    public static final class Started {
        /**
         * Sounds in the order their play events fired.
         */
        final List<ISound> sounds = new ArrayList<>();

        @SubscribeEvent
        public void play(PlaySoundEvent17 event) {
            sounds.add(event.sound);
        }
    }

    @Test
    void loopedSoundStartsOnceAndStops() {
        Started started = new Started();
        // Registered on the global bus and never unregistered, so it keeps collecting for the rest
        // of the run.
        MinecraftForge.EVENT_BUS.register(started);
        toClient(new LoopedSoundPacket(1, 2, 3, "hbm:block.siren", 1F, 1F, true));
        // Same position and sound name with a different volume and still on; only one start may be
        // recorded.
        toClient(new LoopedSoundPacket(1, 2, 3, "hbm:block.siren", 0.5F, 1F, true));
        assertEquals(1, started.sounds.size(), "a second 'on' keeps the loop playing");
        ISound loop = started.sounds.get(0);
        // Asks the sound handler whether the loop is playing; the off packet below must stop this
        // same instance.
        assertTrue(mc.func_147118_V().func_147692_c(loop));
        toClient(new LoopedSoundPacket(1, 2, 3, "hbm:block.siren", 1F, 1F, false));
        assertFalse(mc.func_147118_V().func_147692_c(loop));
    }

    @Test
    void informShowsTheTextAboveTheHotbar() {
        toClient(new PlayerInformPacket("Target locked", 3));
        assertEquals("Target locked", ClientProxy.tooltip);
        // tooltipUntil is a wall-clock deadline in milliseconds, set from the packet's duration
        // argument.
        assertTrue(ClientProxy.tooltipUntil > System.currentTimeMillis());
    }

    @Test
    void satellitePanelAddsAndDropsTheFrequency() {
        SatelliteMiner miner = new SatelliteMiner();
        // A marker value, so the check below proves the satellite's data crossed, not just its
        // type.
        miner.lastOp = 77L;
        toClient(new SatPanelPacket(5, miner));
        SatelliteMiner copy = (SatelliteMiner) SatelliteSavedData.getData(mc.field_71441_e).getSatFromFreq(5);
        assertNotNull(copy);
        assertEquals(77L, copy.lastOp);
        // A null satellite at the same frequency removes the client's entry.
        toClient(new SatPanelPacket(5, null));
        assertNull(SatelliteSavedData.getData(mc.field_71441_e).getSatFromFreq(5));
    }

    @Test
    void theClientKeepsTheWarheadCountsOfItsServer() {
        // After this packet the client world's count is 0, while the server world's count is left
        // to its configuration.
        toClient(new WarheadCountsPacket(0L));
        assertEquals(0, MissileDefinition.R36M.warheadCount(mc.field_71441_e));
        assertTrue(MissileDefinition.R36M.warheadCount(host.world) > 1, "the server goes by its configuration");
    }

    @Test
    void buildButtonBuildsTheMissile() {
        int x = 44, y = 80, z = 44;
        host.world.func_147465_d(x, y, z, ModBlocks.machine_missile_assembly, 0, 3);
        TileEntityMachineMissileAssembly assembly = (TileEntityMachineMissileAssembly) host.world.func_147438_o(x, y, z);
        // Slots 2, 0 and 1 take airframe, circuit and warhead; the built missile is expected in
        // slot 5.
        MissileDefinition def = MissileDefinition.values()[0];
        assembly.func_70299_a(2, def.airframeStack());
        assembly.func_70299_a(0, new ItemStack(def.targetingCircuit()));
        assembly.func_70299_a(1, new ItemStack(def.warhead()));
        // The player stands just above the block so the server handler treats it as within reach.
        host.player.func_70107_b(x + 0.5D, y + 1D, z + 0.5D);
        toServer(new AuxButtonPacket(x, y, z, 0, 0));
        assertNull(assembly.func_70301_a(2));
        assertEquals(def.missileStack().func_77973_b(), assembly.func_70301_a(5).func_77973_b());
    }

    @Test
    void engineScreenSetsThePowerLimitOnlyWithinReach() {
        int x = 48, y = 80, z = 48;
        host.world.func_147465_d(x, y, z, ModBlocks.machine_combustion_engine, 0, 3);
        TileEntityMachineCombustionEngine engine = (TileEntityMachineCombustionEngine) host.world.func_147438_o(x, y, z);
        NBTTagCompound data = new NBTTagCompound();
        data.func_74768_a("setting", 12);
        host.player.func_70107_b(x + 0.5D, y + 1D, z + 0.5D);
        toServer(new NBTControlPacket(data, x, y, z));
        assertEquals(12, engine.setting);
        data.func_74768_a("setting", 5);
        // 20 blocks away along x, with the same tag now holding 5; the setting must stay at 12.
        host.player.func_70107_b(x + 20.5D, y + 1D, z + 0.5D);
        toServer(new NBTControlPacket(data, x, y, z));
        assertEquals(12, engine.setting, "a player out of reach changes nothing");
    }

    @Test
    void anItemScreensSettingsLeaveAnotherHeldItemAlone() {
        // The settings of an item's screen that reach the server once the player holds something else.
        NBTTagCompound data = new NBTTagCompound();
        data.func_74768_a("target", 7);
        // The packet is filled by decoding bytes, as the server would receive it, with only the
        // tag written.
        ByteBuf buf = Unpooled.buffer();
        ByteBufUtils.writeTag(buf, data);
        NBTItemControlPacket settings = new NBTItemControlPacket();
        settings.fromBytes(buf);
        // An apple in the selected hotbar slot, so the settings arrive while the player holds an
        // item the screen did not come from; its tag must stay null.
        host.player.field_71071_by.func_70299_a(host.player.field_71071_by.field_70461_c, new ItemStack(Items.field_151034_e));
        toServer(settings);
        assertNull(host.player.func_70694_bm().func_77978_p());
    }
}
