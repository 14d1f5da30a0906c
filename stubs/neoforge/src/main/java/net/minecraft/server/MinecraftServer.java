// Stand-in for the game's MinecraftServer: its levels, commands, recipes and the tick loop.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class MinecraftServer implements CommandSource {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Commands commands = new Commands();
    private final RecipeManager recipeManager = new RecipeManager();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Path serverDirectory;
    private int tickCount;

    public MinecraftServer(Path serverDirectory) {
        this.serverDirectory = serverDirectory;
    }

    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public Commands getCommands() { return commands; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    /**
     * Always the built-in access here; the game returns the server's layered access, which
     * includes datapack registries.
     */
    public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }

    public Path getServerDirectory() { return serverDirectory; }

    public List<ServerPlayer> getPlayerList() { return players; }

    /** One server tick: each level with LevelTickEvent.Pre/Post around it. */
    public void tickServer() {
        // No ServerTickEvent.Pre or Post is posted here, unlike the game's tick loop under
        // NeoForge.
        tickCount++;
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
            level.tick();
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
    }

    /**
     * Prints to standard output; the game's server writes the message to its log.
     */
    @Override
    public void sendSystemMessage(Component message) { System.out.println(message.getString()); }

    @Override
    public boolean acceptsSuccess() { return true; }

    @Override
    public boolean acceptsFailure() { return true; }
}
