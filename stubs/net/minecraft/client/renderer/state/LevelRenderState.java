// Stand-in for Minecraft's level render state: the camera and the block entities drawn this frame.
package net.minecraft.client.renderer.state;

import java.util.List;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState;
    public final List<BlockEntityRenderState> blockEntityRenderStates;

    public LevelRenderState(CameraRenderState cameraRenderState, List<BlockEntityRenderState> blockEntityRenderStates) {
        this.cameraRenderState = cameraRenderState;
        this.blockEntityRenderStates = blockEntityRenderStates;
    }
}
