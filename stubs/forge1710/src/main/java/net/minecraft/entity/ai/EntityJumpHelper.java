// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLiving;

public class EntityJumpHelper {
    private final EntityLiving entity;
    private boolean isJumping;

    public EntityJumpHelper(EntityLiving entity) { this.entity = entity; }

    public void func_75660_a() { isJumping = true; }
    public void func_75661_b() { entity.func_70637_d(isJumping); isJumping = false; }
}
