/*
 * Base for fluid container items; each stack's contents are stored as an HbmContainerState in
 * custom data under the fluid and amount keys. The mode sets the behaviour: only CANISTER,
 * GAS_CANISTER and TANK_V2 can be filled or drained, and allows uses HbmFluidContainerCatalog to
 * decide which fluids each takes. fill and drain follow the FluidAction convention, computing the
 * next state first and writing it only on execute. useOn tries a block's fluid handler first,
 * filling before emptying. It then falls back to picking up or placing a world fluid, and
 * otherwise passes.
 */
package com.selnera.items.fluid;

import com.selnera.fluids.HbmFluidData;
import com.selnera.fluids.HbmFluidDefinition;
import com.selnera.fluids.ModFluids;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidActionResult;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public abstract class HbmFluidContainerBaseItem extends Item {
    private final HbmFluidContainerMode mode;
    private final int capacity;
    private final boolean leadOnly;
    private final String fixedFluidKey;
    private final int fixedAmount;
    private final int chance;

    protected HbmFluidContainerBaseItem(Item.Properties properties, HbmFluidContainerMode mode, int capacity, boolean leadOnly, String fixedFluidKey, int fixedAmount, int chance) {
        super(properties);
        this.mode = mode;
        // A negative capacity or fixed amount becomes zero, and chance has a floor of 1.
        this.capacity = Math.max(0, capacity);
        this.leadOnly = leadOnly;
        this.fixedFluidKey = fixedFluidKey;
        this.fixedAmount = Math.max(0, fixedAmount);
        this.chance = Math.max(1, chance);
    }

    public HbmFluidContainerMode mode() {
        return mode;
    }

    /**
     * The stack argument is ignored, so every stack of this item has the constructor capacity.
     */
    public int capacity(ItemStack stack) {
        return capacity;
    }

    public boolean canReceive() {
        return mode == HbmFluidContainerMode.CANISTER || mode == HbmFluidContainerMode.GAS_CANISTER || mode == HbmFluidContainerMode.TANK_V2;
    }

    public boolean canExtract() {
        return canReceive();
    }

    public String fixedFluidKey() {
        return fixedFluidKey;
    }

    public int fixedAmount() {
        return fixedAmount;
    }

    public int chance() {
        return chance;
    }

    /**
     * Missing custom data, or data without a fluid key, reads as an empty container.
     */
    public HbmContainerState state(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return HbmContainerState.empty();
        }
        return HbmContainerState.deserialize(data.copyTag());
    }

    /**
     * Both keys are removed first so that an emptied container leaves no stale fluid or amount
     * behind. Other custom data keys are kept.
     */
    private void writeState(ItemStack stack, HbmContainerState next) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.remove(HbmContainerState.KEY_FLUID);
            tag.remove(HbmContainerState.KEY_AMOUNT);
            if (!next.isEmpty()) {
                tag.putString(HbmContainerState.KEY_FLUID, next.fluidKey());
                tag.putInt(HbmContainerState.KEY_AMOUNT, next.amount());
            }
        });
    }

    public FluidStack getContained(ItemStack stack) {
        HbmContainerState state = state(stack);
        if (state.isEmpty()) {
            return FluidStack.EMPTY;
        }
        // A stored key with no registered source fluid also yields FluidStack.EMPTY, even though
        // the state itself is not empty.
        Optional<Fluid> fluid = ModFluids.getSourceFluid(state.fluidKey());
        return fluid.map(value -> new FluidStack(value, state.amount())).orElse(FluidStack.EMPTY);
    }

    public boolean allows(ItemStack stack, FluidStack resource) {
        if (resource == null || resource.isEmpty()) {
            return false;
        }
        // The fluid must map back to a known key. For TANK_V2 the lead-only flag picks the lead or
        // the normal rule, and the fixed-content modes accept nothing.
        String key = registryKeyOf(resource);
        if (key == null || !HbmFluidContainerCatalog.exists(key)) {
            return false;
        }
        return switch (mode) {
            case CANISTER -> HbmFluidContainerCatalog.canisterAllowed(key);
            case GAS_CANISTER -> HbmFluidContainerCatalog.gasAllowed(key);
            case TANK_V2 -> {
                Optional<HbmFluidDefinition> def = HbmFluidContainerCatalog.definition(key);
                yield leadOnly
                        ? HbmFluidContainerCatalog.leadTankAllowed(def.orElse(null))
                        : HbmFluidContainerCatalog.normalTankAllowed(def.orElse(null));
            }
            case FIXED_FULL, INFINITE, BOTTLE_FIXED -> false;
        };
    }

    private static String registryKeyOf(FluidStack resource) {
        // Scans every fluid definition in turn and compares the resource's fluid by identity with
        // each definition's source fluid. Returns null when none matches.
        for (HbmFluidDefinition def : HbmFluidData.ALL) {
            Optional<Fluid> fluid = ModFluids.getSourceFluid(def.registryKey());
            if (fluid.isPresent() && resource.getFluid() == fluid.get()) {
                return def.registryKey();
            }
        }
        return null;
    }

    public int fill(ItemStack stack, FluidStack resource, IFluidHandler.FluidAction action) {
        if (!canReceive() || !allows(stack, resource)) {
            return 0;
        }
        HbmContainerState state = state(stack);
        // A simulated fill reports what would be accepted without writing the stack. For example,
        // a request of 500 into 800 of 1000 reports 200.
        HbmContainerState.FillResult result = state.fill(registryKeyOf(resource), resource.getAmount(), capacity);
        if (result.accepted() > 0 && action.execute()) {
            writeState(stack, result.next());
        }
        return result.accepted();
    }

    public FluidStack drain(ItemStack stack, FluidStack resource, IFluidHandler.FluidAction action) {
        if (!canExtract() || resource == null || resource.isEmpty()) {
            return FluidStack.EMPTY;
        }
        FluidStack contained = getContained(stack);
        // Drains only when the request names the same fluid and components as the contents; its
        // amount is then handed to the amount-based drain.
        if (contained.isEmpty() || !FluidStack.isSameFluidSameComponents(contained, resource)) {
            return FluidStack.EMPTY;
        }
        return drain(stack, resource.getAmount(), action);
    }

    public FluidStack drain(ItemStack stack, int maxDrain, IFluidHandler.FluidAction action) {
        if (!canExtract()) {
            return FluidStack.EMPTY;
        }
        HbmContainerState state = state(stack);
        HbmContainerState.DrainResult result = state.drain(maxDrain);
        if (result.drained() <= 0) {
            return FluidStack.EMPTY;
        }
        // Read before the write, which empties the stack when the drain takes the last of it.
        FluidStack drained = getContained(stack).copyWithAmount(result.drained());
        if (action.execute()) {
            writeState(stack, result.next());
        }
        return drained;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        ItemStack stack = context.getItemInHand();
        Player player = context.getPlayer();
        BlockPos pos = context.getClickedPos();
        Direction face = context.getClickedFace();
        InteractionHand hand = context.getHand();

        // The clicked face is passed so that block handlers which differ per side are queried for
        // that side.
        IFluidHandler beHandler = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, face);
        if (beHandler != null) {
            // Filling is tried before emptying, so a partly filled container used on a block that
            // offers fluid takes more rather than unloading.
            if (canReceive() && !isFull(stack)) {
                // FluidUtil works on the stack through its fluid handler capability and returns
                // the resulting container, which handOver gives to the player.
                FluidActionResult filled = FluidUtil.tryFillContainer(stack, beHandler, capacity, player, true);
                if (filled.isSuccess()) {
                    handOver(player, hand, stack, filled.getResult());
                    return InteractionResult.SUCCESS;
                }
            }
            if (canExtract() && !state(stack).isEmpty()) {
                // Emptying runs only when filling did not succeed, and its result replaces the
                // held stack directly.
                FluidActionResult emptied = FluidUtil.tryEmptyContainer(stack, beHandler, capacity, player, true);
                if (emptied.isSuccess()) {
                    player.setItemInHand(hand, emptied.getResult());
                    return InteractionResult.SUCCESS;
                }
            }
        }

        // World fluid is read at the clicked position itself, not at the neighbour on the clicked
        // face.
        FluidState fluidState = level.getFluidState(pos);
        if (!fluidState.isEmpty()) {
            // An empty container picks the fluid up, while a non-empty one tries to place its
            // contents there instead.
            if (state(stack).isEmpty() && canReceive()) {
                FluidActionResult picked = FluidUtil.tryPickUpFluid(stack, player, level, pos, face);
                if (picked.isSuccess()) {
                    handOver(player, hand, stack, picked.getResult());
                    return InteractionResult.SUCCESS;
                }
            } else if (!state(stack).isEmpty() && canExtract()) {
                FluidStack contained = getContained(stack);
                if (!contained.isEmpty()) {
                    // tryPlaceFluid is given the contained FluidStack to place at the clicked
                    // position, and on success its result stack replaces the held item.
                    FluidActionResult placed = FluidUtil.tryPlaceFluid(player, level, hand, pos, stack, contained);
                    if (placed.isSuccess()) {
                        player.setItemInHand(hand, placed.getResult());
                        return InteractionResult.SUCCESS;
                    }
                }
            }
        }

        // PASS lets other use handling run when nothing above succeeded.
        return InteractionResult.PASS;
    }

    /**
     * A single held container is replaced by the filled one FluidUtil returns. From a larger stack,
     * one container is taken and the filled one goes to the inventory.
     */
    private static void handOver(Player player, InteractionHand hand, ItemStack stack, ItemStack result) {
        if (stack.getCount() > 1) {
            stack.shrink(1);
            if (!player.getInventory().add(result)) {
                player.drop(result, false);
            }
        } else {
            player.setItemInHand(hand, result);
        }
    }

    private boolean isFull(ItemStack stack) {
        return state(stack).amount() >= capacity;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        if (mode == HbmFluidContainerMode.INFINITE) {
            // INFINITE containers show fixedAmount scaled by 0.02 instead of their contents. For
            // example, a fixed amount of 50 is passed as 1.0.
            tooltip.add(Component.translatable("desc.item.hbm.canisterinfinite", fixedAmount * 0.02F));
            return;
        }
        HbmContainerState state = state(stack);
        if (state.isEmpty()) {
            tooltip.add(Component.translatable("desc.item.hbm.container.empty"));
            return;
        }
        // For example, a stack of three holding 250 of 1000 shows 3x 250/1000 mB.
        String line = state.amount() + "/" + capacity + " mB";
        if (stack.getCount() > 1) {
            line = stack.getCount() + "x " + line;
        }
        tooltip.add(Component.literal(line));
    }

    public boolean isBarVisible(ItemStack stack) {
        return mode == HbmFluidContainerMode.TANK_V2 && !state(stack).isEmpty();
    }

    public int getBarWidth(ItemStack stack) {
        if (capacity <= 0) {
            return 0;
        }
        // The fraction is clamped to [0, 1], so an amount above capacity still draws a full bar.
        // For example, 250 of 1000 gives 3.25, which rounds to 3.
        double fraction = (double) state(stack).amount() / capacity;
        return Math.round(13.0F * (float) Math.min(Math.max(fraction, 0.0), 1.0));
    }
}
