package com.jaltavo.thaumicdecoration.client;

import com.jaltavo.amalgam.client.PieceRenderer;
import com.jaltavo.thaumicdecoration.block.amalgam.LabelPiece;
import com.jaltavo.thaumicdecoration.compat.ThaumaturgeCompat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.Level;

/**
 * Draws what is on a label: its text lines, or its aspect icon when
 * Thaumaturge is loaded.
 */
final class LabelRenderer implements PieceRenderer<LabelPiece> {
    /**
     * 1/128 block per font pixel: a 56-pixel-wide label spans 56/128 = 7/16 block, matching its 7
     * texels.
     */
    private static final float TEXT_SCALE = 0.0078125F;
    /**
     * Less than ICON_DEPTH, so text sits just under where icons are drawn.
     */
    private static final float TEXT_DEPTH = 0.00125F;
    /** Depth of aspect icons above the label surface. */
    static final float ICON_DEPTH = 0.002F;
    /** Opaque black. */
    static final int TEXT_COLOR = 0xFF000000;

    private final Font font;

    LabelRenderer(Font font) {
        this.font = font;
    }

    /** Centered justification: the line's center on the texels' center. */
    static float lineStartX(int lineWidth) {
        // For example, width 21 starts at -10 and width 20 starts at -9.5.
        return -(lineWidth - 1) / 2F;
    }

    /**
     * Moves the pose onto the label's surface: its grid cell or wall shift,
     * its facing, and the given depth above the surface. Shared by the text
     * and the aspect icons.
     */
    static void moveOntoLabel(PoseStack poseStack, LabelPiece label, float depth) {
        switch (label.face()) {
            case WALL -> {
                poseStack.translate(0.5F, 0.5F, 0.5F); // the block's centre
                poseStack.mulPose(Axis.YP.rotationDegrees(-label.facing().toYRot()));
                // From the block centre, -0.5 reaches the face the label hangs on, then depth
                // lifts it off that face.
                poseStack.translate(label.wallShiftRight(), -label.wallShiftDown(), -0.5F + depth);
            }
            case FLOOR -> {
                int[] grid = label.gridOffset();
                poseStack.translate(0.5F + grid[0] * 0.25F, label.raise() + depth, 0.5F + grid[1] * 0.25F);
                poseStack.mulPose(Axis.YP.rotationDegrees(180 - label.facing().toYRot()));
                poseStack.mulPose(Axis.XP.rotationDegrees(-90));
            }
            case CEILING -> {
                int[] grid = label.gridOffset();
                poseStack.translate(0.5F + grid[0] * 0.25F, 1 - depth, 0.5F + grid[1] * 0.25F);
                poseStack.mulPose(Axis.YP.rotationDegrees(180 - label.facing().toYRot()));
                poseStack.mulPose(Axis.XP.rotationDegrees(90));
            }
        }
    }

    @Override
    public Direction drawnOn(LabelPiece label) {
        // The label is drawn on the side facing away from the block it rests against.
        return label.supportSide().getOpposite();
    }

    @Override
    public float drawnDepth() {
        return ICON_DEPTH;
    }

    @Override
    public void render(@Nullable Level level, LabelPiece label, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        Identifier aspect = label.top().aspect();
        if (aspect != null) {
            // Aspect icons can only be drawn with Thaumaturge present.
            if (ThaumaturgeCompat.isLoaded()) AspectLabelRenderer.render(level, label, aspect, poseStack, buffers, packedLight);
            return;
        }
        if (!label.top().hasText()) return; // nothing written

        poseStack.pushPose();
        moveOntoLabel(poseStack, label, TEXT_DEPTH);
        poseStack.scale(TEXT_SCALE, -TEXT_SCALE, TEXT_SCALE); // flip y so text reads downward
        // Half of 5 lines × 10, so the lines are centred vertically.
        int y0 = -LabelPiece.LINES * LabelPiece.LINE_HEIGHT / 2;
        List<String> lines = label.top().lines();
        // Assumes lines() holds five entries. get throws on fewer.
        for (int line = 0; line < LabelPiece.LINES; line++) {
            // 52 is the width the edit screen allows per line.
            List<FormattedCharSequence> split = this.font.split(Component.literal(lines.get(line)), LabelPiece.MAX_LINE_WIDTH);
            FormattedCharSequence piece = split.isEmpty() ? FormattedCharSequence.EMPTY : split.get(0); // only the first wrapped part is drawn
            this.font.drawInBatch(piece, lineStartX(this.font.width(piece)),
                y0 + line * LabelPiece.LINE_HEIGHT + LabelPiece.TEXT_SHIFT_DOWN, TEXT_COLOR, false,
                poseStack.last().pose(), buffers, Font.DisplayMode.POLYGON_OFFSET, 0, packedLight);
        }
        poseStack.popPose();
    }
}
