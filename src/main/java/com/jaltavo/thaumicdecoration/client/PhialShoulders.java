/*
 * Draws the shoulder quads of phials in a separate translucent pass after the translucent blocks,
 * rather than in the world mesh. The static model field is filled by the phial piece-model factory
 * in ThaumicDecorationClient and read once per frame. Each frame the handler walks the block
 * entity render states, keeps amalgam block entities, and for each phial piece tessellates that
 * spot's pre-moved shoulder model into its own render type. The batch is flushed at the end, and
 * only if at least one phial was found.
 */
package com.jaltavo.thaumicdecoration.client;

import com.jaltavo.amalgam.AmalgamBlockEntity;
import com.jaltavo.amalgam.piece.AmalgamPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.PhialPiece;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.AddressMode;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.OutputTarget;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Draws the shoulder quads of every phial, which {@link PhialsModel} leaves
 * out of the world mesh, after the translucent blocks have been drawn.
 *
 * A fresh {@link ModelBlockRenderer} is created on the first phial found in a
 * frame; the batch is only ended when something was drawn.
 */
@EventBusSubscriber(modid = "thaumic_decoration", value = Dist.CLIENT)
final class PhialShoulders {

    /** Translucent block pipeline with lightmap and the block atlas, output to the item entity target. */
    private static final RenderType LAYER = RenderType.create(
            "thaumic_decoration_phial_shoulders",
            RenderSetup.builder(RenderPipelines.TRANSLUCENT_BLOCK)
                    .useLightmap()
                    .withTexture("Sampler0", TextureAtlas.LOCATION_BLOCKS,
                            () -> RenderSystem.getSamplerCache()
                                    .getSampler(AddressMode.CLAMP_TO_EDGE,
                                            AddressMode.CLAMP_TO_EDGE,
                                            FilterMode.LINEAR, FilterMode.NEAREST, true))
                    .setOutputTarget(OutputTarget.ITEM_ENTITY_TARGET)
                    .createRenderSetup());

    /** The baked phial model; null until it has been baked. */
    static volatile @Nullable PhialsModel model;

    private PhialShoulders() {}

    /**
     * LOW priority makes this run after normal-priority listeners of the same event.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void afterSeeThrough(RenderLevelStageEvent.AfterTranslucentBlocks event) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        // The volatile field is read once into a local, so a rebake that replaces or clears it
        // mid-frame cannot change the model between the null check and its use.
        PhialsModel phials = model;
        if (level == null || phials == null) return;
        Vec3 camera = event.getLevelRenderState().cameraRenderState.pos;
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        // The renderer stays null until the first phial is found, so it also records whether
        // anything was drawn; the endBatch check at the end depends on that.
        ModelBlockRenderer renderer = null;

        for (BlockEntityRenderState drawn : event.getLevelRenderState().blockEntityRenderStates) {
            BlockPos pos = drawn.blockPos;
            // Only amalgam block entities can hold phial pieces; any other block entity at a
            // rendered position is skipped.
            if (!(level.getBlockEntity(pos) instanceof AmalgamBlockEntity space)) continue;
            for (AmalgamPiece piece : space.pieces()) {
                if (!(piece instanceof PhialPiece phial)) continue;
                if (renderer == null) {
                    renderer = new ModelBlockRenderer(
                            minecraft.options.ambientOcclusion().get(), true,
                            minecraft.getBlockColors());
                }
                // The buffer is fetched inside the loop for each phial, from the same shared
                // buffer source that is flushed at the end.
                VertexConsumer buffer = buffers.getBuffer(LAYER);
                // The fresh pose holds only the camera-relative offset, e.g. a block at x=100 with
                // the camera at x=98.5 is drawn at x=1.5.
                PoseStack pose = new PoseStack();
                pose.translate(pos.getX() - camera.x,
                        pos.getY() - camera.y,
                        pos.getZ() - camera.z);
                // The consumer ignores the x, y, z arguments and places each quad with the pose
                // alone, which is why the offset passed is zero. The fixed seed keeps the output
                // the same from frame to frame.
                renderer.tesselateBlock(
                        (x, y, z, quad, light) -> buffer.putBakedQuad(
                                pose.last(), quad, light),
                        0f, 0f, 0f,
                        level, pos, space.getBlockState(),
                        phials.shoulders(phial.spot()), 42L);
            }
        }
        // Only ends the batch when a renderer was created, that is, when at least one phial piece
        // was found this frame.
        if (renderer != null) buffers.endBatch(LAYER);
    }
}
