/*
 * Exercises the mod's explosive blocks in the shared test world reached through MachineTestWorld's
 * static helpers. Each test places a charge or mine and sets it off the way play would: flint and
 * steel, an empty-hand click, a step, or standing on it. It then advances server ticks and checks
 * which blocks turned to air, which EntityExplosionHbm entities exist and whose health dropped.
 * Fuse lengths come from BombSpecs, so the timing checks follow the configured spec rather than
 * fixed numbers.
 */
package com.selnera.blocks.bomb;

import static com.selnera.blocks.MachineTestWorld.area;
import static com.selnera.blocks.MachineTestWorld.console;
import static com.selnera.blocks.MachineTestWorld.level;
import static com.selnera.blocks.MachineTestWorld.place;
import static com.selnera.blocks.MachineTestWorld.player;
import static com.selnera.blocks.MachineTestWorld.tick;
import static com.selnera.blocks.MachineTestWorld.topHit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.ModBlocks;
import com.selnera.entity.explosion.EntityExplosionHbm;
import com.selnera.tileentity.bomb.TileEntityFuseHbm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class BombBlockTest {

    @Test
    void flintLitChargeTurnsIntoAFuseThatBlastsTheBlocksAround() throws Exception {
        ServerLevel level = level();
        BlockPos pos = area().above(20);
        place(ModBlocks.tnt_ntm, pos, Direction.NORTH);
        // The stone three blocks east is the witness block: it must still stand right after
        // lighting and be gone once the fuse has run.
        level.setBlockAndUpdate(pos.east(3), Blocks.STONE.defaultBlockState());
        ServerPlayer player = player();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FLINT_AND_STEEL));

        // The click goes straight to the block state's useItemOn with a hit on the top face, as a
        // right-click with the item would. The hand is emptied at once so the flint and steel does
        // not stay with the player the other tests share.
        level.getBlockState(pos).useItemOn(player.getMainHandItem(), level, player, InteractionHand.MAIN_HAND, topHit(pos));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

        // Lighting replaces the charge with air and leaves exactly one explosion entity within one
        // block of where it stood, so the blast is deferred to that entity.
        assertTrue(level.getBlockState(pos).isAir());
        assertEquals(1, level.getEntitiesOfClass(EntityExplosionHbm.class, new AABB(pos).inflate(1)).size());
        assertFalse(level.getBlockState(pos.east(3)).isAir());
        // Ticking exactly the spec's fuse length for "tnt_ntm" is what lets the entity go off and
        // clear the stone.
        tick(BombSpecs.byId("tnt_ntm").fuseTicks());
        assertTrue(level.getBlockState(pos.east(3)).isAir());
    }

    @Test
    void clickArmsTheTimerOnceAndTheChargeGoesOffWhereItStands() throws Exception {
        ServerLevel level = level();
        BlockPos pos = area().above(20);
        // place returns the block's entity, here the fuse tile whose armed flag and remaining
        // ticks the test reads between clicks.
        TileEntityFuseHbm fuse = place(ModBlocks.charge_dynamite, pos, Direction.NORTH);
        // The stone under the charge is what must be destroyed, showing the charge blasts in
        // place.
        level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        int ticks = BombSpecs.byId("charge_dynamite").fuseTicks();

        level.getBlockState(pos).useWithoutItem(level, player(), topHit(pos));
        assertTrue(fuse.isArmed());
        // Integer halving: for a fuse of 81 ticks this runs 40 and leaves 41.
        tick(ticks / 2);
        // A second click does not restart the running fuse.
        level.getBlockState(pos).useWithoutItem(level, player(), topHit(pos));
        // With 80 fuse ticks, 40 have run and 40 must remain; a restarted fuse would report 80
        // here.
        assertEquals(ticks - ticks / 2, fuse.fuseRemaining());

        // Running exactly the remaining ticks, 41 in the 81 example, must finish the fuse on the
        // last one.
        tick(ticks - ticks / 2);
        assertTrue(level.getBlockState(pos).isAir());
        assertTrue(level.getBlockState(pos.below()).isAir());
    }

    @Test
    void mineGoesOffUnderALivingStepButNotUnderAnItem() throws Exception {
        ServerLevel level = level();
        BlockPos pos = area().above(20);
        place(ModBlocks.mine_ap, pos, Direction.NORTH);
        // The state is kept so stepOn can be called on its block directly, without waiting for an
        // entity to land.
        BlockState mine = level.getBlockState(pos);

        ItemEntity item = new ItemEntity(level,
                pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, new ItemStack(Items.DIAMOND));
        // An item entity counts as a step here, and the mine must ignore it because the entity is
        // not living.
        mine.getBlock().stepOn(level, pos, mine, item);
        assertFalse(level.getBlockState(pos).isAir());

        // A cow dropped above it lands on it within the host's ticks.
        Cow cow = EntityType.COW.create(level);
        cow.moveTo(pos.getX() + 0.5, pos.getY() + 2, pos.getZ() + 0.5);
        level.addFreshEntity(cow);
        tick(10);

        // It goes off at once: the block is gone and no fuse entity is left behind.
        assertTrue(level.getBlockState(pos).isAir());
        // Unlike the lit TNT, nothing of the mine stays as an explosion entity within two blocks,
        // since it blew at once.
        assertTrue(level.getEntitiesOfClass(EntityExplosionHbm.class, new AABB(pos).inflate(2)).isEmpty());
        // The cow that set it off is caught in the blast.
        assertTrue(cow.getHealth() < cow.getMaxHealth(), "cow health " + cow.getHealth());
    }

    @Test
    void playerStandingOnAMineSetsItOffAndIsHurt() throws Exception {
        ServerPlayer player = player();
        // The player stands on the area itself, so the mine placed one block lower sits right
        // under its feet.
        BlockPos pos = area();
        Vec3 was = player.position();
        player.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);

        // The console places hbm:mine_he at y minus one and then runs one tick, so the step and
        // the blast happen inside that single tick.
        console("place hbm:mine_he " + pos.getX() + " " + (pos.getY() - 1) + " " + pos.getZ(), "tick 1");
        // Health is read before the heal below, so the damage taken from the blast is kept for the
        // check.
        float health = player.getHealth();
        // The shared player is healed and put back before the checks.
        player.setHealth(player.getMaxHealth());
        player.moveTo(was.x, was.y, was.z);

        assertTrue(level().getBlockState(pos.below()).isAir());
        // The health captured earlier must be below maximum, which shows the standing player was
        // hurt.
        assertTrue(health < player.getMaxHealth(), "player health " + health);
    }
}
