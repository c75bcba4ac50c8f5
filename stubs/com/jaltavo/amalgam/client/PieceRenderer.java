// Replacement for the Amalgam library's piece renderer: draws what a piece shows beyond its model (text, icons).
package com.jaltavo.amalgam.client;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public interface PieceRenderer<P> {
    /** The side of the block the drawing faces. */
    Direction drawnOn(P piece);

    /** How far the drawing lies above the piece's surface, in blocks. */
    float drawnDepth();

    /** Draws the piece with the pose at the block's corner. */
    void render(@Nullable Level level, P piece, PoseStack poseStack, MultiBufferSource buffers, int packedLight);
}
