// Stand-in for NeoForge's BakedColors: the ARGB colour baked into a quad's corners (-1: white, no change).
package net.neoforged.neoforge.client.model.quad;

public record BakedColors(int argb) {
    public static BakedColors of(int argb) {
        return new BakedColors(argb);
    }
}
