// Stand-in for NeoForge's OBJ loader: reads v, vt, f and usemtl lines; every face is one unculled quad on the "texture" slot.
package net.neoforged.neoforge.client.model.obj;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.Transparency;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.model.ExtendedUnbakedGeometry;
import net.neoforged.neoforge.client.model.UnbakedModelLoader;
import net.neoforged.neoforge.client.model.quad.BakedColors;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * The JSON names the file ("model": "ns:models/x.obj", positions in blocks) and may tint materials
 * ("tints": {"material": tintIndex}); a face takes the tint of the last usemtl before it. Triangles
 * repeat their last corner. The whole model gets the one layer its texture needs.
 */
public final class ObjLoader implements UnbakedModelLoader<UnbakedModel> {
    public static final ObjLoader INSTANCE = new ObjLoader();

    /** Corners in order, sprite-relative u and v per corner, tint slot. */
    private record Face(Vector3fc[] corners, float[] uvs, int tintIndex) {
    }

    private ObjLoader() {
    }

    @Override
    public UnbakedModel read(JsonObject json, JsonDeserializationContext context) {
        JsonObject tints = json.has("tints") ? json.getAsJsonObject("tints") : new JsonObject();
        List<Face> faces = parse(Identifier.parse(json.get("model").getAsString()), tints);
        ExtendedUnbakedGeometry geometry = (textures, baker, state, modelName, properties) ->
            bake(faces, baker.sprite(textures.get("texture")));
        return () -> geometry;
    }

    private static List<Face> parse(Identifier file, JsonObject tints) {
        List<Vector3f> positions = new ArrayList<>();
        List<float[]> uvs = new ArrayList<>();
        List<Face> faces = new ArrayList<>();
        int tint = -1;
        String path = "assets/" + file.getNamespace() + "/" + file.getPath();
        // Reads the file from the classpath, not through the resource manager as NeoForge's loader
        // does, so resource packs cannot replace it.
        try (InputStream in = ObjLoader.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalArgumentException("Missing OBJ file " + file);
            for (String line : new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines().toList()) {
                String[] words = line.trim().split("\\s+");
                switch (words[0]) {
                    case "v" -> positions.add(new Vector3f(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3])));
                    // OBJ's v runs up the texture, the atlas' down.
                    case "vt" -> uvs.add(new float[] {Float.parseFloat(words[1]), 1 - Float.parseFloat(words[2])});
                    case "usemtl" -> tint = tints.has(words[1]) ? tints.get(words[1]).getAsInt() : -1;
                    case "f" -> {
                        if (words.length != 4 && words.length != 5) throw new IllegalArgumentException("Not a triangle or quad: " + line);
                        Vector3fc[] corners = new Vector3fc[4];
                        float[] uv = new float[8];
                        for (int i = 0; i < 4; i++) {
                            String[] refs = words[Math.min(i + 1, words.length - 1)].split("/");
                            corners[i] = positions.get(Integer.parseInt(refs[0]) - 1);
                            float[] vt = uvs.get(Integer.parseInt(refs[1]) - 1);
                            uv[2 * i] = vt[0];
                            uv[2 * i + 1] = vt[1];
                        }
                        faces.add(new Face(corners, uv, tint));
                    }
                    // Every other keyword is skipped, including vn, mtllib, o and g, which
                    // NeoForge's loader reads; the texture comes only from the model's "texture"
                    // slot, not from a material library.
                    default -> {
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return faces;
    }

    private static QuadCollection bake(List<Face> faces, TextureAtlasSprite sprite) {
        Transparency layer = sprite.contents().computeTransparency(0, 0, 1, 1);
        QuadCollection.Builder quads = new QuadCollection.Builder();
        for (Face face : faces) {
            Vector3fc[] c = face.corners();
            // The normal comes from the winding of the first three corners, even where the file
            // gives vn normals.
            Vector3f normal = new Vector3f(c[1]).sub(c[0]).cross(new Vector3f(c[2]).sub(c[1])).normalize();
            long[] uv = new long[4];
            for (int i = 0; i < 4; i++) uv[i] = UVPair.pack(sprite.getU(face.uvs()[2 * i]), sprite.getV(face.uvs()[2 * i + 1]));
            Direction facing = Direction.UP;
            for (Direction each : Direction.values()) {
                if (normal.dot(each.getUnitVec3f()) > normal.dot(facing.getUnitVec3f())) facing = each;
            }
            BakedQuad.MaterialInfo info = BakedQuad.MaterialInfo.of(new Material.Baked(sprite, false), layer,
                face.tintIndex(), true, 0, true);
            quads.addUnculledFace(new BakedQuad(c[0], c[1], c[2], c[3], uv[0], uv[1], uv[2], uv[3],
                facing, info, normal, BakedColors.of(-1)));
        }
        return quads.build();
    }
}
