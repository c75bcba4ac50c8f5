// Stand-in for Minecraft's BlockModelRotation: a model turn as a transformation about the corner.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.Transformation;

import org.joml.Quaternionfc;

public record BlockModelRotation(Transformation transformation) {
    public static BlockModelRotation get(Quaternionfc rotation) {
        return new BlockModelRotation(new Transformation(null, rotation, null, null));
    }
}
