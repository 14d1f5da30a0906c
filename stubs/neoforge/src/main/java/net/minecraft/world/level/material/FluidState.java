// Stand-in for the game's FluidState: a fluid with property values (level, falling).
package net.minecraft.world.level.material;

import java.util.Map;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid fluid, Map<Property<?>, Comparable<?>> values, StateDefinition<Fluid, FluidState> definition) {
        super(fluid, values, definition);
    }

    public Fluid getType() { return owner; }

    public boolean isEmpty() { return owner.isEmpty(); }

    public boolean isSource() { return owner.isSource(this); }

    public int getAmount() { return owner.getAmount(this); }

    public boolean is(TagKey<Fluid> tag) { return owner.is(tag); }

    public BlockState createLegacyBlock() { return owner.createLegacyBlock(this); }

    @Override
    public String toString() { return "Fluid{" + owner + "}" + valuesString(); }
}
