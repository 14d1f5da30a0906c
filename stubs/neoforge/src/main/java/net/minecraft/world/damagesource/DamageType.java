// Stand-in for the game's DamageType.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
    public DamageType(String msgId) {
        this(msgId, 0.1F);
    }
}
