package com.selnera.blocks.machine.storage;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesStorage;
import com.selnera.tileentity.machine.storage.TileEntityMassStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Mass storage tank. Right-click opens the GUI unless the shift key is held;
 * shift-clicks pass.
 *
 * <p>The tier blocks share this class; the {@link #capacity} field distinguishes
 * them and selects the block entity type when none is given.</p>
 */
public class BlockMassStorage extends BlockMachineBase {

    /**
     * Tier capacities. CAP_BASE has no case in createBlockEntity, so it and any other unlisted
     * value get the default MASS_STORAGE_BE type. The values must stay distinct, because duplicate
     * switch case labels will not compile.
     */
    public static final int CAP_BASE  = 1_000_000;
    public static final int CAP_WOOD  =     1_000;
    public static final int CAP_IRON  =    10_000;
    public static final int CAP_DESH  =   100_000;

    /**
     * May be null. In that case createBlockEntity picks the type from capacity.
     */
    private final BlockEntityType<?> beType;
    private final int capacity;

    public BlockMassStorage(BlockBehaviour.Properties properties,
                            BlockEntityType<?> beType,
                            int capacity) {
        super(properties);
        this.beType   = beType;
        // The capacity is passed to every block entity this block creates, so all tanks of one
        // block share the same limit.
        this.capacity = capacity;
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // Use the type given at construction; otherwise pick the registered type by capacity tier.
        BlockEntityType<?> bet = beType != null ? beType :
            switch (capacity) {
                // The case labels are compile-time constants. An argument that matches none of
                // them, for example 5_000, falls through to the default type.
                case CAP_WOOD -> com.selnera.blocks.machines.ModBlocksMachinesStorage.MASS_STORAGE_WOOD_BE.get();
                case CAP_IRON -> com.selnera.blocks.machines.ModBlocksMachinesStorage.MASS_STORAGE_IRON_BE.get();
                case CAP_DESH -> com.selnera.blocks.machines.ModBlocksMachinesStorage.MASS_STORAGE_DESH_BE.get();
                default       -> com.selnera.blocks.machines.ModBlocksMachinesStorage.MASS_STORAGE_BE.get();
            };
        // The type and the capacity are chosen independently. An explicit beType is paired with
        // whatever capacity was given.
        return new com.selnera.tileentity.machine.storage.TileEntityMassStorage(bet, pos, state, capacity);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state,
                                               Level level,
                                               BlockPos pos,
                                               Player player,
                                               BlockHitResult hitResult) {
        // Sneaking passes the click on; a plain click opens the GUI.
        if (player.isShiftKeyDown()) return InteractionResult.PASS;
        // A missing block entity, or one of another class, leaves the click unhandled rather than
        // failing.
        if (level.getBlockEntity(pos) instanceof TileEntityMassStorage mass) {
            // The block entity serves as its own menu provider. Only the server side actually
            // opens the menu, but both sides return SUCCESS so the click is consumed.
            player.openMenu(mass);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
