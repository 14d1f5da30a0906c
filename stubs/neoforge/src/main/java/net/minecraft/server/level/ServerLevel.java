// Stand-in for the game's ServerLevel.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, null);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public net.minecraft.world.entity.Entity getEntity(java.util.UUID uuid) {
        for (net.minecraft.world.entity.Entity e : entities()) if (e.getUUID().equals(uuid)) return e;
        return null;
    }

    @Override
    public RegistryAccess registryAccess() { return server.registryAccess(); }

    @Override
    public RecipeManager getRecipeManager() { return server.getRecipeManager(); }

    /** Particles are not drawn; returns how many would be sent (one per player). */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Counts all players in the level at any distance; the game sends to and counts only
        // players within range of the point.
        return players().size();
    }
}
