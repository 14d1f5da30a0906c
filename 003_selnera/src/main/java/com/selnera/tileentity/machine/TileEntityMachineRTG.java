/*
 * Turns pellet items into energy with no input power. Each server tick it sums the heat of every
 * recognized pellet in its 15 slots, caps the total at HEAT_MAX and adds heat times
 * POWER_PER_HEAT_PER_TICK to a buffer that only sends energy out. A pellet's remaining life in
 * ticks is stored in its custom data and drops by one each tick. Its heat halves with each elapsed
 * half-life, and at zero life the slot is replaced by a depleted pellet carrying a material
 * number. The PELLETS table, keyed by item registry path, drives both the insert filter and the
 * tick.
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.machines.ModBlocksMachinesRtg;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.items.ModItems;
import com.selnera.menu.ContainerMachineRTG;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityMachineRTG extends TileEntityMachineBase implements MenuProvider
{

    public static final int HEAT_MAX = 6_000;
    public static final long MAX_POWER = 1_000_000L;

    /**
     * At the full HEAT_MAX of 6000 this adds 6000 * 5 = 30000 energy per tick.
     */
    private static final long POWER_PER_HEAT_PER_TICK = 5L;

    public static final int SLOT_COUNT = 15;

    private static final String KEY_DEPLETION = "PELLET_DEPLETION";
    private static final String KEY_DEPLETED_MATERIAL = "depletedMaterial";

    /**
     * Filled by the static block at the end of the class. The field is declared earlier, so the
     * map exists when that block runs.
     */
    private static final Map<String, PelletSpec> PELLETS = new HashMap<>();

    private final MachineItemHandler inventory = new MachineItemHandler(SLOT_COUNT)
    {
        @Override
        protected void onContentsChanged(int slot)
        {
            setChanged();
        }

        // One pellet a slot, as the tick counts them.
        @Override
        public int getSlotLimit(int slot)
        {
            return 1;
        }
    };

    /**
     * Recomputed from scratch every server tick, so the saved value only lasts until the next
     * tick.
     */
    private int heat;

    public TileEntityMachineRTG(BlockPos pos, BlockState state)
    {
        this(ModBlocksMachinesRtg.RTG_BE.get(), pos, state);
    }

    public TileEntityMachineRTG(BlockEntityType<?> type, BlockPos pos, BlockState state)
    {
        // Every slot takes only items found in PELLETS; no extraction rule is set here.
        super(type, pos, state, MAX_POWER, 0L, MAX_POWER);
        for(int slot = 0; slot < SLOT_COUNT; slot++)
        {
            inventory.setInsertFilter(slot, TileEntityMachineRTG::isRtgPellet);
        }
    }

    public MachineItemHandler getInventory()
    {
        return inventory;
    }

    public long getPower()
    {
        return getPowerLong();
    }

    public long getMaxPower()
    {
        return MAX_POWER;
    }

    public int getHeat()
    {
        return heat;
    }

    public int getHeatMax()
    {
        return HEAT_MAX;
    }

    public long getPowerScaled(long i)
    {
        return getPowerLong() * i / Math.max(MAX_POWER, 1L);
    }

    public int getHeatScaled(int i)
    {
        // Truncating scale: 1500 heat scaled to 50 gives 1500 * 50 / 6000 = 12.
        return heat * i / HEAT_MAX;
    }

    public boolean hasPower()
    {
        return getPowerLong() > 0L;
    }

    public boolean hasHeat()
    {
        return heat > 0;
    }

    @Override
    protected SideMode getActiveEnergyMode()
    {
        return SideMode.OUT;
    }

    @Override
    protected void onServerTick()
    {
        // Heat is summed afresh each tick, so removing a pellet lowers heat and output on the very
        // next tick.
        int newHeat = 0;

        for(int slot = 0; slot < inventory.getSlots(); slot++)
        {
            ItemStack stack = inventory.getStackInSlot(slot);
            if(stack.isEmpty()) continue;

            PelletSpec spec = PELLETS.get(pelletId(stack));
            // Items with no PELLETS entry add no heat and are left untouched.
            if(spec == null) continue;

            long lifespan = getLifespan(stack, spec);
            // heat output halves with every elapsed half-life
            double decay = Math.pow(0.5D, (double) (spec.maxLifespan() - lifespan) / (double) spec.halflife());
            // Elapsed ticks are maxLifespan minus remaining life. A pellet_rtg_gold (heat 200,
            // half-life 64728) with 64728 ticks elapsed gives 0.5, so ceil(200 * 0.5) = 100.
            // Because of ceil, a pellet with life left adds at least 1.
            newHeat += (int) Math.ceil(spec.heat() * decay);

            lifespan--;
            // The pellet still adds heat on its final tick before it turns into a depleted one,
            // which keeps only the material number and not the spec.
            if(lifespan <= 0L)
            {
                inventory.setStackInSlot(slot, makeDepleted(spec));
            }
            else
            {
                setLifespan(stack, lifespan);
                // Writing the stack back after changing its custom data sends the update through
                // the handler instead of only changing the stack in place.
                inventory.setStackInSlot(slot, stack);
            }
        }

        // A single pellet_rtg_balefire alone reaches the cap.
        heat = Math.min(newHeat, HEAT_MAX);

        if(heat > 0)
        {
            getEnergyStorage().setEnergyStored(getPowerLong() + (long) heat * POWER_PER_HEAT_PER_TICK);
        }
    }

    private static boolean isRtgPellet(ItemStack stack)
    {
        return !stack.isEmpty() && PELLETS.containsKey(pelletId(stack));
    }

    private static String pelletId(ItemStack stack)
    {
        // Only the path of the registry key is compared, so the namespace plays no part in
        // matching.
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
    }

    private static long getLifespan(ItemStack stack, PelletSpec spec)
    {
        // A pellet without the depletion key counts as fresh at maxLifespan; the key is first
        // written at the end of its first tick.
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if(data != null && data.contains(KEY_DEPLETION))
        {
            return data.copyTag().getLong(KEY_DEPLETION);
        }
        return spec.maxLifespan();
    }

    private static void setLifespan(ItemStack stack, long lifespan)
    {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong(KEY_DEPLETION, lifespan));
    }

    private static ItemStack makeDepleted(PelletSpec spec)
    {
        ItemStack depleted = new ItemStack(ModItems.pellet_rtg_depleted.get(), 1);
        CompoundTag tag = new CompoundTag();
        // The material number is stored exactly as the spec gives it.
        tag.putInt(KEY_DEPLETED_MATERIAL, spec.depletedMaterial());
        CustomData.set(DataComponents.CUSTOM_DATA, depleted, tag);
        return depleted;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider)
    {
        super.saveAdditional(tag, provider);
        tag.putInt("heat", heat);
        tag.put("inventory", inventory.serializeNBT(provider));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider)
    {
        super.loadAdditional(tag, provider);
        // Missing keys give 0 heat and leave the inventory as constructed.
        heat = tag.contains("heat") ? tag.getInt("heat") : 0;
        if(tag.contains("inventory"))
        {
            inventory.deserializeNBT(provider, tag.getCompound("inventory"));
        }
    }

    @Override
    public net.minecraft.world.inventory.AbstractContainerMenu createMenu(int stateId, net.minecraft.world.entity.player.Inventory inventory, net.minecraft.world.entity.player.Player player)
    {
        return new ContainerMachineRTG(stateId, inventory, this, net.minecraft.world.inventory.ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public net.minecraft.network.chat.Component getDisplayName()
    {
        return net.minecraft.network.chat.Component.translatable("container.rtg");
    }

    @Override
    public void writeClientSideData(net.minecraft.world.inventory.AbstractContainerMenu menu, net.minecraft.network.RegistryFriendlyByteBuf buffer)
    {
        buffer.writeBlockPos(worldPosition);
    }

    /**
     * heat is the output at full life, halflife the ticks per halving, and halflifes how many
     * half-lives the pellet lasts; depletedMaterial goes into the depleted item.
     */
    private record PelletSpec(int heat, long halflife, int halflifes, int depletedMaterial)
    {
        long maxLifespan()
        {
            // For example, pellet_rtg_polonium lasts 3321024 * 3 = 9963072 ticks.
            return halflife * halflifes;
        }
    }

    static
    {
        PELLETS.put("pellet_rtg_radium", new PelletSpec(3, 14016000000L, 1, 3));
        PELLETS.put("pellet_rtg_weak", new PelletSpec(5, 876000000L, 2, 3));
        PELLETS.put("pellet_rtg", new PelletSpec(10, 768252000L, 2, 3));
        PELLETS.put("pellet_rtg_strontium", new PelletSpec(12, 252200400L, 2, 4));
        PELLETS.put("pellet_rtg_cobalt", new PelletSpec(16, 46176588L, 2, 4));
        PELLETS.put("pellet_rtg_actinium", new PelletSpec(20, 190705200L, 2, 3));
        PELLETS.put("pellet_rtg_americium", new PelletSpec(25, 3786072000L, 2, 2));
        PELLETS.put("pellet_rtg_polonium", new PelletSpec(50, 3321024L, 3, 3));
        PELLETS.put("pellet_rtg_gold", new PelletSpec(200, 64728L, 4, 1));
        PELLETS.put("pellet_rtg_lead", new PelletSpec(600, 3253L, 6, 0));
        PELLETS.put("pellet_rtg_balefire", new PelletSpec(6_000, 1000L, 12, 2));
    }
}
