/*
 * Runs the mod's grenade and explosion entities in the test world, ticks it, then reads blocks,
 * entities and health to check the results. The grenade test throws one from the player's hand and
 * counts air blocks in a box ahead of the player. The other two tests share primeAt, which builds
 * a stone cube with a cow beside it and primes an explosion entity with a given spec. One primes a
 * conventional blast and checks that it waits for its fuse, breaks the cube and hurts the cow. The
 * other primes a vnt spec and checks that it breaks blocks but leaves the cow unhurt and drops no
 * items.
 */
package com.selnera.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.entity.explosion.EntityExplosionHbm;
import com.selnera.entity.explosion.HbmExplosionSpec;
import com.selnera.entity.explosion.ModExplosionEntities;
import com.selnera.entity.grenade.EntityGrenadeHbm;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Thrown grenades and primed explosions in the host's world. */
class ExplosionTest {

    @Test
    void thrownGrenadeExplodesWhereItLands() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        ServerLevel level = player.serverLevel();
        BlockPos p = MachineTestWorld.area();
        // Yaw -90 faces the player toward +X, so the throw heads east, into the box counted below.
        player.moveTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, -90f, 0f);
        // Two grenades are held so that one left after the throw shows that use spent exactly one.
        ItemStack grenades = MachineTestWorld.stack("grenade_generic").copyWithCount(2);
        player.setItemInHand(InteractionHand.MAIN_HAND, grenades);
        grenades.getItem().use(level, player, InteractionHand.MAIN_HAND);
        assertEquals(1, grenades.getCount());
        AABB around = new AABB(p).inflate(40);
        assertEquals(1, level.getEntitiesOfClass(EntityGrenadeHbm.class, around).size());

        MachineTestWorld.tick(40);
        player.setHealth(player.getMaxHealth());
        assertTrue(level.getEntitiesOfClass(EntityGrenadeHbm.class, around).isEmpty());
        int air = 0;
        // The box runs 4 to 30 blocks east, 1 to 6 below and 6 either side: 27 × 6 × 13 = 2106
        // positions, of which more than 10 must be air after the blast.
        for (BlockPos b : BlockPos.betweenClosed(p.offset(4, -6, -6), p.offset(30, -1, 6))) {
            if (level.getBlockState(b).isAir()) air++;
        }
        assertTrue(air > 10, "blocks blasted " + air);
    }

    /** A stone cube around the centre and a cow beside it, then the primed explosion after its fuse. */
    private static Cow primeAt(ServerLevel level, BlockPos c, HbmExplosionSpec spec) {
        // A 3 × 3 × 3 stone cube from c up to c + 2 in height, whose middle block is c.above().
        for (BlockPos b : BlockPos.betweenClosed(c.offset(-1, 0, -1), c.offset(1, 2, 1))) {
            level.setBlockAndUpdate(b, Blocks.STONE.defaultBlockState());
        }
        Cow cow = EntityType.COW.create(level);
        // The cow stands at x + 3.5, two blocks past the cube's east edge at x + 1.
        cow.moveTo(c.getX() + 3.5, c.getY(), c.getZ() + 0.5);
        level.addFreshEntity(cow);
        // Primed at the centre of the cube's middle block, with 5 as the fuse that the tick counts
        // below bear out.
        EntityExplosionHbm.prime(level, ModExplosionEntities.EXPLOSION_HBM.get(), Vec3.atCenterOf(c.above()), spec, 5);
        return cow;
    }

    @Test
    void primedExplosionWaitsForItsFuseThenBreaksBlocksAndHurts() throws Exception {
        ServerLevel level = MachineTestWorld.level();
        BlockPos c = MachineTestWorld.area();
        Cow cow = primeAt(level, c, HbmExplosionSpec.conventional(6));
        // After 4 ticks the middle block is still stone, so the blast has not gone off yet.
        MachineTestWorld.tick(4);
        assertTrue(level.getBlockState(c.above()).is(Blocks.STONE));
        // The fifth tick sets it off, clearing the middle block and the one below it.
        MachineTestWorld.tick(1);
        assertTrue(level.getBlockState(c.above()).isAir());
        assertTrue(level.getBlockState(c).isAir());
        // The cow counts as hit if it lost health or was removed.
        assertTrue(cow.getHealth() < cow.getMaxHealth() || cow.isRemoved());
        // Once it has gone off, no explosion entity remains near the cube.
        assertTrue(level.getEntitiesOfClass(EntityExplosionHbm.class, new AABB(c).inflate(4)).isEmpty());
        cow.discard();
    }

    @Test
    void minerChargeSpecBreaksWithoutDropsAndSparesEntities() throws Exception {
        ServerLevel level = MachineTestWorld.level();
        BlockPos c = MachineTestWorld.area();
        // With vnt(6, true, true) the middle block is cleared by tick 5, while the cow keeps full
        // health and no item entities appear within 8 blocks.
        Cow cow = primeAt(level, c, HbmExplosionSpec.vnt(6, true, true));
        MachineTestWorld.tick(5);
        assertTrue(level.getBlockState(c.above()).isAir());
        assertEquals(cow.getMaxHealth(), cow.getHealth());
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(c).inflate(8)).isEmpty());
        cow.discard();
    }
}
