// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.boss;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.IEntityMultiPart;
import net.minecraft.entity.monster.IMob;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public class EntityDragon extends EntityLiving implements IBossDisplayData, IEntityMultiPart, IMob {
    public EntityDragonPart[] field_70977_g;

    public EntityDragon(World world) {
        super(world);
        // The game dragon has seven parts, adding three tail parts and two wing parts, while this
        // stub has only these two.
        field_70977_g = new EntityDragonPart[] { new EntityDragonPart(this, "head", 6.0F, 6.0F), new EntityDragonPart(this, "body", 8.0F, 8.0F) };
        func_70105_a(16.0F, 8.0F);
        field_70178_ae = true;
    }

    public World func_82194_d() { return field_70170_p; }
    public boolean func_70965_a(EntityDragonPart part, DamageSource source, float amount) { return func_70097_a(source, amount); }
    public net.minecraft.entity.Entity[] func_70021_al() { return field_70977_g; }
}
