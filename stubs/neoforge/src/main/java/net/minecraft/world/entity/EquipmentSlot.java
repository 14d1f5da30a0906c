// Stand-in for the game's EquipmentSlot.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0, "mainhand"),
    OFFHAND(Type.HAND, 1, "offhand"),
    FEET(Type.HUMANOID_ARMOR, 0, "feet"),
    LEGS(Type.HUMANOID_ARMOR, 1, "legs"),
    CHEST(Type.HUMANOID_ARMOR, 2, "chest"),
    HEAD(Type.HUMANOID_ARMOR, 3, "head"),
    BODY(Type.ANIMAL_ARMOR, 0, "body");

    private final Type type;
    private final int index;
    private final String name;

    EquipmentSlot(Type type, int index, String name) {
        this.type = type;
        this.index = index;
        this.name = name;
    }

    public int getIndex() { return index; }

    public enum Type {
        HAND, HUMANOID_ARMOR, ANIMAL_ARMOR
    }
}
