// Replacement for the Amalgam library's block entity renderer: draws each piece with the renderer registered for its class.
package com.jaltavo.amalgam.client;

import com.jaltavo.amalgam.AmalgamBlockEntity;
import com.jaltavo.amalgam.piece.AmalgamPiece;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

public final class AmalgamRenderer {
    private AmalgamRenderer() {}

    /** Draws the amalgam's pieces, bottom first, with the pose at the block's corner; pieces without a renderer draw nothing. */
    public static void render(AmalgamBlockEntity space, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        for (AmalgamPiece piece : space.pieces()) draw(piece.getClass(), piece, space, poseStack, buffers, packedLight);
    }

    private static <P extends AmalgamPiece> void draw(Class<P> type, AmalgamPiece piece, AmalgamBlockEntity space,
                                                      PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        PieceRenderer<P> renderer = AmalgamClient.renderer(type);
        if (renderer != null) renderer.render(space.getLevel(), type.cast(piece), poseStack, buffers, packedLight);
    }
}
