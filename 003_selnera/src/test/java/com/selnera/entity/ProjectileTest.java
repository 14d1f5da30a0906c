/*
 * Launches one bullet of the registered bullet type at a cow in the test world and runs ten ticks.
 * The test then checks that the bullet removed itself and that the cow lost health.
 */
package com.selnera.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.entity.projectile.EntityBulletHbm;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Projectile entities of the registered types flying in the host's world. */
class ProjectileTest {

    @Test
    void bulletFliesIntoItsTargetHurtsItAndIsGone() throws Exception {
        ServerLevel level = MachineTestWorld.level();
        BlockPos p = MachineTestWorld.area();
        Cow cow = EntityType.COW.create(level);
        // The cow stands 8 blocks east of the bullet's start, in the same row.
        cow.moveTo(p.getX() + 8.5, p.getY(), p.getZ() + 0.5);
        level.addFreshEntity(cow);
        EntityBulletHbm bullet = ModEntities.BULLET_HBM.get().create(level);
        bullet.setPos(p.getX() + 0.5, p.getY() + 0.7, p.getZ() + 0.5);
        // Launched along +X with a null owner, straight toward the cow.
        bullet.launch(null, new Vec3(1, 0, 0), 2f, 4f, false);
        level.addFreshEntity(bullet);

        // Ten ticks must cover the 8 blocks, the hit and the bullet's removal.
        MachineTestWorld.tick(10);
        assertTrue(bullet.isRemoved());
        assertTrue(cow.getHealth() < cow.getMaxHealth());
        cow.discard();
    }
}
