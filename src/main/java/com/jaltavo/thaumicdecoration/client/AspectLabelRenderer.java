/*
 * Paints one small square aspect icon onto a label on the client. The aspect id is looked up in
 * the level's aspect registry, and nothing is drawn without a level or a registered aspect. The
 * pose is pushed, moved onto the label at LabelRenderer.ICON_DEPTH and then popped again, so the
 * move does not leak to the caller.
 */
package com.jaltavo.thaumicdecoration.client;

import com.jaltavo.thaumicdecoration.block.amalgam.LabelPiece;
import com.leclowndu93150.thaumaturge.api.aspect.IAspect;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Small tinted aspect icon painted over the label on the client. */
final class AspectLabelRenderer {
    /**
     * Half the icon's edge in the label's local units after moveOntoLabel, so the quad is 0.38
     * across.
     */
    private static final float ICON_HALF_SIZE = 0.19f;

    private AspectLabelRenderer() {}

    static void render(@Nullable Level level, LabelPiece label, Identifier aspectId, PoseStack poseStack,
                       MultiBufferSource buffers, int packedLight) {
        if (level == null) return;
        Optional<Holder.Reference<IAspect>> aspect = level.registryAccess()
            .lookup(IAspect.REGISTRY_KEY)
            .flatMap(registry -> registry.get(ResourceKey.create(IAspect.REGISTRY_KEY, aspectId)));
        if (aspect.isEmpty()) return;

        // & binds tighter than |, so the low 24 colour bits are kept and alpha is forced opaque;
        // 0x12345678 becomes 0xff345678.
        int color = 0xff000000 | aspect.get().value().color() & 0xffffff;
        poseStack.pushPose();
        LabelRenderer.moveOntoLabel(poseStack, label, LabelRenderer.ICON_DEPTH);
        VertexConsumer buffer = buffers.getBuffer(RenderTypes.entityTranslucent(aspect.get().value().texture()));
        PoseStack.Pose pose = poseStack.last();
        float s = ICON_HALF_SIZE;
        // Corners go bottom-left, bottom-right, top-right, top-left, counter-clockwise seen from
        // +z to match the +z normal. v is 1 at the bottom so the texture stands upright.
        vertex(buffer, pose, -s, -s, 0, 1, color, packedLight);
        vertex(buffer, pose, s, -s, 1, 1, color, packedLight);
        vertex(buffer, pose, s, s, 1, 0, color, packedLight);
        vertex(buffer, pose, -s, s, 0, 0, color, packedLight);
        poseStack.popPose();
    }

    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y,
                               float u, float v, int color, int light) {
        buffer.addVertex(pose, x, y, 0).setColor(color).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(light).setNormal(pose, 0, 0, 1);
    }
}
