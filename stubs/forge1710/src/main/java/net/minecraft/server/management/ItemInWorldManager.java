// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.server.management;

/** How a server player reaches and breaks blocks. The stand-in's digging takes no time: a finished dig breaks the block. */
public class ItemInWorldManager {
    private net.minecraft.world.WorldSettings.GameType gameType = net.minecraft.world.WorldSettings.GameType.SURVIVAL;
    private final net.minecraft.entity.player.EntityPlayerMP player;

    public ItemInWorldManager(net.minecraft.entity.player.EntityPlayerMP player) { this.player = player; }

    public net.minecraft.world.WorldSettings.GameType func_73081_b() { return gameType; }
    /** The player's mode changes, and with it what the player may do. */
    public void func_73076_a(net.minecraft.world.WorldSettings.GameType type) { gameType = type; type.func_77147_a(player.field_71075_bZ); }

    public double getBlockReachDistance() { return 5.0D; }

    /**
     * A right-click on a block: the mods hear of it first (and may cancel it); then the held item's first use, the
     * block itself (not for a sneaking player with an item in hand), and last the held item on the block.
     */
    public boolean func_73078_a(net.minecraft.entity.player.EntityPlayer player, net.minecraft.world.World world, net.minecraft.item.ItemStack stack, int x, int y, int z, int side, float hx, float hy, float hz) {
        net.minecraftforge.event.entity.player.PlayerInteractEvent event = net.minecraftforge.event.ForgeEventFactory.onPlayerInteract(player, net.minecraftforge.event.entity.player.PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, x, y, z, side, world);
        if (event.isCanceled()) return false;
        if (stack != null && stack.func_77973_b().onItemUseFirst(stack, player, world, x, y, z, side, hx, hy, hz)) return true;
        if ((!player.func_70093_af() || stack == null) && event.useBlock != cpw.mods.fml.common.eventhandler.Event.Result.DENY
            && world.func_147439_a(x, y, z).func_149727_a(world, x, y, z, player, side, hx, hy, hz)) return true;
        return stack != null && stack.func_77943_a(player, world, x, y, z, side, hx, hy, hz);
    }

    /**
     * The player breaks the block: the mods hear of it first and may cancel it; otherwise the block goes, and drops
     * what it drops unless the player is in creative.
     */
    public boolean func_73084_b(int x, int y, int z) {
        net.minecraft.world.World world = player.field_70170_p;
        net.minecraft.block.Block block = world.func_147439_a(x, y, z);
        int meta = world.func_72805_g(x, y, z);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.BlockEvent.BreakEvent(x, y, z, world, block, meta, player))) return false;
        world.func_147468_f(x, y, z);
        if (!player.field_71075_bZ.field_75098_d) block.func_149697_b(world, x, y, z, meta, 0);
        return true;
    }

    /** Stops breaking the block being broken: there is none. */
    public void func_73073_c(int x, int y, int z) { }
}
