// Stand-in for the Forge 1.7.10 host: the example host that starts a mod on the stand-in and runs typed lines.
package stubhost.forge1710;

import com.mojang.authlib.GameProfile;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.ModContainer;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.internal.FMLNetworkHandler;
import cpw.mods.fml.relauncher.IFMLLoadingPlugin;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Bootstrap;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.client.C01PacketChatMessage;
import net.minecraft.network.play.client.C03PacketPlayer;
import net.minecraft.network.play.client.C07PacketPlayerDigging;
import net.minecraft.network.play.client.C09PacketHeldItemChange;
import net.minecraft.network.play.client.C0BPacketEntityAction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * Example host for a Forge 1.7.10 mod on the stand-in: does FML's part (constructs the mod, fills its instance and
 * proxy fields for the client side, fires preInit, init, postInit and server starting), opens the overworld of an
 * integrated server with one player, then runs typed lines: commands (with or without "/") and a few host verbs.
 * Core mods named by {@code -Dfml.coreMods.load=a.B,c.D} have their class transformers applied to every class the
 * game loads. Usage: {@code ForgeHost <mod start class>}; the game folder is {@code run/} (or {@code -Dforgehost.dir});
 * a new world takes the world type named by {@code -Dforgehost.levelType} (default "default").
 */
public final class ForgeHost {

    private final PrintStream out;
    public final Object mod;
    public final MinecraftServer server;
    public final WorldServer world;
    /** The player; a new one after each respawn. While a line runs as another player ({@code as}), that one. */
    public EntityPlayerMP player;
    /** The client end of the first player's connection: its client is the one the stand-in runs. */
    private final NetworkManager client = new NetworkManager();

    public static void main(String[] args) throws Exception {
        String plugins = System.getProperty("fml.coreMods.load", "");
        if (!plugins.isEmpty() && !(ForgeHost.class.getClassLoader() instanceof LaunchClassLoader)) {
            relaunch(plugins.split(","), args);
            return;
        }
        ForgeHost host = new ForgeHost(args[0], new File(System.getProperty("forgehost.dir", "run")), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        host.out.println("Ready. Type a command, or: tick N | place <block> x y z [meta] | give <item> [n] [meta] | use [x y z [side]]"
            + " | complete <partial line> | tooltip | break x y z | attack <entity id> | interact <entity id> | chat <text> | respawn | look <yaw> <pitch> | spawn <entity> x y z | gui <id> x y z"
            + " | click <slot> [button] | shift <slot> | close | hotbar <0-8> | sneak on|off | drop"
            + " | move x y z | join <name> | as <name> <line>"
            + " | print block x y z | print entity <id> | print entities | print inventory | nei <handler id> | quit");
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) host.run(line);
        host.run("quit");
    }

