// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * Dimension settings bound to a world by func_76558_a, which builds the light table.
 */
public abstract class WorldProvider {
    public World field_76579_a;
    public WorldType field_76577_b;
    public WorldChunkManager field_76578_c;
    public boolean field_76575_d;
    public boolean field_76576_e;
    public float[] field_76573_f = new float[16];
    public int field_76574_g;
    private boolean allowHostiles = true, allowAnimals = true;

    public final void func_76558_a(World world) {
        field_76579_a = world;
        field_76577_b = world.func_72912_H().func_76067_t();
        func_76572_b();
        func_76556_a();
    }
    protected void func_76556_a() {
        for (int i = 0; i <= 15; i++) {
            float f = 1.0F - i / 15.0F;
            field_76573_f[i] = (1.0F - f) / (f * 3.0F + 1.0F);
        }
    }
    protected void func_76572_b() { field_76578_c = field_76577_b.getChunkManager(field_76579_a); }
    /**
     * Empty generator options here; the game passes those of the world info.
     */
    public IChunkProvider func_76555_c() { return field_76577_b.getChunkGenerator(field_76579_a, ""); }

    /** 0 at noon, 0.5 at midnight. */
    public float func_76563_a(long time, float partial) {
        int t = (int) (time % 24000L);
        float f = (t + partial) / 24000.0F - 0.25F;
        if (f < 0.0F) ++f;
        if (f > 1.0F) --f;
        float g = f;
        f = 1.0F - (float) ((Math.cos(f * Math.PI) + 1.0D) / 2.0D);
        return g + (f - g) / 3.0F;
    }
    public boolean func_76569_d() { return true; }
    public boolean func_76567_e() { return true; }
    public abstract String func_80007_l();
    public String getSaveFolder() { return field_76574_g == 0 ? null : "DIM" + field_76574_g; }
    public int getRespawnDimension(EntityPlayerMP player) { return 0; }
    /**
     * Only stores the flags here; Forge sets the world's hostile and peaceful spawn flags.
     */
    public void setAllowedSpawnTypes(boolean hostiles, boolean animals) { allowHostiles = hostiles; allowAnimals = animals; }
    public boolean canDoLightning(net.minecraft.world.chunk.Chunk chunk) { return true; }
    public boolean canDoRainSnowIce(net.minecraft.world.chunk.Chunk chunk) { return true; }
    public void updateWeather() { field_76579_a.updateWeatherBody(); }
    private net.minecraftforge.client.IRenderHandler skyRenderer;
    public net.minecraftforge.client.IRenderHandler getSkyRenderer() { return skyRenderer; }
    public void setSkyRenderer(net.minecraftforge.client.IRenderHandler renderer) { skyRenderer = renderer; }
}
