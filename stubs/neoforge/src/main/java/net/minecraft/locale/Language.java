// Stand-in for the game's Language: en_us strings read from assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = load();
        return instance;
    }

    private static Language load() {
        Language lang = new Language();
        for (String ns : namespaces()) {
            try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                if (in == null) continue;
                JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                // Values are kept exactly as written. The game's loader rewrites %d and %f style
                // specifiers to %s, so such strings can format differently here.
                for (Map.Entry<String, JsonElement> e : o.entrySet()) lang.strings.put(e.getKey(), e.getValue().getAsString());
            } catch (Exception e) {
                // a broken language file leaves its keys untranslated
            }
        }
        return lang;
    }

    private static java.util.Set<String> namespaces() {
        java.util.Set<String> out = new java.util.LinkedHashSet<>();
        out.add("minecraft");
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL u = roots.nextElement();
                if ("file".equals(u.getProtocol())) {
                    java.io.File[] dirs = new java.io.File(u.toURI()).listFiles(java.io.File::isDirectory);
                    if (dirs != null) for (java.io.File d : dirs) out.add(d.getName());
                } else if ("jar".equals(u.getProtocol())) {
                    String path = u.getPath();
                    try (java.util.jar.JarFile jar = new java.util.jar.JarFile(new java.io.File(new URL(path.substring(0, path.indexOf("!/"))).toURI()))) {
                        jar.stream().map(java.util.jar.JarEntry::getName).filter(n -> n.matches("assets/[^/]+/lang/en_us\\.json"))
                                .forEach(n -> out.add(n.split("/")[1]));
                    }
                }
            }
        } catch (Exception e) {
            // no class path scan: only minecraft strings
        }
        return out;
    }

    public String getOrDefault(String key, String fallback) { return strings.getOrDefault(key, fallback); }

    public String getOrDefault(String key) { return getOrDefault(key, key); }

    public boolean has(String key) { return strings.containsKey(key); }
}
