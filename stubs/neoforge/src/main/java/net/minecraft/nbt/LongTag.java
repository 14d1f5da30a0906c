// Stand-in for the game's LongTag.
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    /**
     * Always builds a new tag here; the game's valueOf reuses cached tags for values from -128 to
     * 1024.
     */
    public static LongTag valueOf(long data) { return new LongTag(data); }

    @Override
    public byte getId() { return TAG_LONG; }

    @Override
    public Number getAsNumber() { return data; }

    @Override
    public String toString() { return data + "L"; }
}
