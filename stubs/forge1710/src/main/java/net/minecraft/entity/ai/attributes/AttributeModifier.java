// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private final double amount;
    private final int operation;
    private final UUID id;
    private final String name;
    private boolean isSaved = true;

    public AttributeModifier(String name, double amount, int operation) { this(UUID.randomUUID(), name, amount, operation); }
    public AttributeModifier(UUID id, String name, double amount, int operation) {
        this.id = id; this.name = name; this.amount = amount; this.operation = operation;
        // Only the operation is checked here, while the game class also rejects an empty name.
        if (operation < 0 || operation > 2) throw new IllegalArgumentException("Invalid operation");
    }

    public UUID func_111167_a() { return id; }
    public String func_111166_b() { return name; }
    public int func_111169_c() { return operation; }
    public double func_111164_d() { return amount; }
    public AttributeModifier func_111168_a(boolean saved) { isSaved = saved; return this; }

    public boolean equals(Object o) { return o instanceof AttributeModifier && id.equals(((AttributeModifier) o).id); }
    public int hashCode() { return id.hashCode(); }
}
