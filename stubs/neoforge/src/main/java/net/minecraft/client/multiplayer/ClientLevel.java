// Stand-in for the game's ClientLevel: the client view of the integrated server's level (shares its contents; no real network).
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server.dimension(), true, server);
        this.server = server;
    }

    @Override
    public RegistryAccess registryAccess() { return server.registryAccess(); }

    @Override
    public RecipeManager getRecipeManager() { return server.getRecipeManager(); }
}
