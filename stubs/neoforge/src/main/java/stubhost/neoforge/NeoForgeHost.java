// Host example standing in for the NeoForge loader and the game (client dist with an integrated server): starts a mod and reads typed lines.
package stubhost.neoforge;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.payload.AdvancedOpenScreenPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class NeoForgeHost {
    private final MinecraftServer server = new MinecraftServer(Path.of("run"));
    private final Minecraft mc = Minecraft.getInstance();
    private ServerLevel level;
    private ServerPlayer player;
    private LocalPlayer localPlayer;
    private static NeoForgeHost running;

    /** The host that main started, to take typed lines after its start. */
    public static NeoForgeHost running() { return running; }

    public static void main(String[] args) throws Exception {
        // The event bus logs through log4j-api; its built-in simple logger stands in for the game's log4j-core.
        if (System.getProperty("log4j2.loggerContextFactory") == null)
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        NeoForgeHost host = running = new NeoForgeHost();
        host.loadMod(args[0]);
        host.startServer();
        host.readLines(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Constructs the @Mod class with the mod bus, then fires the mod-bus events in the game's order. */
    void loadMod(String className) throws Exception {
        Bootstrap.bootStrap();
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        Class<?> modClass = Class.forName(className);
        ModList.get().add(modClass.getAnnotation(Mod.class).value());
        // Only a constructor that takes exactly one IEventBus is found. FML also accepts mod
        // constructors that take a ModContainer or Dist alongside it, or no arguments.
        Constructor<?> ctor = modClass.getDeclaredConstructor(IEventBus.class);
        ctor.setAccessible(true);
        ctor.newInstance(modBus);
        for (MappedRegistry<?> registry : MappedRegistry.all()) modBus.post(new RegisterEvent(registry));
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterClientExtensionsEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        FMLCommonSetupEvent setup = modBus.post(new FMLCommonSetupEvent());
        setup.runEnqueuedWork();
        // The mod's data pack: the server reads its recipes when it starts.
        server.getRecipeManager().load(Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI()));
    }

    /** Opens one flat overworld with one op player (level 4), its client side, and registers the commands. */
    void startServer() {
        level = new ServerLevel(server, Level.OVERWORLD);
        server.addLevel(level);
        BlockPos spawn = new BlockPos(0, Level.GROUND_LEVEL, 0);
        player = new ServerPlayer(server, level, "Dev", spawn);
        player.setPermissionLevel(4);
        ClientLevel clientLevel = new ClientLevel(level);
        ClientPacketListener connection = new ClientPacketListener(() -> player, this::onClientPacket);
        connection.setLevel(clientLevel);
        mc.setConnection(connection);
        mc.level = clientLevel;
        localPlayer = new LocalPlayer(mc, clientLevel, connection, "Dev", spawn);
        mc.player = localPlayer;
        player.connection = new ServerGamePacketListenerImpl(player, this::onClientPacket);
        server.getPlayerList().add(player);
        level.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
    }

    /** What the server sends to the client side. */
    private void onClientPacket(Object packet) {
        AbstractContainerMenu open = localPlayer.containerMenu;
        if (packet instanceof ClientboundSystemChatPacket chat) {
            mc.gui.getChat().addMessage(chat.content());
        } else if (packet instanceof AdvancedOpenScreenPayload p) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(new FriendlyByteBuf(p.additionalData(), p.additionalData().length), level.registryAccess());
            AbstractContainerMenu menu = p.menuType().create(p.windowId(), localPlayer.getInventory(), buf);
            if (!MenuScreens.open(menu, mc, p.name())) localPlayer.containerMenu = menu;
        } else if (packet instanceof ClientboundContainerSetDataPacket d && open.containerId == d.containerId()) {
            open.setData(d.id(), d.value());
        } else if (packet instanceof ClientboundContainerSetSlotPacket s && open.containerId == s.containerId() && s.slot() < open.slots.size()) {
            // Only the player's own inventory is copied: machine slots already read the shared block entity.
            Slot slot = open.getSlot(s.slot());
            if (slot.container == localPlayer.getInventory()) slot.set(s.item());
        } else if (packet instanceof ClientboundContainerClosePacket c && open.containerId == c.containerId()) {
            mc.setScreen(null);
            localPlayer.containerMenu = localPlayer.inventoryMenu;
        } else if (packet instanceof CustomPacketPayload payload) {
            NetworkRegistry.deliver(payload, PacketFlow.CLIENTBOUND, localPlayer, mc.getConnection()::send);
        }
    }

    public void readLines(BufferedReader in) throws Exception {
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit") || line.equals("stop")) break;
            try {
                if (!hostVerb(line.startsWith("/") ? line.substring(1) : line))
                    server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }


    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    /** The lines the client shows when the pointer rests on the stack: its name, the item's own lines, then the event's. */
    public static List<Component> tooltip(ItemStack stack, Player player) {
        // The game's own tooltip also adds lines drawn from the stack's components, such as
        // enchantments and attribute modifiers. Those lines never appear here.
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        stack.getItem().appendHoverText(stack, new Item.TooltipContext() {}, lines, new TooltipFlag() {});
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, player, lines));
        return lines;
    }

    /** The host's own verbs; false when the line is not one of them. */
    private boolean hostVerb(String line) {
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "place" -> {
                Block block = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.parse(a[1])).orElseThrow(() -> new IllegalArgumentException("unknown block " + a[1]));
                BlockPos p = pos(a, 2);
                // Placing a block by hand chooses its state through getStateForPlacement. Here the
                // default state is set, so properties that depend on placement, such as facing,
                // keep their defaults.
                BlockState state = block.defaultBlockState();
                level.setBlockAndUpdate(p, state);
                block.setPlacedBy(level, p, state, player, new ItemStack(block));
                System.out.println("placed " + a[1] + " at " + p.getX() + " " + p.getY() + " " + p.getZ());
            }
            case "give" -> {
                var item = BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(a[1])).orElseThrow(() -> new IllegalArgumentException("unknown item " + a[1]));
                ItemStack stack = new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1);
                String given = stack.toString();
                player.getInventory().add(stack);
                System.out.println("gave " + given);
            }
            case "use" -> System.out.println("use: " + useOn(pos(a, 1)));
            case "useitem" -> {
                var result = player.getMainHandItem().use(level, player, InteractionHand.MAIN_HAND);
                player.setItemInHand(InteractionHand.MAIN_HAND, result.getObject());
                System.out.println("useitem: " + result.getResult());
            }
            case "tab" -> {
                CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getOptional(ResourceLocation.parse(a[1])).orElseThrow(() -> new IllegalArgumentException("unknown tab " + a[1]));
                // Operator items are listed for players who may use them.
                List<ItemStack> items = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(player.createCommandSourceStack().hasPermission(2)));
                System.out.println(tab.getDisplayName().getString() + " (icon " + tab.getIconItem() + "): " + items.size() + " items");
                items.forEach(stack -> System.out.println("  " + stack));
            }
            case "tooltip" -> tooltip(player.getMainHandItem(), localPlayer).forEach(shown -> System.out.println(shown.getString()));
            case "release" -> {
                player.releaseUsingItem();
                System.out.println("released");
            }
            case "spawn" -> {
                var type = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(a[1])).orElseThrow(() -> new IllegalArgumentException("unknown entity " + a[1]));
                Entity e = type.create(level);
                e.moveTo(Integer.parseInt(a[2]) + 0.5, Integer.parseInt(a[3]), Integer.parseInt(a[4]) + 0.5);
                level.addFreshEntity(e);
                System.out.println("spawned " + e);
            }
            case "open" -> open(pos(a, 1));
            // A shift-click on a slot of the open menu: the menu moves the slot's stack where it belongs, again while the slot holds the same item.
            case "shift" -> {
                Slot slot = player.containerMenu.getSlot(Integer.parseInt(a[1]));
                ItemStack moved = slot.getItem().copy();
                player.containerMenu.clicked(slot.index, 0, ClickType.QUICK_MOVE, player);
                if (slot.getItem().is(moved.getItem())) moved.shrink(slot.getItem().getCount());
                System.out.println("moved " + moved);
            }
            case "print" -> print(a);
            // What the player does with the held item: sneak, hit an entity, dig a block, hand the stack to a block's item handler.
            case "sneak" -> {
                player.setShiftKeyDown(a[1].equals("on"));
                System.out.println("sneaking " + player.isShiftKeyDown());
            }
            case "attack" -> attack(Integer.parseInt(a[1]));
            case "dig" -> dig(pos(a, 1));
            case "insert" -> insert(pos(a, 1), Direction.byName(a[4]));
            // What the player does with an open screen: its own mouse and key handlers, a click on a slot of
            // its menu (as the server handles the click), Escape; and which hotbar slot the hand holds.
            case "click", "type", "key" -> screenInput(a, line);
            case "close" -> {
                closeScreen();
                System.out.println("closed");
            }
            case "slot" -> {
                AbstractContainerMenu menu = player.containerMenu;
                int index = Integer.parseInt(a[1]);
                menu.clicked(index, a.length > 2 ? Integer.parseInt(a[2]) : 0, ClickType.PICKUP, player);
                menu.broadcastChanges();
                System.out.println("slot " + index + " holds " + menu.getSlot(index).getItem() + ", carried " + menu.getCarried());
            }
            case "hotbar" -> {
                int n = Integer.parseInt(a[1]);
                if (n < 0 || n > 8) throw new IllegalArgumentException("hotbar slot 0-8");
                player.getInventory().selected = n;
                localPlayer.getInventory().selected = n;
                System.out.println("holding " + player.getMainHandItem());
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    /** n game ticks: the server (levels, block entities, entities, players) then the client. */
    void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            if (mc.screen != null) mc.screen.tick();
            mc.getSoundManager().tick();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
        System.out.println("ticked " + n + " (game time " + level.getGameTime() + ")");
    }

    /** A right click on the block's top face with the main hand, as the game orders it. */
    private InteractionResult useOn(BlockPos p) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(p).add(0, 0.5, 0), Direction.UP, p, false);
        ItemStack stack = player.getMainHandItem();
        BlockState state = level.getBlockState(p);
        // The game skips the block only when the player sneaks while holding something in either
        // hand, and it tries the off hand after the main hand. Here only the main hand is checked
        // and used. Item cooldowns and NeoForge's right-click-block event play no part.
        if (!player.isSecondaryUseActive() || stack.isEmpty()) {
            ItemInteractionResult r = state.useItemOn(stack, level, player, InteractionHand.MAIN_HAND, hit);
            if (r.consumesAction()) return r.result();
            if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
                InteractionResult used = state.useWithoutItem(level, player, hit);
                if (used.consumesAction()) return used;
            }
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
    }

    /** A melee hit on the entity with the held item. */
    private void attack(int id) {
        Entity target = level.getEntity(id);
        if (target == null) {
            System.out.println("no entity " + id);
            return;
        }
        ItemStack weapon = player.getMainHandItem();
        player.attack(target);
        System.out.println("attacked " + target + (target instanceof LivingEntity living ? " health " + living.getHealth() : "") + " with " + weapon
                + (weapon.isDamageableItem() ? " (wear " + weapon.getDamageValue() + "/" + weapon.getMaxDamage() + ")" : ""));
    }

    /** Digging the block with the held tool, then its breaking as the game orders it: removed, the tool worn, the drops for a tool that may harvest it. */
    private void dig(BlockPos p) {
        BlockState state = level.getBlockState(p);
        float progress = state.getDestroyProgress(player, level, p);
        if (state.isAir() || progress <= 0.0F) {
            System.out.println("can't dig " + state);
            return;
        }
        ItemStack tool = player.getMainHandItem();
        ItemStack used = tool.copy();
        boolean harvests = player.hasCorrectToolForDrops(state);
        BlockEntity be = level.getBlockEntity(p);
        // The game also calls playerWillDestroy before removing the block and fires NeoForge's
        // block-break event, which can cancel the break. Neither happens here.
        level.removeBlock(p, false);
        tool.mineBlock(level, state, p, player);
        if (harvests) state.getBlock().playerDestroy(level, player, p, state, be, used);
        System.out.println("dug " + state + " in " + (int) Math.ceil(1.0F / progress) + " ticks with " + used + (harvests ? "" : ", no drops")
                + (tool.isDamageableItem() ? " (wear " + tool.getDamageValue() + "/" + tool.getMaxDamage() + ")" : ""));
    }

    /** The held stack offered slot by slot to the block's item handler on that side, as a hopper does; the rest stays in hand. */
    private void insert(BlockPos p, Direction side) {
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, p, side);
        if (handler == null) {
            System.out.println("no item handler at " + p.getX() + " " + p.getY() + " " + p.getZ() + " " + side);
            return;
        }
        ItemStack rest = player.getMainHandItem();
        for (int slot = 0; slot < handler.getSlots() && !rest.isEmpty(); slot++) rest = handler.insertItem(slot, rest, false);
        player.setItemInHand(InteractionHand.MAIN_HAND, rest);
        System.out.println("inserted; left in hand " + rest);
    }

    /** The typed mouse click (press and release), text or key reaching the open screen. */
    private void screenInput(String[] a, String line) {
        Screen screen = mc.screen;
        if (screen == null) {
            System.out.println("no screen open");
            return;
        }
        boolean taken = switch (a[0]) {
            case "click" -> {
                double x = Double.parseDouble(a[1]), y = Double.parseDouble(a[2]);
                int button = a.length > 3 ? Integer.parseInt(a[3]) : 0;
                boolean pressed = screen.mouseClicked(x, y, button);
                screen.mouseReleased(x, y, button);
                yield pressed;
            }
            case "type" -> {
                boolean typed = false;
                for (char c : (a.length > 1 ? line.substring(line.indexOf(' ') + 1) : "").toCharArray()) typed |= screen.charTyped(c, 0);
                yield typed;
            }
            // A key by its GLFW code, e.g. 259 backspace.
            default -> screen.keyPressed(Integer.parseInt(a[1]), 0, 0);
        };
        System.out.println(taken ? screen.getClass().getSimpleName() + " took " + line : "nothing took " + line);
    }

    /** Escape on the open screen, or the player shutting a menu shown without one: the menu's close path. */
    private void closeScreen() {
        if (mc.screen != null) mc.screen.keyPressed(256, 0, 0);
        else if (localPlayer.containerMenu != localPlayer.inventoryMenu) localPlayer.closeContainer();
    }

    /** Opens the menu of the block entity at p (or uses the block) and shows what the client screen draws. */
    private void open(BlockPos p) {
        // An open screen is shut first (its menu's close path), as the player must before reaching another block.
        closeScreen();
        BlockEntity be = level.getBlockEntity(p);
        if (be instanceof MenuProvider provider) player.openMenu(provider);
        else useOn(p);
        if (player.containerMenu == player.inventoryMenu) {
            System.out.println("no menu at " + p.getX() + " " + p.getY() + " " + p.getZ());
            return;
        }
        System.out.println("menu " + BuiltInRegistries.MENU.getKey(player.containerMenu.getType()) + " (" + player.containerMenu.slots.size() + " slots)");
        if (mc.screen == null) {
            System.out.println("no screen registered for it");
            return;
        }
        GuiGraphics g = new GuiGraphics();
        mc.screen.render(g, 0, 0, 1.0F);
        String at = mc.screen instanceof AbstractContainerScreen<?> s ? " at " + s.getGuiLeft() + " " + s.getGuiTop() : "";
        System.out.println("screen " + mc.screen.getClass().getSimpleName() + " '" + mc.screen.getTitle().getString() + "'" + at + " drew " + g.drawnTexts());
    }

    private void print(String[] a) {
        switch (a.length > 1 ? a[1] : "") {
            case "block" -> {
                BlockPos p = pos(a, 2);
                System.out.println(level.getBlockState(p));
                BlockEntity be = level.getBlockEntity(p);
                if (be != null) System.out.println(be.getClass().getSimpleName() + " " + be.saveWithFullMetadata(level.registryAccess()));
            }
            case "entity" -> {
                Entity e = level.getEntity(Integer.parseInt(a[2]));
                System.out.println(e == null ? "no entity " + a[2] : e + " " + e.saveWithoutId(new net.minecraft.nbt.CompoundTag()));
                if (e instanceof LivingEntity living) living.getActiveEffects().forEach(effect -> System.out.println("  effect "
                        + BuiltInRegistries.MOB_EFFECT.getKey(effect.getEffect().value()) + " level " + (effect.getAmplifier() + 1) + ", " + effect.getDuration() + " ticks"));
            }
            case "entities" -> level.entities().forEach(System.out::println);
            case "inventory" -> {
                var inv = player.getInventory();
                for (int i = 0; i < inv.getContainerSize(); i++) if (!inv.getItem(i).isEmpty()) System.out.println(i + ": " + inv.getItem(i));
            }
            default -> System.out.println("print block x y z | print entity <id> | print entities | print inventory");
        }
    }
}
