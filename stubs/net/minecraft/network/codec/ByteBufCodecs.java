// Stand-in for Minecraft's ByteBufCodecs: varints, length-limited UTF-8 strings and size-limited lists.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Integer> VAR_INT =
            StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);

    private ByteBufCodecs() {}

    /** A varint byte count, then the bytes. A string longer than maxLength fails both ways. */
    public static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        // Bad strings and lists throw IllegalArgumentException here, where the game throws netty's
        // EncoderException and DecoderException.
        return StreamCodec.of((buf, value) -> {
            if (value.length() > maxLength)
                throw new IllegalArgumentException("String too long to encode: " + value.length() + " > " + maxLength);
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            FriendlyByteBuf.writeVarInt(buf, bytes.length);
            buf.writeBytes(bytes);
        }, buf -> {
            int size = FriendlyByteBuf.readVarInt(buf);
            if (size < 0 || size > ByteBufUtil.utf8MaxBytes(maxLength) || size > buf.readableBytes())
                throw new IllegalArgumentException("Bad string byte count: " + size);
            String value = buf.readCharSequence(size, StandardCharsets.UTF_8).toString();
            if (value.length() > maxLength)
                throw new IllegalArgumentException("String too long to decode: " + value.length() + " > " + maxLength);
            return value;
        });
    }

    /** A varint count, then the elements. A list longer than maxSize fails both ways. */
    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return codec -> StreamCodec.of((buf, list) -> {
            if (list.size() > maxSize)
                throw new IllegalArgumentException("List too long to encode: " + list.size() + " > " + maxSize);
            FriendlyByteBuf.writeVarInt(buf, list.size());
            for (V element : list) codec.encode(buf, element);
        }, buf -> {
            int size = FriendlyByteBuf.readVarInt(buf);
            if (size < 0 || size > maxSize)
                throw new IllegalArgumentException("Bad list size to decode: " + size + ", at most " + maxSize);
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) list.add(codec.decode(buf));
            return list;
        });
    }
}
