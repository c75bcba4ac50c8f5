// Stand-in for Mojang's Transparency: which pass a quad is drawn in, from its texture's alpha.
package com.mojang.blaze3d.platform;

public enum Transparency {
    /** Every texel opaque. */
    SOLID,
    /** Texels fully opaque or fully clear. */
    CUTOUT,
    /** Some texel partly clear. */
    TRANSLUCENT;

    public boolean translucent() {
        return this == TRANSLUCENT;
    }
}