    /** Starts the host again inside a class loader that applies the core mods' transformers. */
    private static void relaunch(String[] plugins, String[] args) throws Exception {
        LaunchClassLoader loader = transforming(plugins);
        Thread.currentThread().setContextClassLoader(loader);
        loader.loadClass(ForgeHost.class.getName()).getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** A class loader over the host's class path that applies the class transformers named by the core mods' loading plugins. */
    public static LaunchClassLoader transforming(String... plugins) throws Exception {
        ClassLoader current = ForgeHost.class.getClassLoader();
        List<URL> urls = new ArrayList<>();
        if (current instanceof URLClassLoader) urls.addAll(List.of(((URLClassLoader) current).getURLs()));
        else for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(new File(entry).toURI().toURL());
        LaunchClassLoader loader = new LaunchClassLoader(urls.toArray(new URL[0]));
        for (String plugin : plugins) {
            IFMLLoadingPlugin loading = (IFMLLoadingPlugin) loader.loadClass(plugin.trim()).getDeclaredConstructor().newInstance();
            for (String transformer : loading.getASMTransformerClass()) loader.registerTransformer(transformer);
        }
        return loader;
    }

    /** Boots the mod, the server, its overworld and the player. */
    public ForgeHost(String modClassName, File gameDir, PrintStream out) throws Exception {
        this.out = out;
        Bootstrap.func_151354_b();
        Class<?> modClass = Class.forName(modClassName);
        Mod info = modClass.getAnnotation(Mod.class);
        if (info == null) throw new IllegalArgumentException(modClassName + " has no @Mod annotation");
        mod = modClass.getDeclaredConstructor().newInstance();
        ModContainer container = new ModContainer(info.modid(), mod);
        Loader.instance().addMod(container);
        Loader.instance().setActiveModContainer(container);
        for (Field f : modClass.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            if (f.isAnnotationPresent(Mod.Instance.class)) f.set(null, mod);
            SidedProxy proxy = f.getAnnotation(SidedProxy.class);
            if (proxy != null) f.set(null, Class.forName(proxy.clientSide()).getDeclaredConstructor().newInstance());
        }
        fire(new FMLPreInitializationEvent(info.modid(), new File(gameDir, "config")));
        stitchBlockIcons();
        fire(new FMLInitializationEvent());
        fire(new FMLPostInitializationEvent());

        server = new MinecraftServer(new File(gameDir, "saves/World"));
        world = server.func_71218_a(0);
        fire(new FMLServerStartingEvent(server));
        Loader.instance().setActiveModContainer(null);

        new NetHandlerPlayClient(client);
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71453_ak = client;
        player = connect("Player", client);
        mc.field_71441_e = new net.minecraft.client.multiplayer.WorldClient(world);
        mc.field_71451_h = mc.field_71439_g = new net.minecraft.client.entity.EntityClientPlayerMP(mc, mc.field_71441_e, player.func_146103_bH());
        mc.field_71439_g.func_145769_d(player.func_145782_y());
        mc.field_71439_g.func_70012_b(player.field_70165_t, player.field_70163_u, player.field_70161_v, player.field_70177_z, player.field_70125_A);
    }

    /** A player joins: a connection of its own (the server's end paired with the client end), a place at the spawn point, and the server takes it in. */
    private EntityPlayerMP connect(String name, NetworkManager clientEnd) {
        EntityPlayerMP joining = new EntityPlayerMP(server, world, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        NetworkManager serverEnd = new NetworkManager();
        NetworkManager.pair(serverEnd, clientEnd);
        new NetHandlerPlayServer(server, serverEnd, joining);
        net.minecraft.util.ChunkCoordinates spawn = world.func_72861_E();
        joining.func_70012_b(spawn.field_71574_a + 0.5D, world.func_72825_h(spawn.field_71574_a, spawn.field_71573_c), spawn.field_71573_c + 0.5D, 0.0F, 0.0F);
        server.func_71203_ab().func_72377_c(joining);
        return joining;
    }

    /** The client's first texture stitch (between preInit and init): every block registers its icons on the blocks atlas. */
    private static void stitchBlockIcons() {
        net.minecraft.client.renderer.texture.TextureMap blocks = new net.minecraft.client.renderer.texture.TextureMap(0);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.TextureStitchEvent.Pre(blocks));
        for (Object block : Block.field_149771_c) ((Block) block).func_149651_a(blocks);
    }

    /** Hands an FML lifecycle event to the mod's {@code @Mod.EventHandler} methods that take it. */
    private void fire(Object event) throws Exception {
        for (Method m : mod.getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(event)) {
                m.setAccessible(true);
                m.invoke(mod, event);
            }
        }
    }

