// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.common.registry;

import cpw.mods.fml.common.IWorldGenerator;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.ModContainer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;

/** Registers what mods add: blocks and items (under "modid:name"), tile entities, recipes and world generators. */
public class GameRegistry {

    private static final List<IWorldGenerator> GENERATORS = new ArrayList<>();
    private static final List<Integer> WEIGHTS = new ArrayList<>();

    /** The name under the id of the mod whose code runs now (the game's own outside any mod's code). */
    private static String qualify(String name) {
        ModContainer active = Loader.instance().activeModContainer();
        return (active == null ? "minecraft" : active.getModId()) + ":" + name;
    }

    /** A block takes the lowest id free for both the block and its item; items take ids from 4096 up, past the blocks. */
    public static Block registerBlock(Block block, String name) {
        return registerBlock(block, ItemBlock.class, name);
    }

    /** The block's item is made by the item class's constructor taking the block. */
    public static Block registerBlock(Block block, Class<? extends ItemBlock> itemClass, String name) {
        ItemBlock item;
        try {
            item = itemClass.getConstructor(Block.class).newInstance(block);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make the item of block " + name, e);
        }
        int id = Block.field_149771_c.nextId(0);
        while (id != Item.field_150901_e.nextId(id)) id = Block.field_149771_c.nextId(id + 1);
        Block.field_149771_c.func_148756_a(id, qualify(name), block);
        Item.field_150901_e.func_148756_a(id, qualify(name), item);
        return block;
    }

    public static Item registerItem(Item item, String name) {
        Item.field_150901_e.func_148756_a(Item.field_150901_e.nextId(4096), qualify(name), item);
        return item;
    }

    public static void registerTileEntity(Class<? extends TileEntity> tileEntityClass, String id) {
        TileEntity.func_145826_a(tileEntityClass, id);
    }

    public static void addRecipe(ItemStack output, Object... params) {
        CraftingManager.func_77594_a().func_92103_a(output, params);
    }

    public static void addShapelessRecipe(ItemStack output, Object... params) {
        CraftingManager.func_77594_a().func_77596_b(output, params);
    }

    /** Generators run on each populated chunk, lighter weights first. */
    public static void registerWorldGenerator(IWorldGenerator generator, int weight) {
        int at = 0;
        while (at < WEIGHTS.size() && WEIGHTS.get(at) <= weight) at++;
        GENERATORS.add(at, generator);
        WEIGHTS.add(at, weight);
    }

    /** Runs every registered generator on a chunk, each with the same chunk-specific seed. */
    public static void generateWorld(int chunkX, int chunkZ, World world, IChunkProvider chunkGenerator, IChunkProvider chunkProvider) {
        long worldSeed = world.func_72905_C();
        Random random = new Random(worldSeed);
        long xSeed = random.nextLong() >> 2 + 1L;
        long zSeed = random.nextLong() >> 2 + 1L;
        long chunkSeed = (xSeed * chunkX + zSeed * chunkZ) ^ worldSeed;
        for (IWorldGenerator generator : GENERATORS) {
            random.setSeed(chunkSeed);
            generator.generate(random, chunkX, chunkZ, world, chunkGenerator, chunkProvider);
        }
    }
}
