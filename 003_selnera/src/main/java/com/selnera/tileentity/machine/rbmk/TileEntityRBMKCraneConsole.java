/*
 * Drives an RBMK crane console that stores a target grid centre and how far the crane may travel
 * in each horizontal direction, and that moves the crane from player input. processInput stores
 * key flags and tilt for a single tick. onServerTick copies those flags into the crane's movement
 * flags only when a 20-tick cooldown allows it, moves the crane by SPEED for each active flag,
 * clears the input, clamps the position to the measured spans and marks the column under the
 * crane. setTarget measures the spans by probing for empty blocks at girder height, and the layout
 * and crane position are saved by name.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class TileEntityRBMKCraneConsole extends TileEntityRBMKSlottedBase {
    private static final double SPEED = 0.05;
    /**
     * A latched movement flag stays active for the whole cooldown, and 20 ticks × 0.05 moves the
     * crane exactly one block per latch.
     */
    private static final short COOL_DOWN = 20;

    public int centerX, centerY, centerZ;
    public int spanF, spanB, spanL, spanR;
    public int height;

    public boolean setUpCrane = false;
    public int craneRotationOffset = 0;

    public double lastTiltFront, lastTiltLeft;
    public double tiltFront, tiltLeft;
    public double lastPosFront, lastPosLeft;
    public double posFront, posLeft;

    private boolean goesDown = false;
    public double lastProgress = 1;
    public double progress = 1;

    private boolean hasLoaded = false;
    public double loadedHeat = 20;
    public double loadedEnrichment = 20;

    private boolean up, down, left, right;
    private boolean craneLeft, craneRight, craneUp, craneDown;
    private short ticksSince = 0;

    public TileEntityRBMKCraneConsole(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRbmkPanels.RBMK_CRANE_CONSOLE_BE.get(), pos, state);
    }

    public TileEntityRBMKCraneConsole(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(1, type, pos, state);
    }

    @Override
    public String getName() {
        return "container.rbmkCraneConsole";
    }

    @Override
    public RBMKColumn.ColumnType getConsoleType() {
        return RBMKColumn.ColumnType.BLANK;
    }

    /**
     * This has a side effect: each call counts the tick, so it must be called exactly once per
     * server tick.
     */
    private boolean isCooledDown() {
        if (ticksSince < COOL_DOWN) {
            ticksSince++;
            return false;
        }
        return true;
    }

    @Override
    protected void onServerTick() {
        final Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;
        this.lastTiltFront = this.tiltFront;
        this.lastTiltLeft = this.tiltLeft;
        this.lastPosFront = this.posFront;
        this.lastPosLeft = this.posLeft;
        this.lastProgress = this.progress;
        // Progress moves by 0.04 per tick, so a full descent or return takes about 25 ticks.
        // Reaching 0 ends the descent, and progress then climbs back to 1.
        if (this.goesDown) {
            if (this.progress > 0) {
                this.progress -= 0.04D;
            } else {
                this.progress = 0;
                this.goesDown = false;
            }
        } else if (this.progress != 1) {
            this.progress += 0.04D;
            if (this.progress > 1) {
                this.progress = 1;
            }
        }
        // New input is latched only after the cooldown. Any change in the keys, or continued
        // motion, resets ticksSince to 1, which holds the new flags for the next 19 ticks. An idle
        // crane with unchanged keys keeps ticksSince at 20 and latches on every tick.
        if (this.isCooledDown()) {
            if (
                this.craneUp != this.up ||
                this.craneDown != this.down ||
                this.craneLeft != this.left ||
                this.craneRight != this.right
            ) {
                this.ticksSince = 1;
            } else if (this.craneUp || this.craneDown || this.craneLeft || this.craneRight) {
                this.ticksSince = 1;
            }
            this.craneUp = this.up;
            this.craneDown = this.down;
            this.craneLeft = this.left;
            this.craneRight = this.right;
        }
        if (this.craneUp) this.posFront += SPEED;
        if (this.craneDown) this.posFront -= SPEED;
        if (this.craneLeft) this.posLeft += SPEED;
        if (this.craneRight) this.posLeft -= SPEED;
        // Input flags last for one tick, so the client must resend held keys every tick.
        this.up = false;
        this.down = false;
        this.left = false;
        this.right = false;
        // posFront is clamped to [-spanB, spanF] and posLeft to [-spanR, spanL].
        this.posFront = Math.max(-this.spanB, Math.min(this.posFront, this.spanF));
        this.posLeft = Math.max(-this.spanR, Math.min(this.posLeft, this.spanL));

        // Every tick, the column under the crane gets craneIndicator 10.
        TileEntityRBMKBase base = this.getBaseAtPos();
        if (base != null) base.craneIndicator = 10;
    }

    /**
     * Opposite keys cancel each other. Tilt is set to ±30 only when exactly one key of a pair is
     * pressed, and it returns to 0 otherwise.
     */
    public void processInput(boolean up, boolean down, boolean left, boolean right) {
        this.up = up;
        this.down = down;
        this.left = left;
        this.right = right;
        if (this.up == this.down) {
            this.up = false;
            this.down = false;
            this.tiltFront = 0.0D;
        } else {
            this.tiltFront = this.up ? 30.0D : -30.0D;
        }
        if (this.left == this.right) {
            this.left = false;
            this.right = false;
            this.tiltLeft = 0.0D;
        } else {
            this.tiltLeft = this.left ? 30.0D : -30.0D;
        }
    }

    public boolean hasItemLoaded() {
        return !this.getInventory().getStackInSlot(0).isEmpty();
    }

    public boolean isCraneLoading() {
        return this.progress != 1.0;
    }

    public TileEntityRBMKBase getBaseAtPos() {
        Direction dir = this.getBlockState().getValue(BlockMachineBase.FACING);
        Direction left = dir.getCounterClockWise();

        // The crane offset moves against the facing and against its counter-clockwise side, and
        // floor(+0.5) rounds to the nearest block. Example: facing north (left is west), posFront
        // 2.3 and posLeft 0.6 give z = centerZ+2 and x = centerX+1.
        int x = (int) Math.floor(centerX - dir.getStepX() * this.posFront - left.getStepX() * this.posLeft + 0.5);
        int y = centerY - 1;
        int z = (int) Math.floor(centerZ - dir.getStepZ() * this.posFront - left.getStepZ() * this.posLeft + 0.5);

        BlockEntity te = this.level.getBlockEntity(new BlockPos(x, y, z));
        return te instanceof TileEntityRBMKBase base ? base : null;
    }

    public void setTarget(int x, int y, int z) {
        this.centerX = x;
        // Centre is one above the column top, so getBaseAtPos looks at y plus column height, and
        // the girder probe runs 6 blocks above the centre.
        this.centerY = y + RBMKDials.getColumnHeight(this.level) + 1;
        this.centerZ = z;
        final int girderY = this.centerY + 6;

        // Spans are measured on the side opposite the facing, then after each clockwise turn:
        // right, back, left. The chained assignments to dir make this order matter. The directions
        // match the ones getBaseAtPos moves along, so the clamp keeps the crane inside the
        // measured room.
        Direction dir = this.getBlockState().getValue(BlockMachineBase.FACING).getOpposite();
        this.spanF = this.findRoomExtent(x, girderY, z, dir, 16);
        this.spanR = this.findRoomExtent(x, girderY, z, dir = dir.getClockWise(), 16);
        this.spanB = this.findRoomExtent(x, girderY, z, dir = dir.getClockWise(), 16);
        this.spanL = this.findRoomExtent(x, girderY, z, dir = dir.getClockWise(), 16);

        this.height = 7;
        this.setUpCrane = true;

        this.setChanged();
    }

    /**
     * Counts consecutive empty blocks outward, up to max. Example: distances 1 to 3 empty and 4
     * solid return 3, and 16 empty blocks return 16.
     */
    private int findRoomExtent(int x, int y, int z, Direction dir, int max) {
        for (int i = 1; i <= max; i++) {
            if (!this.level.isEmptyBlock(new BlockPos(x + dir.getStepX() * i, y, z + dir.getStepZ() * i))) {
                return i - 1;
            }
        }
        return max;
    }

    public void cycleCraneRotation() {
        // Cycles the offset through 0, 90, 180 and 270 degrees.
        this.craneRotationOffset = (this.craneRotationOffset + 90) % 360;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Only the layout and position persist. Progress, tilt, input flags and the cooldown start
        // from their initial values after a load.
        tag.putBoolean("crane", setUpCrane);
        tag.putInt("craneRotationOffset", craneRotationOffset);
        tag.putInt("centerX", centerX);
        tag.putInt("centerY", centerY);
        tag.putInt("centerZ", centerZ);
        tag.putInt("spanF", spanF);
        tag.putInt("spanB", spanB);
        tag.putInt("spanL", spanL);
        tag.putInt("spanR", spanR);
        tag.putInt("height", height);
        tag.putDouble("posFront", posFront);
        tag.putDouble("posLeft", posLeft);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.setUpCrane = tag.getBoolean("crane");
        this.craneRotationOffset = tag.getInt("craneRotationOffset");
        this.centerX = tag.getInt("centerX");
        this.centerY = tag.getInt("centerY");
        this.centerZ = tag.getInt("centerZ");
        this.spanF = tag.getInt("spanF");
        this.spanB = tag.getInt("spanB");
        this.spanL = tag.getInt("spanL");
        this.spanR = tag.getInt("spanR");
        this.height = tag.getInt("height");
        this.posFront = tag.getDouble("posFront");
        this.posLeft = tag.getDouble("posLeft");
    }

    /**
     * The render box is the console's own single block.
     */
    public AABB getRenderBoundingBox() {
        return new AABB(this.worldPosition);
    }
}
