// Stand-in for Minecraft's block entity render state: the position of a block entity drawn this frame.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.BlockPos;

public class BlockEntityRenderState {
    public BlockPos blockPos;

    public BlockEntityRenderState(BlockPos blockPos) {
        this.blockPos = blockPos;
    }
}
