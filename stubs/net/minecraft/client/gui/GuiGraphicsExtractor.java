// Stand-in for Minecraft's GUI graphics: keeps the 2D pose stack and records every draw call with its pose.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.IMEPreeditOverlay;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    /** Every draw call, in order. */
    public final List<Drawn> drawn = new ArrayList<>();

    public Matrix3x2fStack pose() {
        return this.pose;
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        this.record("blit", texture.toString(), x, y, u, v, width, height, uWidth, vHeight, textureWidth, textureHeight);
    }

    /** Draws the text with a shadow, centred on x. */
    public void centeredText(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        this.text(font, string, x - font.width(string) / 2, y, color, true);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        this.record("text", text, x, y, color, shadow ? 1 : 0);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        this.record("fill", "", x1, y1, x2, y2, color);
    }

    public void textHighlight(int x1, int y1, int x2, int y2, boolean invert) {
        this.record("highlight", "", x1, y1, x2, y2);
    }

    public void setPreeditOverlay(IMEPreeditOverlay overlay) {
    }

    private void record(String kind, String detail, double... numbers) {
        this.drawn.add(new Drawn(kind, detail, new Matrix3x2f(this.pose), numbers));
    }

    /**
     * One draw call: its kind (blit, text, fill, highlight), its texture or text, the pose, and its
     * numbers in the order of the call's arguments.
     */
    public record Drawn(String kind, String detail, Matrix3x2f pose, double... numbers) {}
}
