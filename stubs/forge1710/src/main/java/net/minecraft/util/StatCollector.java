// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class StatCollector {
    private static Map<String, String> table;

    /** Reads every assets/<domain>/lang/en_US.lang of the known domains on the class path, once. */
    private static synchronized Map<String, String> table() {
        if (table != null) return table;
        table = new HashMap<String, String>();
        for (String domain : new String[] { "minecraft", "hbm" }) {
            try {
                Enumeration<URL> urls = StatCollector.class.getClassLoader().getResources("assets/" + domain + "/lang/en_US.lang");
                while (urls.hasMoreElements()) {
                    try (InputStream in = urls.nextElement().openStream(); BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                        for (String line; (line = r.readLine()) != null;) {
                            int eq = line.indexOf('=');
                            if (eq > 0 && !line.startsWith("#")) table.put(line.substring(0, eq), line.substring(eq + 1));
                        }
                    }
                }
            } catch (Exception e) {
                // no table: keys stand for themselves
            }
        }
        return table;
    }

    public static String func_74838_a(String key) { String s = table().get(key); return s == null ? key : s; }
    public static String func_74837_a(String key, Object... args) {
        String s = func_74838_a(key);
        try { return args.length == 0 ? s : String.format(s, args); } catch (Exception e) { return s; }
    }
}
