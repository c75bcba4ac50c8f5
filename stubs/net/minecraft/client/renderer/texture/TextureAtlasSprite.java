// Stand-in for Minecraft's TextureAtlasSprite: a texture's place in the block atlas.
package net.minecraft.client.renderer.texture;

public final class TextureAtlasSprite {
    private final SpriteContents contents;
    private final float u0, u1, v0, v1;

    public TextureAtlasSprite(SpriteContents contents, float u0, float u1, float v0, float v1) {
        this.contents = contents;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    public SpriteContents contents() { return contents; }

    public float getU0() { return u0; }

    public float getU1() { return u1; }

    public float getV0() { return v0; }

    public float getV1() { return v1; }

    /** Atlas u of a sprite-relative u (0..1). */
    public float getU(float u) { return u0 + (u1 - u0) * u; }

    /** Atlas v of a sprite-relative v (0..1). */
    public float getV(float v) { return v0 + (v1 - v0) * v; }
}
