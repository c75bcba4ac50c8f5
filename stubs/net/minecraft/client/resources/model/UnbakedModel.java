// Stand-in for Minecraft's UnbakedModel: a read model whose geometry is still to bake.
package net.minecraft.client.resources.model;

import net.minecraft.client.resources.model.geometry.UnbakedGeometry;

public interface UnbakedModel {
    UnbakedGeometry geometry();
}
