// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A configuration file of categories and typed properties, read when constructed and written by {@link #save()}.
 * Lines: {@code category {}, {@code }}, {@code T:name=value}, and lists {@code T:name <} ... {@code >}; {@code #} comments.
 * A configuration made without a file only hands out the defaults it is asked for.
 */
public class Configuration {

    private final File file;
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();

    public Configuration() {
        this(null);
    }

    public Configuration(File file) {
        this.file = file;
        load();
    }

    public void load() {
        categories.clear();
        if (file == null || !file.exists()) return;
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("Cannot read configuration " + file, e);
        }
        List<String> path = new ArrayList<>();
        Property list = null;
        List<String> items = null;
        for (String raw : lines) {
            String line = raw.trim();
            if (list != null) {
                if (line.equals(">")) {
                    list.values = items.toArray(new String[0]);
                    list = null;
                } else {
                    items.add(line);
                }
            } else if (line.isEmpty() || line.startsWith("#")) {
                continue;
            } else if (line.endsWith("{")) {
                path.add(unquote(line.substring(0, line.length() - 1).trim()));
            } else if (line.equals("}")) {
                if (!path.isEmpty()) path.remove(path.size() - 1);
            } else if (line.length() > 2 && line.charAt(1) == ':') {
                Property.Type type = Property.Type.valueOf(line.substring(0, 1));
                ConfigCategory category = category(String.join(".", path));
                if (line.endsWith("<")) {
                    String name = unquote(line.substring(2, line.length() - 1).trim());
                    list = new Property(name, type, "", new String[0]);
                    items = new ArrayList<>();
                    category.properties.put(name, list);
                } else {
                    int eq = line.indexOf('=');
                    String name = unquote(line.substring(2, eq));
                    category.properties.put(name, new Property(name, type, line.substring(eq + 1), null));
                }
            }
        }
    }

    public void save() {
        if (file == null) return;
        StringBuilder out = new StringBuilder("# Configuration file\n");
        for (ConfigCategory category : categories.values()) {
            out.append('\n');
            if (category.comment != null) out.append("# ").append(category.comment).append('\n');
            // Each category is written at top level under its full dotted name, whereas Forge
            // nests a child category inside its parent's block; load reads either form back to the
            // same dotted name.
            out.append(quote(category.name)).append(" {\n");
            for (Property p : category.properties.values()) {
                String range = p.min == null && p.max == null ? "" : " [range: " + p.min + " ~ " + p.max + "]";
                if (p.comment != null || !range.isEmpty()) out.append("    # ").append(p.comment == null ? "" : p.comment).append(range).append('\n');
                out.append("    ").append(p.type).append(':').append(quote(p.name));
                if (p.values != null) {
                    out.append(" <\n");
                    for (String v : p.values) out.append("        ").append(v).append('\n');
                    out.append("     >\n");
                } else {
                    out.append('=').append(p.value).append('\n');
                }
            }
            out.append("}\n");
        }
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException("Cannot write configuration " + file, e);
        }
    }

    private static String quote(String name) {
        return name.matches("[A-Za-z0-9_.\\-]+") ? name : '"' + name + '"';
    }

    private static String unquote(String name) {
        return name.length() > 1 && name.startsWith("\"") && name.endsWith("\"") ? name.substring(1, name.length() - 1) : name;
    }

    private ConfigCategory category(String name) {
        return categories.computeIfAbsent(name, ConfigCategory::new);
    }

    public ConfigCategory getCategory(String category) {
        return category(category);
    }

    public void setCategoryComment(String category, String comment) {
        category(category).comment = comment;
    }

    public boolean hasKey(String category, String key) {
        ConfigCategory c = categories.get(category);
        return c != null && c.properties.containsKey(key);
    }

    private Property get(String category, String key, Property.Type type, String value, String[] values, String comment) {
        ConfigCategory c = category(category);
        Property p = c.properties.get(key);
        // An existing property of another type, or a single value where a list is asked for (or
        // the reverse), is replaced here by the default, so the value read from the file is
        // dropped; Forge keeps the stored property and rebuilds it only when it has no type.
        if (p == null || p.type != type || (p.values == null) != (values == null)) {
            p = new Property(key, type, value, values);
            c.properties.put(key, p);
        }
        // A null comment leaves the old comment in place, whereas Forge sets the comment on every
        // call, null included.
        if (comment != null) p.comment = comment;
        return p;
    }

    public Property get(String category, String key, boolean defaultValue) {
        return get(category, key, defaultValue, null);
    }

    public Property get(String category, String key, boolean defaultValue, String comment) {
        return get(category, key, Property.Type.B, Boolean.toString(defaultValue), null, comment);
    }

    public Property get(String category, String key, int defaultValue) {
        return get(category, key, defaultValue, null);
    }

    public Property get(String category, String key, int defaultValue, String comment) {
        return get(category, key, Property.Type.I, Integer.toString(defaultValue), null, comment);
    }

    public Property get(String category, String key, int defaultValue, String comment, int min, int max) {
        return get(category, key, defaultValue, comment).setMinValue(min).setMaxValue(max);
    }

    public Property get(String category, String key, double defaultValue) {
        return get(category, key, defaultValue, null);
    }

    public Property get(String category, String key, double defaultValue, String comment) {
        return get(category, key, Property.Type.D, Double.toString(defaultValue), null, comment);
    }

    public Property get(String category, String key, double defaultValue, String comment, double min, double max) {
        return get(category, key, defaultValue, comment).setMinValue(min).setMaxValue(max);
    }

    public Property get(String category, String key, String defaultValue, String comment) {
        return get(category, key, Property.Type.S, defaultValue, null, comment);
    }

    public Property get(String category, String key, String[] defaultValues) {
        return get(category, key, defaultValues, null);
    }

    public Property get(String category, String key, String[] defaultValues, String comment) {
        return get(category, key, Property.Type.S, "", defaultValues.clone(), comment);
    }

    public int getInt(String name, String category, int defaultValue, int min, int max, String comment) {
        int value = get(category, name, defaultValue, comment, min, max).getInt(defaultValue);
        return value < min ? min : Math.min(value, max);
    }

    public float getFloat(String name, String category, float defaultValue, float min, float max, String comment) {
        Property p = get(category, name, Float.toString(defaultValue), comment).setMinValue(min).setMaxValue(max);
        float value;
        try {
            value = Float.parseFloat(p.getString());
        } catch (RuntimeException e) {
            return defaultValue;
        }
        return value < min ? min : Math.min(value, max);
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        return get(category, name, defaultValue, comment).getBoolean(defaultValue);
    }

    public String getString(String name, String category, String defaultValue, String comment) {
        return get(category, name, defaultValue, comment).getString();
    }

    /** The valid values are listed beside the property in the file; the value itself is returned as written. */
    public String getString(String name, String category, String defaultValue, String comment, String[] validValues) {
        return getString(name, category, defaultValue, comment + " [valid: " + String.join(", ", validValues) + "]");
    }
}
