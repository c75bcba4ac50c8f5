package com.jaltavo.thaumicdecoration.block.amalgam;

import com.jaltavo.amalgam.piece.AmalgamPieces;

/**
 * Registers the Thaumic Decoration pieces with Amalgam so saved pieces can be
 * loaded by kind.
 */
public final class ThaumicPieces {
    private ThaumicPieces() {}

    /**
     * Each KIND is paired with the load that reads tags saved under it. A piece kind left out here
     * cannot be loaded by kind.
     */
    public static void register() {
        AmalgamPieces.register(LabelPiece.KIND, LabelPiece::load);
        AmalgamPieces.register(PhialPiece.KIND, PhialPiece::load);
        AmalgamPieces.register(CrystalPiece.KIND, CrystalPiece::load);
        AmalgamPieces.register(OrbPiece.KIND, OrbPiece::load);
        AmalgamPieces.register(InkwellPiece.KIND, InkwellPiece::load);
        AmalgamPieces.register(FocusPiece.KIND, FocusPiece::load);
    }
}
