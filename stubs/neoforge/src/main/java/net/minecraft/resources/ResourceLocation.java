// Stand-in for the game's ResourceLocation (namespace:path id); plain behaviour only.
package net.minecraft.resources;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    private static boolean validNamespace(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return !s.isEmpty();
    }

    private static boolean validPath(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        ResourceLocation r = tryBuild(namespace, path);
        // Throws IllegalArgumentException here; the game throws its own ResourceLocationException,
        // whose message names the bad part.
        if (r == null) throw new IllegalArgumentException("Invalid resource location: " + namespace + ":" + path);
        return r;
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return fromNamespaceAndPath("minecraft", path);
    }

    public static ResourceLocation tryBuild(String namespace, String path) {
        if (namespace == null || path == null || !validNamespace(namespace) || !validPath(path)) return null;
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation parse(String id) {
        ResourceLocation r = tryParse(id);
        if (r == null) throw new IllegalArgumentException("Invalid resource location: " + id);
        return r;
    }

    public static ResourceLocation tryParse(String id) {
        if (id == null) return null;
        int i = id.indexOf(':');
        return i < 0 ? tryBuild("minecraft", id) : tryBuild(i == 0 ? "minecraft" : id.substring(0, i), id.substring(i + 1));
    }

    public String getNamespace() { return namespace; }

    public String getPath() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
