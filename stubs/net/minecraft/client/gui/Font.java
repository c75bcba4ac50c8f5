// Stand-in for Minecraft's Font: every glyph is 6 pixels wide; drawing records each text run drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

public class Font {
    /** Advance of every glyph in font pixels: 5 wide and 1 of spacing. */
    public static final int GLYPH_WIDTH = 6;

    /** Every run drawn with {@link #drawInBatch}, in order. */
    public final List<Drawn> drawn = new ArrayList<>();

    public int width(String text) {
        return text.length() * GLYPH_WIDTH;
    }

    public int width(FormattedCharSequence text) {
        return this.width(text.text());
    }

    /** Wraps the text into parts no wider than maxWidth, after the last space that fits or else mid-word. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> parts = new ArrayList<>();
        String rest = text.getString();
        int fit = Math.max(1, maxWidth / GLYPH_WIDTH);
        while (rest.length() > fit) {
            int space = rest.lastIndexOf(' ', fit);
            int end = space > 0 ? space : fit;
            parts.add(new FormattedCharSequence(rest.substring(0, end)));
            rest = rest.substring(space > 0 ? end + 1 : end);
        }
        if (!rest.isEmpty()) parts.add(new FormattedCharSequence(rest));
        return parts;
    }

    public void drawInBatch(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f pose,
                            MultiBufferSource buffers, DisplayMode mode, int background, int packedLight) {
        this.drawn.add(new Drawn(text.text(), x, y, color, new Matrix4f(pose)));
    }

    /** Left-to-right text only. */
    public boolean isBidirectional() {
        return false;
    }

    public String bidirectionalShaping(String text) {
        return text;
    }

    public enum DisplayMode { POLYGON_OFFSET }

    /** A drawn run: its text, position in font pixels, colour and the pose it was drawn under. */
    public record Drawn(String text, float x, float y, int color, Matrix4f pose) {}
}
