// Stand-in for Minecraft's GUI graphics: keeps the 2D pose stack; the host has no screen to draw on, so draw calls draw nothing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.gui.components.IMEPreeditOverlay;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public Matrix3x2fStack pose() {
        return this.pose;
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void textHighlight(int x1, int y1, int x2, int y2, boolean invert) {
    }

    public void setPreeditOverlay(IMEPreeditOverlay overlay) {
    }
}
