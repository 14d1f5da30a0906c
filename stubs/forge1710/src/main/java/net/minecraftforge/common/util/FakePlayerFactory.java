// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.WorldServer;

public class FakePlayerFactory {

    private static final GameProfile MINECRAFT = new GameProfile(UUID.fromString("41C82C87-7AfB-4024-BA57-13D2C99CAE77"), "[Minecraft]");
    private static final Map<WorldServer, FakePlayer> PLAYERS = new HashMap<>();

    /** The one fake player of a world, made on first use. */
    public static FakePlayer getMinecraft(WorldServer world) {
        return PLAYERS.computeIfAbsent(world, w -> new FakePlayer(w, MINECRAFT));
    }
}
