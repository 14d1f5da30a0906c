/*
 * Holds one machine's fixed settings as an immutable value: identifiers, energy and progress
 * limits, slot layout, an output resolver code and an optional recipe family. Both constructors
 * end in the fourteen-argument one, which clamps the numeric limits and copies the slot arrays.
 * The getters only read. slotCount derives an inventory size from the highest index across the
 * battery, input, output and storage slots, so callers can size storage without knowing which
 * group holds the largest index.
 */
package com.selnera.tileentity.machine.p10;

import com.selnera.recipe.RecipeFamily;

/**
 * P10 機械的靜態 spec 紀錄。
 *
 * <ul>
 *   <li>{@link #capacity} / {@link #maxReceive} / {@link #consumption} — 儲能與耗能常數，負值收斂為 0</li>
 *   <li>{@link #maxProgress} — 進度門檻，負值收斂為 0</li>
 *   <li>{@link #batterySlot} — 電池欄位槽位；-1 表示無電池欄位</li>
 *   <li>{@link #inputSlots} / {@link #outputSlots} / {@link #storageSlots} — 槽位分類（建構與讀取皆複製陣列）</li>
 *   <li>{@link #resolver} — 產出結算模式</li>
 *   <li>{@link #family} — 物品配方族；可為 null</li>
 *   <li>{@link #gapNote} — 未移植的 GUI/行為缺口備註</li>
 * </ul>
 */
public final class MachineP10Spec {
    /** 產出結算模式：標量進度。*/
    public static final int RESOLVE_SMELTING = 0;
    /** 產出結算模式：無實際產物。*/
    public static final int RESOLVE_NONE = 1;
    /** 產出結算模式：依 {@link #family} 走物品配方。*/
    public static final int RESOLVE_RECIPE = 2;

    private final String id;
    private final String upstreamClass;
    private final String upstreamFile;
    private final long capacity;
    private final long maxReceive;
    private final int consumption;
    private final int maxProgress;
    /**
     * Kept exactly as passed, so -1 survives here; slotCount treats it as one more candidate index
     * like any other.
     */
    private final int batterySlot;
    private final int[] inputSlots;
    private final int[] outputSlots;
    private final int[] storageSlots;
    /**
     * Not checked against the three RESOLVE_ constants; any int is stored and returned as is.
     */
    private final int resolver;
    private final RecipeFamily family;
    private final String gapNote;

    /**
     * Delegates with a null family, so specs built through this form return null from family()
     * whatever their resolver value.
     */
    public MachineP10Spec(String id,
                           String upstreamClass,
                           String upstreamFile,
                           long capacity,
                           long maxReceive,
                           int consumption,
                           int maxProgress,
                           int batterySlot,
                           int[] inputSlots,
                           int[] outputSlots,
                           int[] storageSlots,
                           int resolver,
                           String gapNote) {
        this(id, upstreamClass, upstreamFile, capacity, maxReceive, consumption, maxProgress,
                batterySlot, inputSlots, outputSlots, storageSlots, resolver, null, gapNote);
    }

    public MachineP10Spec(String id,
                           String upstreamClass,
                           String upstreamFile,
                           long capacity,
                           long maxReceive,
                           int consumption,
                           int maxProgress,
                           int batterySlot,
                           int[] inputSlots,
                           int[] outputSlots,
                           int[] storageSlots,
                           int resolver,
                           RecipeFamily family,
                           String gapNote) {
        this.id = id;
        this.upstreamClass = upstreamClass;
        this.upstreamFile = upstreamFile;
        // Clamping turns, for example, a capacity of -500 into 0 while 50_000 passes unchanged;
        // the same holds for the next three limits.
        this.capacity = Math.max(0L, capacity);
        this.maxReceive = Math.max(0L, maxReceive);
        this.consumption = Math.max(0, consumption);
        this.maxProgress = Math.max(0, maxProgress);
        this.batterySlot = batterySlot;
        // Each array must be non-null, since clone() on null throws NullPointerException; copying
        // means later writes to the caller's array leave this spec unchanged.
        this.inputSlots = inputSlots.clone();
        this.outputSlots = outputSlots.clone();
        this.storageSlots = storageSlots.clone();
        this.resolver = resolver;
        this.family = family;
        this.gapNote = gapNote;
    }

    public String id() {
        return id;
    }

    public String upstreamClass() {
        return upstreamClass;
    }

    public String upstreamFile() {
        return upstreamFile;
    }

    public long capacity() {
        return capacity;
    }

    public long maxReceive() {
        return maxReceive;
    }

    public int consumption() {
        return consumption;
    }

    public int maxProgress() {
        return maxProgress;
    }

    public int batterySlot() {
        return batterySlot;
    }

    /**
     * Every call allocates a fresh copy, so a caller may sort or overwrite the result without
     * affecting the spec or other callers.
     */
    public int[] inputSlots() {
        return inputSlots.clone();
    }

    public int[] outputSlots() {
        return outputSlots.clone();
    }

    public int[] storageSlots() {
        return storageSlots.clone();
    }

    public int resolver() {
        return resolver;
    }

    /** 物品配方族；未指定時為 null。*/
    public RecipeFamily family() {
        return family;
    }

    public String gapNote() {
        return gapNote;
    }

    /** 最大槽位索引 +1，至少為 1。 */
    public int slotCount() {
        // Seeding with batterySlot lets a battery slot raise the count even when its index is
        // above every other slot.
        int max = batterySlot;
        for (int s : inputSlots) {
            max = Math.max(max, s);
        }
        for (int s : outputSlots) {
            max = Math.max(max, s);
        }
        for (int s : storageSlots) {
            max = Math.max(max, s);
        }
        // Worked case: battery 2, input {0}, output {1} gives max 2 and a count of 3; battery -1
        // with all three arrays empty leaves max -1, so max+1 is 0 and the floor lifts it to 1.
        return Math.max(1, max + 1);
    }
}
