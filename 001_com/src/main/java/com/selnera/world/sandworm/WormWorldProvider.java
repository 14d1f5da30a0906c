/*
 * Defines the sandworm dimension. register claims SandwormConfig.dimension for this provider. The
 * overrides supply a single-biome chunk manager, WormChunkProvider terrain, a fixed celestial
 * angle, a brightness floor and no rain or lightning. The respawn dimension is taken from the
 * WormEncounters data of this world.
 */
package com.selnera.world.sandworm;

import com.selnera.config.SandwormConfig;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManagerHell;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.common.DimensionManager;

public class WormWorldProvider extends WorldProvider {

    /**
     * Registers the configured sandworm dimension ID, failing if the ID is already taken.
     */
    public static void register() {
        int id = SandwormConfig.dimension;
        // The call fails rather than overriding a dimension that is already registered or a
        // provider type that cannot be added.
        if (DimensionManager.isDimensionRegistered(id) || !DimensionManager.registerProviderType(id, WormWorldProvider.class, false)) {
            throw new IllegalStateException("Sandworm dimension ID " + id
                + " is occupied. Set an unused sandworm.dimensionID before creating a world.");
        }
        // The dimension uses its own ID as its provider type.
        DimensionManager.registerDimension(id, id);
    }

    @Override
    protected void func_76572_b() {
        // Every position reports the same BiomeGenBase entry with 0.8 as the second argument.
        this.field_76578_c = new WorldChunkManagerHell(BiomeGenBase.field_76772_c, 0.8F);
        this.field_76576_e = true; // no sky
        // No natural mob spawning in this dimension.
        this.setAllowedSpawnTypes(false, false);
    }

    @Override
    public IChunkProvider func_76555_c() {
        return new WormChunkProvider(this.field_76579_a);
    }

    @Override
    public String func_80007_l() {
        return "Sandworm Interior";
    }

    @Override
    public String getSaveFolder() {
        return "DIM_RNT_Sandworm";
    }

    @Override
    public boolean func_76567_e() {
        return false;
    }

    @Override
    public int getRespawnDimension(EntityPlayerMP p) {
        // Respawn follows whatever dimension WormEncounters returns for this player.
        return WormEncounters.get(this.field_76579_a).returnDimension(p);
    }

    @Override
    public boolean func_76569_d() {
        return false;
    }

    @Override
    public float func_76563_a(long time, float partial) {
        // Fixed celestial angle.
        return 0.5F;
    }

    @Override
    protected void func_76556_a() {
        // Brightness table with a raised minimum so the dimension is never fully dark.
        for (int i = 0; i <= 15; ++i) {
            float darkness = 1.0F - i / 15.0F;
            // For example, level 0 gives 0.16, level 8 about 0.35 and level 15 gives 1.0.
            this.field_76573_f[i] = (1.0F - darkness) / (darkness * 3.0F + 1.0F) * 0.84F + 0.16F;
        }
    }

    @Override
    public boolean canDoRainSnowIce(Chunk c) {
        return false;
    }

    @Override
    public boolean canDoLightning(Chunk c) {
        return false;
    }
}
