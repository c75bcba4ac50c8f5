// Stand-in for Minecraft's RenderType: a named render setup; buffers are kept per render type.
package net.minecraft.client.renderer.rendertype;

public record RenderType(String name, RenderSetup setup) {
    public static RenderType create(String name, RenderSetup setup) {
        return new RenderType(name, setup);
    }
}
