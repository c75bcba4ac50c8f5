/*
 * Holds a label's lines as a record whose compact constructor runs every list through
 * LabelPiece.cleanLines. Values built by either codec or by other code are therefore cleaned the
 * same way.
 */
package com.jaltavo.thaumicdecoration.item;

import com.jaltavo.thaumicdecoration.block.amalgam.LabelPiece;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record LabelText(List<String> lines) {

    public static final Codec<LabelText> CODEC = Codec.STRING.listOf().xmap(LabelText::new, LabelText::lines);
    /**
     * The network form caps each string at LabelPiece.MAX_LINE_LENGTH and the list at
     * LabelPiece.LINES entries. The persistent CODEC sets no such limits.
     */
    public static final StreamCodec<ByteBuf, LabelText> STREAM_CODEC =
            ByteBufCodecs.stringUtf8(LabelPiece.MAX_LINE_LENGTH)
                    .apply(ByteBufCodecs.list(LabelPiece.LINES))
                    .map(LabelText::new, LabelText::lines);

    public LabelText {
        lines = LabelPiece.cleanLines(lines);
    }
}
