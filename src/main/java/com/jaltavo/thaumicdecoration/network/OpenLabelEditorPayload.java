/*
 * Defines the server-to-client packet that tells a client to open the label editor for the block
 * at a position and a label index. ThaumicDecorationNetwork routes it straight to the client-side
 * editor opener.
 */
package com.jaltavo.thaumicdecoration.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record OpenLabelEditorPayload(BlockPos pos, int label) implements CustomPacketPayload {

    public static final Type<OpenLabelEditorPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("thaumic_decoration", "open_label_editor"));

    /**
     * The composite's field order is the wire order: position first, then the index as a var-int.
     * Reordering these entries changes the format both sides must agree on.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenLabelEditorPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, OpenLabelEditorPayload::pos,
            ByteBufCodecs.VAR_INT, OpenLabelEditorPayload::label,
            OpenLabelEditorPayload::new);

    @Override
    public Type<OpenLabelEditorPayload> type() {
        return TYPE;
    }
}
