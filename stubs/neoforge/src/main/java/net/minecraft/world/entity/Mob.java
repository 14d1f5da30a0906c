// Stand-in for the game's Mob (no AI): on the server it falls and moves by its motion and steps on the block it stands on.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** The living tick, then one step of its motion under gravity, landing on the first solid block below (full cubes, no walls). */
    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide || isRemoved()) return;
        Vec3 v = getDeltaMovement().add(0.0, -0.08, 0.0);
        Vec3 to = position().add(v);
        for (int y = Mth.ceil(getY()) - 1; y >= Mth.floor(to.y); y--) {
            BlockPos under = BlockPos.containing(to.x, y, to.z);
            BlockState state = level().getBlockState(under);
            if (state.isSolid()) {
                setPos(to.x, y + 1, to.z);
                setDeltaMovement(v.x * 0.546, 0.0, v.z * 0.546);
                if (!isShiftKeyDown()) state.getBlock().stepOn(level(), under, state, this);
                return;
            }
        }
        setPos(to);
        setDeltaMovement(v.x * 0.91, v.y * 0.98, v.z * 0.91);
    }
}
