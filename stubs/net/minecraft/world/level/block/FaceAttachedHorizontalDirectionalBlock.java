// Stand-in for Minecraft's FaceAttachedHorizontalDirectionalBlock: its FACE property.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Holds only FACE here; in Minecraft this is an abstract block class.
 */
public final class FaceAttachedHorizontalDirectionalBlock {
    public static final EnumProperty<AttachFace> FACE = EnumProperty.create("face", AttachFace.class);

    private FaceAttachedHorizontalDirectionalBlock() {}
}
