// Stand-in for the game's Level: keeps block states, block entities and entities by position and ticks them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final LevelData data;

    /** A level that shares another level's contents (the host's client level) passes that level; otherwise null. */
    protected Level(ResourceKey<Level> dimension, boolean clientSide, Level sharesWith) {
        this.dimension = dimension;
        this.isClientSide = clientSide;
        this.data = sharesWith != null ? sharesWith.data : new LevelData();
    }

    /** What a level keeps; a client level shares its server level's data (no real network). */
    private static final class LevelData {
        final Map<BlockPos, BlockState> states = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
        final List<Entity> entities = new ArrayList<>();
        final Map<Integer, Entity> byId = new HashMap<>();
        long gameTime;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    @Override
    public boolean isClientSide() { return isClientSide; }

    @Override
    public RandomSource getRandom() { return random; }

    @Override
    public long getGameTime() { return data.gameTime; }

    /**
     * Fixed at -64 to 320 for every dimension, unlike the game, where the dimension type sets the
     * range.
     */
    @Override
    public int getMinBuildHeight() { return -64; }

    @Override
    public int getMaxBuildHeight() { return 320; }

    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }

    /**
     * Checks only the build height, while the game also needs the chunk there to be loaded.
     */
    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos); }

    /**
     * Gives a new chunk object on each call, unlike the game, which returns the chunk it keeps for
     * those coordinates.
     */
    public LevelChunk getChunk(int x, int z) { return new LevelChunk(new ChunkPos(x, z)); }

    /**
     * Always null, even for a server level, unlike the game, where a server level returns its
     * server.
     */
    public MinecraftServer getServer() { return null; }

    public abstract RegistryAccess registryAccess();

    public abstract RecipeManager getRecipeManager();

    public DamageSources damageSources() { return new DamageSources(registryAccess()); }

    // ---- blocks

    /** The stand-in world is flat: stone below y 64 until something else is set there. */
    public static final int GROUND_LEVEL = 64;

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = data.states.get(pos);
        if (s != null) return s;
        return pos.getY() < GROUND_LEVEL && !isOutsideBuildHeight(pos) ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir() && pos.getY() >= GROUND_LEVEL) data.states.remove(pos); else data.states.put(pos, state);
        if (!isClientSide) old.onRemove(this, pos, state, false);
        else if (!old.is(state.getBlock()) && old.hasBlockEntity()) removeBlockEntity(pos);
        BlockEntity be = data.blockEntities.get(pos);
        if (state.getBlock() instanceof EntityBlock eb) {
            if (be != null && !be.getType().isValid(state)) {
                removeBlockEntity(pos);
                be = null;
            }
            if (be == null) {
                BlockEntity created = eb.newBlockEntity(pos, state);
                if (created != null) setBlockEntity(created);
            } else {
                be.setBlockState(state);
                setBlockEntity(be);
            }
        }
        if (!isClientSide) state.onPlace(this, pos, old, false);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, state.getBlock());
        return true;
    }


    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) { return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public void updateNeighborsAt(BlockPos pos, Block from) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            BlockState ns = getBlockState(n);
            if (!ns.isAir()) ns.handleNeighborChanged(this, n, from, pos, false);
        }
    }

    /**
     * Does nothing, so no client hears of a block change, unlike a server level in the game.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /**
     * Counts only the block's own signal, so a solid block powered by a neighbour gives none,
     * unlike the game, which also takes its strongest direct signal.
     */
    public int getSignal(BlockPos pos, Direction direction) { return getBlockState(pos).getSignal(this, pos, direction); }

    public boolean hasSignal(BlockPos pos, Direction direction) { return getSignal(pos, direction) > 0; }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) if (hasSignal(pos.relative(d), d)) return true;
        return false;
    }

    // ---- block entities

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = data.blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }

    @SuppressWarnings("unchecked")
    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        BlockState state = getBlockState(pos);
        if (!(state.getBlock() instanceof EntityBlock eb)) return;
        BlockEntity old = data.blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
        boolean fresh = old != be;
        be.setLevel(this);
        be.clearRemoved();
        BlockEntityTicker<BlockEntity> ticker = eb.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.getType());
        if (ticker != null) data.tickers.put(pos, ticker); else data.tickers.remove(pos);
        if (fresh) be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = data.blockEntities.remove(pos);
        data.tickers.remove(pos);
        if (be != null) be.setRemoved();
    }

    /** Called by BlockEntity.setChanged. */
    public void blockEntityChanged(BlockPos pos) {
    }

    public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, C context) {
        return cap.getCapability(this, pos, null, null, context);
    }

    // ---- entities

    public boolean addFreshEntity(Entity entity) {
        // No EntityJoinLevelEvent is posted, so no listener can cancel the add, unlike NeoForge.
        if (entity.isRemoved() || data.entities.contains(entity)) return false;
        data.entities.add(entity);
        data.byId.put(entity.getId(), entity);
        entity.onAddedToLevel();
        return true;
    }

    public Entity getEntity(int id) { return data.byId.get(id); }

    public List<Entity> entities() { return new ArrayList<>(data.entities); }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : data.entities) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : data.entities)
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : data.entities)
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    // ---- ticking

    /** One game tick: block entity tickers, then entities (each one wrapped in EntityTickEvent.Pre/Post). */
    public void tick() {
        data.gameTime++;
        for (Map.Entry<BlockPos, BlockEntityTicker<BlockEntity>> e : new ArrayList<>(data.tickers.entrySet())) {
            BlockEntity be = data.blockEntities.get(e.getKey());
            if (be != null && !be.isRemoved() && data.tickers.get(e.getKey()) == e.getValue()) e.getValue().tick(this, e.getKey(), be.getBlockState(), be);
        }
        for (Entity e : new ArrayList<>(data.entities)) {
            if (!e.isRemoved()) guardEntityTick(e);
        }
        data.entities.removeIf(e -> {
            if (!e.isRemoved()) return false;
            data.byId.remove(e.getId());
            return true;
        });
    }

    protected void guardEntityTick(Entity e) {
        if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) return;
        e.tick();
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
    }

    // ---- ray casts, explosions, sounds and particles

    /** Walks the ray block by block; every non-air block counts as a full cube. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        Vec3 d = to.subtract(from);
        double len = d.length();
        BlockPos last = null;
        // Sampling sixteen points per block of length can miss a block whose corner the ray only
        // grazes, unlike the game's exact walk through each block crossed.
        int steps = (int) Math.ceil(len * 16);
        for (int i = 0; i <= steps; i++) {
            Vec3 p = steps == 0 ? from : from.add(d.scale((double) i / steps));
            BlockPos bp = BlockPos.containing(p);
            if (bp.equals(last)) continue;
            BlockState s = getBlockState(bp);
            boolean hit = ctx.getBlock() == ClipContext.Block.COLLIDER ? s.isSolid() : !s.isAir();
            if (!hit && ctx.getFluid() != ClipContext.Fluid.NONE && !s.getFluidState().isEmpty())
                hit = ctx.getFluid() == ClipContext.Fluid.ANY || s.getFluidState().isSource();
            if (hit) {
                Direction face = last == null ? Direction.getNearest(-d.x, -d.y, -d.z)
                        : Direction.getNearest(last.getX() - bp.getX(), last.getY() - bp.getY(), last.getZ() - bp.getZ());
                return new BlockHitResult(p, face, bp, last == null);
            }
            last = bp;
        }
        return BlockHitResult.miss(to, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(to));
    }

    public Explosion explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        // Any interaction but NONE breaks blocks, whereas in the game the mobGriefing rule decides
        // for MOB, and no ExplosionEvent.Start is posted that could cancel it.
        Explosion e = new Explosion(this, source, x, y, z, radius, fire, interaction != ExplosionInteraction.NONE);
        if (!isClientSide) e.explode();
        return e;
    }

    /**
     * Plays nothing, while the game plays the sound to nearby players other than the excluded one.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, TRIGGER
    }
}
