// Stand-in for the game's Resource (a file of a resource pack).
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Resource {
    private final IoSupplier<InputStream> streamSupplier;

    /**
     * Takes no source pack or metadata supplier, unlike the game's constructor.
     */
    public Resource(IoSupplier<InputStream> streamSupplier) {
        this.streamSupplier = streamSupplier;
    }

    public InputStream open() throws IOException { return streamSupplier.get(); }

    public BufferedReader openAsReader() throws IOException { return new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8)); }

    @FunctionalInterface
    public interface IoSupplier<T> {
        T get() throws IOException;
    }
}
