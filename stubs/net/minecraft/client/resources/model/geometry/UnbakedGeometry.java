// Stand-in for Minecraft's UnbakedGeometry: the shape of an unbaked model; the baking kind is NeoForge's ExtendedUnbakedGeometry.
package net.minecraft.client.resources.model.geometry;

public interface UnbakedGeometry {
}
