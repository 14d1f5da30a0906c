// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

import java.util.HashSet;
import java.util.Set;
import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.event.ForgeEventFactory;

public final class SpawnerAnimals {
    /** Whether a creature of the kind may stand at x,y,z: water for water creatures, else a solid floor and two free blocks. */
    public static boolean func_77190_a(EnumCreatureType type, World world, int x, int y, int z) {
        if (type == EnumCreatureType.waterCreature)
            return world.func_147439_a(x, y, z).func_149688_o().func_76224_d() && world.func_147439_a(x, y - 1, z).func_149688_o().func_76224_d() && !world.func_147439_a(x, y + 1, z).func_149721_r();
        if (!World.func_147466_a(world, x, y - 1, z)) return false;
        Block below = world.func_147439_a(x, y - 1, z);
        // Forge's Minecraft also asks the floor block, through its canCreatureSpawn hook, whether
        // the creature type may spawn on it; this stub does not.
        return below != net.minecraft.init.Blocks.field_150357_h && !world.func_147439_a(x, y, z).func_149721_r() && !world.func_147439_a(x, y, z).func_149688_o().func_76224_d() && !world.func_147439_a(x, y + 1, z).func_149721_r();
    }

    /** Spawns mobs in the chunks near players while each kind is under its cap; returns how many came. */
    public static int func_77192_a(WorldServer world, boolean hostile, boolean peaceful, boolean animals) {
        if (!hostile && !peaceful) return 0;
        Set<ChunkCoordinates> chunks = new HashSet<ChunkCoordinates>();
        for (Object o : world.field_73010_i) {
            EntityPlayer p = (EntityPlayer) o;
            int cx = MathHelper.func_76128_c(p.field_70165_t / 16.0D), cz = MathHelper.func_76128_c(p.field_70161_v / 16.0D);
            for (int i = -8; i <= 8; i++) for (int j = -8; j <= 8; j++) chunks.add(new ChunkCoordinates(cx + i, 0, cz + j));
        }
        int spawned = 0;
        for (EnumCreatureType type : EnumCreatureType.values()) {
            if (type == EnumCreatureType.monster ? !hostile : type == EnumCreatureType.creature ? !animals : !peaceful) continue;
            if (world.countEntities(type, true) > type.func_75601_b() * chunks.size() / 256) continue;
            // Minecraft spawns packs of up to four around each point, skips the outer ring of
            // chunks and skips points within 24 blocks of the world spawn; this stub tries one
            // creature per chunk per type.
            for (ChunkCoordinates c : chunks) {
                if (!world.func_72916_c(c.field_71574_a, c.field_71573_c)) continue;
                int x = c.field_71574_a * 16 + world.field_73012_v.nextInt(16), z = c.field_71573_c * 16 + world.field_73012_v.nextInt(16);
                int y = world.field_73012_v.nextInt(Math.max(1, world.func_72976_f(x, z) + 1));
                if (world.func_147439_a(x, y, z).func_149721_r() || world.func_147439_a(x, y, z).func_149688_o() != (type == EnumCreatureType.waterCreature ? Material.field_151586_h : Material.field_151579_a)) continue;
                if (!func_77190_a(type, world, x, y, z) || world.func_72977_a(x + 0.5D, y, z + 0.5D, 24.0D) != null) continue;
                BiomeGenBase.SpawnListEntry entry = world.func_73057_a(type, x, y, z);
                if (entry == null) continue;
                EntityLiving e;
                try { e = (EntityLiving) entry.field_76300_b.getConstructor(World.class).newInstance(world); } catch (Exception ex) { ex.printStackTrace(); return spawned; }
                e.func_70012_b(x + 0.5D, y, z + 0.5D, world.field_73012_v.nextFloat() * 360.0F, 0.0F);
                Event.Result can = ForgeEventFactory.canEntitySpawn(e, world, x + 0.5F, y, z + 0.5F);
                if (can == Event.Result.ALLOW || can == Event.Result.DEFAULT && e.func_70601_bi()) {
                    if (!ForgeEventFactory.doSpecialSpawn(e, world, x + 0.5F, y, z + 0.5F)) e.func_110161_a(null);
                    world.func_72838_d(e);
                    ++spawned;
                }
            }
        }
        return spawned;
    }
}
