// Stand-in for the game's ServerPlayer: opens menus (sending them to the client side), receives chat, runs commands.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.payload.AdvancedOpenScreenPayload;

public class ServerPlayer extends Player implements CommandSource {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private int containerCounter;
    private int permissionLevel;
    private final ContainerSynchronizer synchronizer = new ContainerSynchronizer() {
        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            send(new ClientboundContainerSetSlotPacket(menu.containerId, slot, stack));
        }

        @Override
        public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
            send(new ClientboundContainerSetDataPacket(menu.containerId, id, value));
        }
    };

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, BlockPos spawn) {
        super(level, spawn, name);
        this.server = server;
    }

    /**
     * Drops the packet while connection is null; the game's player sends through its connection
     * without this check.
     */
    private void send(Object packet) {
        if (connection != null) connection.send(packet);
    }

    /**
     * Set only by this method; the game's player takes its level from the server's operator list.
     */
    public void setPermissionLevel(int level) { permissionLevel = level; }

    @Override
    public MinecraftServer getServer() { return server; }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), serverLevel(), permissionLevel, server, this);
    }

    @Override
    public void sendSystemMessage(Component message) { send(new ClientboundSystemChatPacket(message, false)); }

    @Override
    public void displayClientMessage(Component message, boolean overlay) { send(new ClientboundSystemChatPacket(message, overlay)); }

    /**
     * Always true here, whereas the game's player returns the sendCommandFeedback game rule.
     */
    @Override
    public boolean acceptsSuccess() { return true; }

    @Override
    public boolean acceptsFailure() { return true; }

    @Override
    public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, (Consumer<RegistryFriendlyByteBuf>) null); }

    /** Creates the server menu and sends the client side its type, id, title and extra data. */
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(server.registryAccess());
        if (extraDataWriter != null) extraDataWriter.accept(buf);
        else provider.writeClientSideData(menu, buf);
        send(new AdvancedOpenScreenPayload(containerCounter, menu.getType(), provider.getDisplayName(), buf.copyReadable()));
        // No container-open event is posted, unlike NeoForge's player, which posts one once the
        // menu is set.
        containerMenu = menu;
        menu.setSynchronizer(synchronizer);
        menu.broadcastChanges();
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        send(new ClientboundContainerClosePacket(containerMenu.containerId));
        doCloseContainer();
    }

    public void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    @Override
    public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
    }
}
