// Stand-in for NeoForge's ExtendedUnbakedGeometry: geometry that bakes itself to quads.
package net.neoforged.neoforge.client.model;

import com.google.gson.JsonObject;
import com.mojang.math.Transformation;

import java.util.Map;

import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.geometry.UnbakedGeometry;
import net.minecraft.resources.Identifier;

@FunctionalInterface
public interface ExtendedUnbakedGeometry extends UnbakedGeometry {
    /**
     * @param textures   the model's texture slots, references resolved to texture ids
     * @param baker      gives the sprite of a texture id
     * @param state      the model's turn
     * @param modelName  the model's id
     * @param properties the model's JSON
     */
    QuadCollection bake(Map<String, Identifier> textures, ModelManager baker, Transformation state,
                        Identifier modelName, JsonObject properties);
}
