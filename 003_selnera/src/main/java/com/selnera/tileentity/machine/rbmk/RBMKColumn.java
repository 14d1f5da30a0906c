package com.selnera.tileentity.machine.rbmk;

/**
 * One column as the console sees it: its kind and the values shared by every column.
 */
public class RBMKColumn {

    /**
     * The kind of a column; offset is the u of its cell sprite in the console texture.
     */
    public enum ColumnType {
        BLANK(0), FUEL(10), CONTROL(20), CONTROL_AUTO(30), BOILER(40), MODERATOR(50), ABSORBER(60),
        REFLECTOR(70), OUTGASSER(80), STORAGE(90), COOLER(100), HEATEX(110);

        public final int offset;

        ColumnType(int offset) {
            this.offset = offset;
        }
    }

    public ColumnType type = ColumnType.BLANK;
    public double heat;
    public double maxHeat;
    public boolean moderated;
    public int reasimWater;
    public int reasimSteam;
    public int indicator;

    public ColumnType getType() {
        return type;
    }
}
