// Stand-in for NeoForge's PayloadRegistrar: keeps each payload's codec and handler, by type id, and delivers payloads.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PayloadRegistrar {
    private static final Map<Identifier, Entry<?>> REGISTERED = new HashMap<>();

    /**
     * The version is ignored, so no version check happens between the sides, unlike NeoForge.
     */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTERED.put(type.id(), new Entry<>(type, codec, handler, true));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTERED.put(type.id(), new Entry<>(type, codec, handler, false));
        return this;
    }

    /** Every registered payload by type id; a later registration of an id replaces the earlier one. */
    public static Map<Identifier, Entry<?>> registered() {
        return Collections.unmodifiableMap(REGISTERED);
    }

    /** Encodes the payload with its codec, decodes it on the other side and runs its handler for the receiver. */
    public static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        Entry<?> entry = REGISTERED.get(payload.type().id());
        if (entry == null || entry.toClient() != toClient)
            throw new IllegalStateException("No payload " + payload.type().id() + " registered to go to the " + (toClient ? "client" : "server"));
        entry.receive(payload, receiver);
    }

    public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
        @SuppressWarnings("unchecked")
        private void receive(CustomPacketPayload payload, Player receiver) {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, (T) payload);
            T decoded = codec.decode(buf);
            if (buf.isReadable())
                throw new IllegalStateException("Payload " + type.id() + " left " + buf.readableBytes() + " bytes unread");
            buf.release();
            // The handler runs at once on the sender's thread, where NeoForge sends the payload
            // over the connection and handles it later.
            handler.handle(decoded, () -> receiver);
        }
    }
}
