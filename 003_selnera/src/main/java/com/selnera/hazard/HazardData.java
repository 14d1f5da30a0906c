package com.selnera.hazard;

import com.selnera.hazard.type.IHazardType;

import java.util.ArrayList;
import java.util.List;

/** The hazards one item carries, in the order they were added. */
public class HazardData {

    public final List<HazardEntry> entries = new ArrayList<>();

    public void addEntry(IHazardType type, double level) {
        entries.add(new HazardEntry(type, level));
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }
}
