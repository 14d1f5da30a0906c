// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.common.config;

/** One typed value of a configuration file: B (boolean), I (int), D (double) or S (text), single or a list. */
public class Property {

    public enum Type { B, I, D, S }

    public final String name;
    public final Type type;
    public String comment;
    String min;
    String max;
    String value;
    String[] values;

    Property(String name, Type type, String value, String[] values) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.values = values;
    }

    public String getString() {
        return value;
    }

    public String[] getStringList() {
        return values == null ? new String[0] : values.clone();
    }

    public int getInt(int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public double getDouble(double fallback) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public boolean getBoolean(boolean fallback) {
        if ("true".equalsIgnoreCase(value)) return true;
        if ("false".equalsIgnoreCase(value)) return false;
        return fallback;
    }

    /** The bounds only annotate the property: they are written beside it in the file. */
    public Property setMinValue(int bound) {
        min = Integer.toString(bound);
        return this;
    }

    public Property setMaxValue(int bound) {
        max = Integer.toString(bound);
        return this;
    }

    public Property setMinValue(double bound) {
        min = Double.toString(bound);
        return this;
    }

    public Property setMaxValue(double bound) {
        max = Double.toString(bound);
        return this;
    }

    public void set(String text) {
        value = text;
    }

    public void set(int number) {
        set(Integer.toString(number));
    }

    public void set(double number) {
        set(Double.toString(number));
    }
}
