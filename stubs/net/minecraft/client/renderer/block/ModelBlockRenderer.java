// Stand-in for Minecraft's ModelBlockRenderer: hands every quad of a block model's parts to an output, fully lit.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {
    /** Full block and sky light: the stand-in world has no light engine, and nothing is shaded by ambient occlusion. */
    public static final int FULL_BRIGHT = 0xF000F0;

    public ModelBlockRenderer(boolean ambientOcclusion, boolean cull, BlockColors colors) {
    }

    /**
     * Puts the unculled and then each side's quads of the parts the model picks with the seed. Cull faces are
     * not tested against neighbours: nothing in the stand-in world hides a face.
     */
    public void tesselateBlock(QuadOutput output, float x, float y, float z, BlockAndTintGetter level, BlockPos pos,
                               BlockState state, BlockStateModel model, long seed) {
        List<BlockStateModelPart> parts = new ArrayList<>();
        model.collectParts(level, pos, state, RandomSource.create(seed), parts);
        for (BlockStateModelPart part : parts) {
            for (BakedQuad quad : part.getQuads(null)) output.put(x, y, z, quad, FULL_BRIGHT);
            for (Direction side : Direction.values()) {
                for (BakedQuad quad : part.getQuads(side)) output.put(x, y, z, quad, FULL_BRIGHT);
            }
        }
    }

    public interface QuadOutput {
        void put(float x, float y, float z, BakedQuad quad, int packedLight);
    }
}
