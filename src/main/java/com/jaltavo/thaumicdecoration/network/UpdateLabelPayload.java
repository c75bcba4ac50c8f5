/*
 * Defines the client-to-server packet carrying edited lines for one label index on the block at a
 * position. Decoding bounds each line at 256 characters and the list at LabelPiece.LINES entries.
 * handle then checks that the sender is a server player, the chunk is loaded and the block entity
 * is an AmalgamBlockEntity. Only then does it pass finishEditing a function that gives the
 * LabelPiece the cleaned lines.
 */
package com.jaltavo.thaumicdecoration.network;

import com.jaltavo.amalgam.AmalgamBlockEntity;
import com.jaltavo.thaumicdecoration.block.amalgam.LabelPiece;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record UpdateLabelPayload(BlockPos pos, int label, List<String> lines) implements CustomPacketPayload {

    public static final Type<UpdateLabelPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("thaumic_decoration", "update_label"));

    /**
     * This is only a decoding bound, separate from LabelPiece.MAX_LINE_LENGTH used by LabelText. A
     * longer string makes decoding fail rather than being trimmed.
     */
    private static final int MAX_SENT_LINE_LENGTH = 256;

    public static final StreamCodec<FriendlyByteBuf, UpdateLabelPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, UpdateLabelPayload::pos,
            ByteBufCodecs.VAR_INT, UpdateLabelPayload::label,
            ByteBufCodecs.stringUtf8(MAX_SENT_LINE_LENGTH)
                    .apply(ByteBufCodecs.list(LabelPiece.LINES)), UpdateLabelPayload::lines,
            UpdateLabelPayload::new);

    @Override
    public Type<UpdateLabelPayload> type() {
        return TYPE;
    }

    static void handle(UpdateLabelPayload payload, IPayloadContext context) {
        // Only a ServerPlayer sender gets past this check; for any other context the packet does
        // nothing.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        ServerLevel level = player.level();
        // The chunk check comes first, so the block entity lookup at a client-chosen position
        // happens only where the chunk is already loaded.
        if (level.hasChunkAt(payload.pos())
                && level.getBlockEntity(payload.pos()) instanceof AmalgamBlockEntity amalgam) {
            // Counts the edit as player activity for the idle timer.
            player.resetLastActionTime();
            // The lines are cleaned again here because the stream codec bounds only their length
            // and count. finishEditing receives the player, label index, piece class and the
            // mapping that replaces the piece's text.
            amalgam.finishEditing(player, payload.label(), LabelPiece.class, label ->
                    label.withText(LabelPiece.cleanLines(payload.lines())));
        }
    }
}
