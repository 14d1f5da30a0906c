package com.selnera.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.entity.mob.colossus.EntityPrismarineColossus;
import com.selnera.entity.mob.magmagolem.EntityGiantMagmaGolem;
import java.nio.file.Path;
import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

/** What the item in the player's hand brings to a hit: a weapon's damage, a pickaxe's dig speed. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HeldToolsTest {

    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
        Hosts.run(host, "/gamemode creative");
    }

    /** The gauntlet (an emerald sword: 4 + 3) and the fist's 1 strike the body for 8, of which it takes a hundredth. */
    @Test @Order(1)
    void gauntletStrikesTheColossusBodyForEight() {
        Hosts.run(host, "give hbm:prismarine_gauntlet");
        EntityPrismarineColossus colossus = Hosts.summon(host, "/rntcolossus spawn active 30 64 30", EntityPrismarineColossus.class);
        Hosts.ticks(host, 1);
        float before = colossus.func_110143_aJ();
        Hosts.run(host, "attack " + colossus.func_145782_y());
        assertEquals(before - 0.08F, colossus.func_110143_aJ(), 0.001F);
    }

    /** An arm cooled by water is mined by a held iron pickaxe for its dig speed against cobblestone, 6. */
    @Test @Order(2)
    void ironPickaxeMinesACooledGolemArm() {
        EntityGiantMagmaGolem golem = Hosts.summon(host, "/rntmagmagolem spawn 0 64 -10", EntityGiantMagmaGolem.class);
        Hosts.ticks(host, 1);
        Entity fist = golem.func_70021_al()[1];
        Hosts.run(host, "place water " + (int) Math.floor(fist.field_70165_t) + " " + (int) Math.floor(fist.field_70163_u) + " " + (int) Math.floor(fist.field_70161_v));
        Hosts.ticks(host, 24);
        Hosts.run(host, "give minecraft:iron_pickaxe");
        Hosts.run(host, "hotbar 1");
        Hosts.run(host, "/tp Player " + fist.field_70165_t + " 64 " + (fist.field_70161_v + 3));
        double dx = fist.field_70165_t - host.player.field_70165_t, dy = fist.field_70163_u - host.player.field_70163_u - host.player.func_70047_e(), dz = fist.field_70161_v - host.player.field_70161_v;
        Hosts.run(host, "look " + Math.toDegrees(Math.atan2(-dx, dz)) + " " + -Math.toDegrees(Math.atan2(dy, Math.hypot(dx, dz))));
        Hosts.run(host, "attack " + fist.func_145782_y());
        NBTTagCompound tag = new NBTTagCompound();
        golem.func_70109_d(tag);
        assertEquals(6, tag.func_74759_k("ArmWork")[0], tag.toString());
    }
}