    /** One game tick: the server, then the client (which processes what the server sent). */
    public void tick() {
        server.func_71217_p();
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        client.func_74428_b();
        Minecraft.func_71410_x().func_71407_l();
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Runs one typed line; problems with the line itself are printed, not thrown. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty()) return;
        try {
            if (w[0].startsWith("/")) {
                server.func_71187_D().func_71556_a(player, line.trim());
                return;
            }
            switch (w[0]) {
                case "tick" -> {
                    int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                    for (int i = 0; i < n; i++) tick();
                    out.println("Ticked " + n + "; world time " + world.func_82737_E());
                }
                case "place" -> {
                    Block block = Block.func_149684_b(w[1]);
                    if (block == null) throw new IllegalArgumentException("no block " + w[1]);
                    int x = Integer.parseInt(w[2]), y = Integer.parseInt(w[3]), z = Integer.parseInt(w[4]);
                    here().func_147465_d(x, y, z, block, w.length > 5 ? Integer.parseInt(w[5]) : 0, 3);
                    printBlock(x, y, z);
                }
                case "give" -> {
                    Item item = (Item) Item.field_150901_e.func_82594_a(w[1]);
                    if (item == null) throw new IllegalArgumentException("no item " + w[1]);
                    ItemStack stack = new ItemStack(item, w.length > 2 ? Integer.parseInt(w[2]) : 1, w.length > 3 ? Integer.parseInt(w[3]) : 0);
                    String given = describe(stack);
                    out.println(player.field_71071_by.func_70441_a(stack) ? "Gave " + given : "Inventory full");
                    // The server sends the changed slot and the client takes it at once.
                    player.field_71069_bz.func_75142_b();
                    client.func_74428_b();
                }
                case "use" -> use(w);
                case "attack" -> {
                    Entity e = entity(w[1]);
                    player.func_71059_n(e);
                    out.println("Attacked " + EntityList.func_75621_b(e) + " id " + e.func_145782_y() + (e.func_70089_S() ? "" : ", which is dead"));
                }
                case "interact" -> {
                    Entity e = entity(w[1]);
                    // The client answers the click on its side too, where a mod that takes it on the server only (cancelling it there)
                    // leaves it to the entity and the item it held when it clicked. What nothing takes, the client uses as a right-click in the air.
                    ItemStack held = player.func_71045_bC();
                    if (player.func_70998_m(e) || held != null && e instanceof EntityLivingBase && held.func_77973_b().func_111207_a(held, player, (EntityLivingBase) e))
                        out.println("Interacted with " + EntityList.func_75621_b(e) + " id " + e.func_145782_y());
                    else if (held != null && player.func_71045_bC() != null) use(new String[] { "use" });
                    else out.println("Nothing happened");
                }
                case "complete" -> out.println(server.func_71187_D().func_71558_b(player, line.substring(line.indexOf("complete") + 8).stripLeading().replaceFirst("^/", "")));
                case "tooltip" -> {
                    if (player.func_71045_bC() == null) throw new IllegalArgumentException("nothing held");
                    for (Object shown : player.func_71045_bC().func_82840_a(player, false)) out.println(shown);
                }
                case "break" -> {
                    // The client's finished dig, as it reaches the server.
                    int x = Integer.parseInt(w[1]), y = Integer.parseInt(w[2]), z = Integer.parseInt(w[3]);
                    player.field_71135_a.func_147345_a(new C07PacketPlayerDigging(2, x, y, z, 1));
                    printBlock(x, y, z);
                }
                case "chat" -> player.field_71135_a.func_147354_a(new C01PacketChatMessage(line.trim().substring(4).trim()));
                case "respawn" -> {
                    if (player.func_70089_S()) player.func_70097_a(DamageSource.field_76380_i, Float.MAX_VALUE);
                    if (player.func_110143_aJ() > 0.0F) throw new IllegalStateException("the player did not die");
                    player = server.func_71203_ab().func_72368_a(player, player.field_71093_bK, false);
                    out.println("Respawned in dimension " + player.field_71093_bK + " at " + player.field_70165_t + " " + player.field_70163_u + " " + player.field_70161_v);
                }
                case "quit" -> {
                    server.func_71260_j();
                    out.println("Stopped");
                }
                case "spawn" -> {
                    Entity e = EntityList.func_75620_a(w[1], here());
                    if (e == null) throw new IllegalArgumentException("no entity " + w[1]);
                    e.func_70012_b(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), 0.0F, 0.0F);
                    out.println((here().func_72838_d(e) ? "Spawned " : "Spawn refused: ") + EntityList.func_75621_b(e) + " id " + e.func_145782_y());
                }
                case "gui" -> {
                    Object before = player.field_71070_bA;
                    FMLNetworkHandler.openGui(player, mod, Integer.parseInt(w[1]), here(), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                    if (player.field_71070_bA == before) out.println("No GUI opened: no container there");
                    else printOpened();
                }
                case "click", "shift" -> {
                    // The screen's slot click (shift: a quick move): done on the client's copy and sent; the server does it on its own and sends back what changed.
                    Minecraft mc = Minecraft.func_71410_x();
                    List<ItemStack> before = new ArrayList<>();
                    for (Object slot : player.field_71070_bA.field_75151_b) before.add(ItemStack.func_77944_b(((net.minecraft.inventory.Slot) slot).func_75211_c()));
                    mc.field_71442_b.func_78753_a(mc.field_71439_g.field_71070_bA.field_75152_c, Integer.parseInt(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : 0, w[0].equals("shift") ? 1 : 0, mc.field_71439_g);
                    player.field_71135_a.field_147371_a.func_74428_b();
                    client.func_74428_b();
                    for (int i = 0; i < before.size(); i++) {
                        ItemStack now = player.field_71070_bA.func_75139_a(i).func_75211_c();
                        if (!ItemStack.func_77989_b(before.get(i), now)) out.println("Slot " + i + ": " + describeOrNothing(now) + " (screen: " + describeOrNothing(mc.field_71439_g.field_71070_bA.func_75139_a(i).func_75211_c()) + ")");
                    }
                    out.println("Cursor: " + describeOrNothing(player.field_71071_by.func_70445_o()));
                }
                case "close" -> {
                    // The client closes its window and screen and tells the server, which closes its container.
                    Minecraft.func_71410_x().field_71439_g.func_71053_j();
                    player.field_71135_a.field_147371_a.func_74428_b();
                    out.println("Closed; open container " + player.field_71070_bA.getClass().getName());
                }
                case "hotbar" -> {
                    int slot = Integer.parseInt(w[1]);
                    if (slot < 0 || slot > 8) throw new IllegalArgumentException("hotbar <0-8>");
                    if (ownClient() != null) ownClient().field_71071_by.field_70461_c = slot;
                    player.field_71135_a.func_147355_a(new C09PacketHeldItemChange(slot));
                    out.println("Holding slot " + player.field_71071_by.field_70461_c + ": " + describeOrNothing(player.func_71045_bC()));
                }
                case "sneak" -> {
                    boolean on = w[1].equals("on");
                    if (ownClient() != null) ownClient().func_70095_a(on);
                    player.field_71135_a.func_147357_a(new C0BPacketEntityAction(player.func_145782_y(), on ? 1 : 2));
                    out.println(player.func_70093_af() ? "Sneaking" : "Not sneaking");
                }
                case "drop" -> {
                    // The client's drop key: one held item is thrown into the world.
                    List<?> entities = here().field_72996_f;
                    int before = entities.size();
                    player.field_71135_a.func_147345_a(new C07PacketPlayerDigging(4, 0, 0, 0, 0));
                    Entity thrown = entities.size() > before ? (Entity) entities.get(entities.size() - 1) : null;
                    out.println(thrown instanceof EntityItem ? "Dropped " + describe(((EntityItem) thrown).func_92059_d()) + " as entity id " + thrown.func_145782_y() : "Nothing dropped");
                }
                case "print" -> print(w);
                case "nei" -> nei(w[1]);
                case "look" -> {
                    // The client's report of the player turning its head, as it reaches the server.
                    player.field_71135_a.func_147347_a(new C03PacketPlayer(player.field_70165_t, player.field_70163_u, player.field_70161_v, Float.parseFloat(w[1]), Float.parseFloat(w[2]), player.field_70122_E, false, true));
                    out.println("Looking at yaw " + player.field_70177_z + ", pitch " + player.field_70125_A + " from " + player.field_70165_t + " " + player.field_70163_u + " " + player.field_70161_v);
                }
                case "move" -> {
                    // The client's report of the player's new position, as it reaches the server.
                    player.field_71135_a.func_147347_a(new C03PacketPlayer(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), player.field_70177_z, player.field_70125_A, player.field_70122_E, true, false));
                    out.println(player.func_70005_c_() + " at " + player.field_70165_t + " " + player.field_70163_u + " " + player.field_70161_v);
                }
                case "join" -> {
                    // Another player joins, on a connection of its own; its client, at the other end, is not run by the stand-in.
                    if (server.func_71203_ab().func_152612_a(w[1]) != null) throw new IllegalArgumentException(w[1] + " is already playing");
                    EntityPlayerMP joined = connect(w[1], new NetworkManager());
                    out.println(w[1] + " joined as entity id " + joined.func_145782_y() + " at " + joined.field_70165_t + " " + joined.field_70163_u + " " + joined.field_70161_v);
                }
                case "as" -> {
                    // A line typed by another player: the verbs act as that one, but for the screen ones, which need the client the stand-in runs.
                    EntityPlayerMP other = w.length > 2 ? server.func_71203_ab().func_152612_a(w[1]) : null;
                    if (other == null) throw new IllegalArgumentException("as <player> <line>: no player " + (w.length > 1 ? w[1] : ""));
                    if (other != player && List.of("gui", "click", "shift", "close").contains(w[2])) throw new IllegalArgumentException("only the first player's client has screens");
                    EntityPlayerMP first = player;
                    player = other;
                    try {
                        run(line.trim().split("\\s+", 3)[2]);
                    } finally {
                        if (first != other) player = first;
                    }
                }
                default -> {
                    // Without "/", a host verb comes first: "give" is the verb, "/give" the game's command.
                    if (server.func_71187_D().func_71555_a().containsKey(w[0])) server.func_71187_D().func_71556_a(player, line.trim());
                    else out.println("Unknown command or verb: " + w[0]);
                }
            }
        } catch (RuntimeException e) {
            out.println("Error: " + e);
        }
    }

    /**
     * {@code use}: right-click the air with the held item; {@code use x y z [side]}: right-click that block, and what
     * neither the block nor the held item's use on it takes, the client uses as a right-click in the air.
     */
    private void use(String[] w) {
        ItemStack held = player.func_71045_bC();
        if (w.length < 4) {
            if (held == null) throw new IllegalArgumentException("nothing held");
            out.println(useHeld() ? "Used " + describe(held) : "Nothing happened");
            return;
        }
        int x = Integer.parseInt(w[1]), y = Integer.parseInt(w[2]), z = Integer.parseInt(w[3]), side = w.length > 4 ? Integer.parseInt(w[4]) : 1;
        Object open = player.field_71070_bA;
        boolean done = player.field_71134_c.func_73078_a(player, here(), held, x, y, z, side, 0.5F, 0.5F, 0.5F);
        if (held != null && held.syncSize() <= 0) player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
        if (!done && player.func_71045_bC() != null) use(new String[] { "use" });
        else out.println(done ? "Used block at " + x + " " + y + " " + z : "Nothing happened");
        if (player.field_71070_bA != open && player.field_71070_bA != player.field_71069_bz) printOpened();
    }

    private void printOpened() {
        out.println("Container " + player.field_71070_bA.getClass().getName() + ", screen " + (Minecraft.func_71410_x().field_71462_r == null ? "none" : Minecraft.func_71410_x().field_71462_r.getClass().getName()));
    }

    /** A right-click in the air: the mods hear of it first, and unless one cancels it the held item is used and replaced by what it gives back (a used-up stack leaves the slot). */
    private boolean useHeld() {
        if (ForgeEventFactory.onPlayerInteract(player, PlayerInteractEvent.Action.RIGHT_CLICK_AIR, 0, 0, 0, -1, here()).isCanceled()) return false;
        ItemStack result = player.func_71045_bC().func_77957_a(here(), player);
        player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, result != null && result.syncSize() <= 0 ? null : result);
        return true;
    }

    /** The world the player is in, where the verbs find and place entities and blocks. */
    private WorldServer here() {
        return (WorldServer) player.field_70170_p;
    }

    /** The client's own player, while the line is the first player's: the stand-in runs no other player's client. */
    private net.minecraft.client.entity.EntityClientPlayerMP ownClient() {
        net.minecraft.client.entity.EntityClientPlayerMP own = Minecraft.func_71410_x().field_71439_g;
        return own.func_145782_y() == player.func_145782_y() ? own : null;
    }

    private Entity entity(String id) {
        Entity e = here().func_73045_a(Integer.parseInt(id));
        if (e == null) throw new IllegalArgumentException("no entity " + id);
        return e;
    }

    /** {@code nei <handler id>}: the recipes the registered recipe viewer handlers list for that id, inputs then outputs. */
    private void nei(String id) {
        List<codechicken.nei.recipe.TemplateRecipeHandler> found = codechicken.nei.api.API.craftingRecipes(id);
        if (found.isEmpty()) out.println("No recipes for " + id);
        for (codechicken.nei.recipe.TemplateRecipeHandler handler : found) {
            out.println(handler.getRecipeName() + ": " + handler.numRecipes() + " recipes");
            for (codechicken.nei.recipe.TemplateRecipeHandler.CachedRecipe recipe : handler.arecipes) {
                List<codechicken.nei.PositionedStack> outputs = new ArrayList<>();
                if (recipe.getResult() != null) outputs.add(recipe.getResult());
                outputs.addAll(recipe.getOtherStacks());
                out.println("  " + slots(recipe.getIngredients()) + " -> " + slots(outputs));
            }
        }
    }

    /** Each slot's shown stack, with the number of alternatives it cycles through. */
    private static String slots(List<codechicken.nei.PositionedStack> slots) {
        List<String> shown = new ArrayList<>();
        for (codechicken.nei.PositionedStack slot : slots) {
            if (slot == null || slot.item == null) continue;
            shown.add(describe(slot.item) + (slot.items.length > 1 ? " (1 of " + slot.items.length + ")" : ""));
        }
        return shown.isEmpty() ? "nothing" : String.join(", ", shown);
    }

    private void print(String[] w) {
        switch (w[1]) {
            case "block" -> printBlock(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
            case "entity" -> {
                Entity e = entity(w[2]);
                NBTTagCompound tag = new NBTTagCompound();
                e.func_70109_d(tag);
                out.println(e.getClass().getName() + " at " + e.field_70165_t + " " + e.field_70163_u + " " + e.field_70161_v + " " + tag);
            }
            case "entities" -> {
                for (Object o : here().field_72996_f) {
                    Entity e = (Entity) o;
                    out.println(e.func_145782_y() + ": " + (EntityList.func_75621_b(e) != null ? EntityList.func_75621_b(e) : e.getClass().getSimpleName()) + " at " + e.field_70165_t + " " + e.field_70163_u + " " + e.field_70161_v + (e.field_70128_L ? " (dead)" : ""));
                }
            }
            case "inventory" -> {
                for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
                    ItemStack s = player.field_71071_by.func_70301_a(i);
                    if (s != null) out.println(i + ": " + describe(s));
                }
            }
            default -> throw new IllegalArgumentException("print block|entity|entities|inventory");
        }
    }

    private void printBlock(int x, int y, int z) {
        Block block = here().func_147439_a(x, y, z);
        TileEntity tile = here().func_147438_o(x, y, z);
        String data = "";
        if (tile != null) {
            NBTTagCompound tag = new NBTTagCompound();
            tile.func_145841_b(tag);
            data = " " + tag;
        }
        out.println(x + " " + y + " " + z + ": " + Block.field_149771_c.func_148750_c(block) + " meta " + here().func_72805_g(x, y, z) + data);
    }

    private static String describeOrNothing(ItemStack s) {
        return s == null ? "nothing" : describe(s);
    }

    private static String describe(ItemStack s) {
        return Item.field_150901_e.func_148750_c(s.func_77973_b()) + " x" + s.field_77994_a + (s.func_77960_j() != 0 ? " meta " + s.func_77960_j() : "")
            + (s.func_77942_o() ? " " + s.func_77978_p() : "");
    }
}
