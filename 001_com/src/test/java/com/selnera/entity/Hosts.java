package com.selnera.entity;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import stubhost.forge1710.ForgeHost;

/** Boots the mod on the stand-in host for a test class and drives it. */
public final class Hosts {

    private Hosts() { }

    /**
     * The mod started on a fresh world; one tick in, so the chunks around the player are loaded. The
     * world's seed is random, so it is made without structures, which would rise where the seed says.
     */
    public static ForgeHost boot(Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/hbm.cfg"), "05_structures {\n    I:enableStructures=0\n}\n");
        // The host's own lines go to System.out as it is when they are printed, so run() hears them too.
        PrintStream console = new PrintStream(new OutputStream() {
            @Override public void write(int b) { System.out.write(b); }
            @Override public void write(byte[] b, int off, int len) { System.out.write(b, off, len); }
        }, true, StandardCharsets.UTF_8);
        ForgeHost host = new ForgeHost("com.selnera.main.MainRegistry", dir.toFile(), console);
        host.tick();
        return host;
    }

    public static void ticks(ForgeHost host, int n) {
        for (int i = 0; i < n; i++) host.tick();
    }

    /**
     * Lays the square around the point out as plain land again (stone up to 59, dirt to 62, grass at
     * 63, air above up to 120), whatever the world generator built there.
     */
    public static void flatten(ForgeHost host, int x, int z, int radius) {
        for (int i = x - radius; i <= x + radius; i++) for (int k = z - radius; k <= z + radius; k++) for (int y = 40; y <= 120; y++)
            host.world.func_147465_d(i, y, k, y < 60 ? Blocks.field_150348_b : y < 63 ? Blocks.field_150346_d : y == 63 ? Blocks.field_150349_c : Blocks.field_150350_a, 0, 2);
    }

    /** The entity a console line summons onto the land flattened around (15, 15). */
    public static <T extends Entity> T summon(ForgeHost host, String line, Class<T> type) {
        flatten(host, 15, 15, 30);
        String said = run(host, line);
        T entity = find(host, type);
        assertNotNull(entity, said);
        return entity;
    }

    /** Runs a console line and returns what it printed. */
    public static String run(ForgeHost host, String line) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            host.run(line);
        } finally {
            System.setOut(console);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The first live entity of the type in the world, or null. */
    public static <T extends Entity> T find(ForgeHost host, Class<T> type) {
        for (Object o : host.world.field_72996_f) if (type.isInstance(o) && !((Entity) o).field_70128_L) return type.cast(o);
        return null;
    }

    public static int count(ForgeHost host, Class<? extends Entity> type) {
        int n = 0;
        for (Object o : host.world.field_72996_f) if (type.isInstance(o) && !((Entity) o).field_70128_L) n++;
        return n;
    }

    /** A copy of the entity made the way a save is loaded: written to NBT and read into a new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> T reload(T entity) {
        NBTTagCompound tag = new NBTTagCompound();
        entity.func_70109_d(tag);
        tag.func_74778_a("id", EntityList.func_75621_b(entity));
        return (T) EntityList.func_75615_a(tag, entity.field_70170_p);
    }

    /** A hit from the host's player. */
    public static boolean hit(ForgeHost host, Entity target, float amount) {
        return target.func_70097_a(DamageSource.func_76365_a(host.player), amount);
    }

    public static double distance(Entity a, Entity b) {
        return Math.hypot(a.field_70165_t - b.field_70165_t, a.field_70161_v - b.field_70161_v);
    }
}
