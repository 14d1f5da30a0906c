// Stand-in for the game's ResourceManager: reads assets/<namespace>/<path> from the class path.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /**
     * Searches only the class path; the game layers packs, later ones overriding earlier ones.
     */
    ResourceManager CLASSPATH = location -> {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        if (ResourceManager.class.getClassLoader().getResource(path) == null) return Optional.empty();
        return Optional.of(new Resource(() -> {
            InputStream in = ResourceManager.class.getClassLoader().getResourceAsStream(path);
            if (in == null) throw new FileNotFoundException(path);
            return in;
        }));
    };

    Optional<Resource> getResource(ResourceLocation location);
}
