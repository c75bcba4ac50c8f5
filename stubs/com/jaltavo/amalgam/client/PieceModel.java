// Replacement for the Amalgam library's piece model: the quads a kind of piece adds to the amalgam's block model.
package com.jaltavo.amalgam.client;

import com.jaltavo.amalgam.piece.AmalgamPiece;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

public interface PieceModel {
    /** The quads of the pieces this model draws (others are skipped) for a cull side, or the unculled ones for null. */
    List<BakedQuad> quads(List<AmalgamPiece> pieces, @Nullable Direction side, RandomSource random);

    /** The quads the breaking overlay covers while the piece is being broken. */
    List<BakedQuad> crackedFaces(AmalgamPiece piece);

    /** Whether the breaking overlay spreads past the quads crackedFaces gives. */
    default boolean crackSpreads(AmalgamPiece piece) {
        return false;
    }
}
