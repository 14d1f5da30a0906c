// Stand-in for the game's IntegerProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IntegerProperty extends Property<Integer> {
    private final List<Integer> values = new ArrayList<>();
    private final int min;
    private final int max;

    /**
     * Takes any range; the game rejects a negative min or a max not above min.
     */
    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        this.min = min;
        this.max = max;
        for (int i = min; i <= max; i++) values.add(i);
    }

    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }

    @Override
    public Collection<Integer> getPossibleValues() { return values; }

    @Override
    public String getName(Integer value) { return value.toString(); }
}
