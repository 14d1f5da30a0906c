package com.selnera.inventory.fluid;

import com.selnera.inventory.fluid.trait.FluidTrait;
import com.selnera.realsim.PhysicalRegistry;
import com.selnera.realsim.PhysicalState;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.util.StatCollector;

/** One registered fluid: its id, name, colour, temperature and traits. */
public class FluidType {

	private final int id;
	private final String name;
	private final int color;
	/** Temperature in °C. */
	public final int temperature;
	private final Map<Class<? extends FluidTrait>, FluidTrait> traits = new LinkedHashMap<Class<? extends FluidTrait>, FluidTrait>();

	FluidType(int id, String name, int color, int temperature, FluidTrait... traits) {
		this.id = id;
		this.name = name;
		this.color = color;
		this.temperature = temperature;
		for(FluidTrait trait : traits) this.traits.put(trait.getClass(), trait);
	}

	void addTrait(FluidTrait trait) { traits.put(trait.getClass(), trait); }

	public int getID() { return id; }
	/** The same as the id: the metadata of this fluid's icon. */
	public int ordinal() { return id; }
	public String getName() { return name; }
	public int getColor() { return color; }

	public String getConditionalName() { return "hbmfluid." + name.toLowerCase(Locale.US); }
	public String getLocalizedName() { return StatCollector.func_74838_a(getConditionalName()); }

	public boolean hasTrait(Class<? extends FluidTrait> type) { return traits.containsKey(type); }
	public <T extends FluidTrait> T getTrait(Class<T> type) { return type.cast(traits.get(type)); }

	public PhysicalState getPhysicalState() { return PhysicalRegistry.get(name); }

	/** Tooltip lines: the temperature, unless it is room temperature, then one line per trait. */
	public void addInfo(List<String> info) {
		if(temperature != 20) info.add("Temperature: " + temperature + " °C");
		for(FluidTrait trait : traits.values()) info.add(trait.info());
	}
}
