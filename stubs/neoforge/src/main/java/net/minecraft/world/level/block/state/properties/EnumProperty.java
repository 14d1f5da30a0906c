// Stand-in for the game's EnumProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
        super(name, clazz);
        // Unlike the game, repeated serialized names are not rejected.
        this.values = List.copyOf(values);
    }

    @Override
    public Collection<T> getPossibleValues() { return values; }

    @Override
    public String getName(T value) { return value.getSerializedName(); }
}
