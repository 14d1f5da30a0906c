// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;
import net.minecraft.server.MinecraftServer;

/**
 * One named channel of messages. A message travels as bytes (its discriminator, then its own encoding) in a packet
 * over the player's connection, and at the receiving side is decoded and handed to the handler registered for it.
 */
public class SimpleNetworkWrapper {

    private final String channel;
    private final Map<Class<? extends IMessage>, Integer> discriminators = new HashMap<>();
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<>();
    private final Map<Side, Map<Integer, IMessageHandler<IMessage, ? extends IMessage>>> handlers = new EnumMap<>(Side.class);

    public SimpleNetworkWrapper(String channel) {
        this.channel = channel;
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side) {
        Integer known = discriminators.get(type);
        // A class or discriminator already taken throws here, unlike Forge, whose codec overwrites
        // both maps without a check.
        if (known != null && known != discriminator) throw new IllegalArgumentException(type.getName() + " already has discriminator " + known + " on " + channel);
        Class<? extends IMessage> other = types.get(discriminator);
        if (other != null && other != type) throw new IllegalArgumentException("Discriminator " + discriminator + " is taken by " + other.getName() + " on " + channel);
        discriminators.put(type, discriminator);
        types.put(discriminator, type);
        try {
            handlers.computeIfAbsent(side, s -> new HashMap<>()).put(discriminator, (IMessageHandler<IMessage, ? extends IMessage>) handler.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create message handler " + handler.getName(), e);
        }
    }

    public Packet getPacketFrom(IMessage message) {
        Integer discriminator = discriminators.get(message.getClass());
        if (discriminator == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + channel);
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(discriminator);
        message.toBytes(buf);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        // The packet holds only the bytes in memory and hands them to receive when processed,
        // naming no channel, unlike Forge, which sends an FMLProxyPacket carrying the channel
        // name.
        return new Proxy(bytes);
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        player.field_71135_a.func_147359_a(getPacketFrom(message));
    }

    public void sendToAllAround(IMessage message, NetworkRegistry.TargetPoint point) {
        for (Object o : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b) {
            EntityPlayerMP player = (EntityPlayerMP) o;
            if (player.field_71093_bK != point.dimension) continue;
            double dx = point.x - player.field_70165_t, dy = point.y - player.field_70163_u, dz = point.z - player.field_70161_v;
            if (dx * dx + dy * dy + dz * dz < point.range * point.range) sendTo(message, player);
        }
    }

    public void sendToServer(IMessage message) {
        Minecraft.func_71410_x().func_147114_u().func_147298_b().func_150725_a(getPacketFrom(message));
    }

    private void receive(byte[] bytes, INetHandler handler) {
        Side side = handler instanceof NetHandlerPlayServer ? Side.SERVER : Side.CLIENT;
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        int discriminator = buf.readUnsignedByte();
        Class<? extends IMessage> type = types.get(discriminator);
        IMessageHandler<IMessage, ? extends IMessage> h = handlers.getOrDefault(side, Map.of()).get(discriminator);
        if (type == null || h == null) throw new IllegalStateException("No " + side + " handler for discriminator " + discriminator + " on " + channel);
        IMessage message;
        try {
            message = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create message " + type.getName(), e);
        }
        message.fromBytes(buf.slice());
        IMessage reply = h.onMessage(message, new MessageContext(handler));
        if (reply == null) return;
        if (side == Side.SERVER) sendTo(reply, ((NetHandlerPlayServer) handler).field_147369_b);
        else ((NetHandlerPlayClient) handler).func_147298_b().func_150725_a(getPacketFrom(reply));
    }

    /** The packet a message travels in: the channel's bytes, decoded where it is processed. */
    private final class Proxy extends Packet {
        private final byte[] bytes;

        Proxy(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public void func_148833_a(INetHandler handler) {
            receive(bytes, handler);
        }
    }
}
