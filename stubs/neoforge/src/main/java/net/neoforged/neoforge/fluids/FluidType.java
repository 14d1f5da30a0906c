// Stand-in for NeoForge's FluidType (the fluid's properties).
package net.neoforged.neoforge.fluids;

/**
 * Keeps the properties but offers none of NeoForge's getters, such as getDensity or getViscosity.
 */
public class FluidType {
    private final String descriptionId;
    private final int lightLevel;
    private final int density;
    private final int temperature;
    private final int viscosity;

    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
        this.lightLevel = properties.lightLevel;
        this.density = properties.density;
        this.temperature = properties.temperature;
        this.viscosity = properties.viscosity;
    }

    public static final class Properties {
        private String descriptionId = "fluid_type.unknown";
        private int lightLevel;
        private int density = 1000;
        private int temperature = 300;
        private int viscosity = 1000;

        private Properties() {
        }

        public static Properties create() { return new Properties(); }

        public Properties descriptionId(String id) {
            descriptionId = id;
            return this;
        }

        public Properties lightLevel(int v) {
            lightLevel = v;
            return this;
        }

        public Properties density(int v) {
            density = v;
            return this;
        }

        public Properties temperature(int v) {
            temperature = v;
            return this;
        }

        public Properties viscosity(int v) {
            viscosity = v;
            return this;
        }
    }
}
