// Replacement for the Amalgam library's SpotPiece: a piece drawn from a model standing at a spot.
package com.jaltavo.amalgam.piece;

import net.minecraft.core.Direction;

public interface SpotPiece extends AmalgamPiece {
    /** The spot's middle, in pixels. */
    double middleX();

    double middleZ();

    /** Which of its kind's spot models it shows. */
    int model();

    Direction facing();
}
