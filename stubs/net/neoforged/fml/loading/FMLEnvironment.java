// Stand-in for FML's FMLEnvironment: this host runs as a client (with its own server level).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    public static Dist getDist() { return Dist.CLIENT; }
}
