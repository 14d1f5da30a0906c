// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class EntityDamageSourceIndirect extends EntityDamageSource {
    private Entity indirectEntity;

    public EntityDamageSourceIndirect(String type, Entity direct, Entity indirect) { super(type, direct); indirectEntity = indirect; }

    public Entity func_76364_f() { return field_76386_o; }
    public Entity func_76346_g() { return indirectEntity; }
}
