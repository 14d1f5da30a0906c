// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

public class ResourceLocation {
    private final String domain, path;

    /**
     * An empty domain stays empty here, and a leading colon below gives an empty domain too; the
     * game uses minecraft in both cases.
     */
    public ResourceLocation(String domain, String path) { this.domain = domain.toLowerCase(); this.path = path; }
    public ResourceLocation(String location) {
        int colon = location.indexOf(':');
        domain = colon < 0 ? "minecraft" : location.substring(0, colon).toLowerCase();
        path = colon < 0 ? location : location.substring(colon + 1);
    }

    public String func_110623_a() { return path; }
    public String func_110624_b() { return domain; }
    public String getResourcePath() { return func_110623_a(); }
    public String getResourceDomain() { return func_110624_b(); }

    public String toString() { return domain + ':' + path; }
    public boolean equals(Object o) { return o instanceof ResourceLocation && toString().equals(o.toString()); }
    public int hashCode() { return toString().hashCode(); }
}
