// Stand-in for Minecraft's ModelManager: the host's model bakery, from the classpath's JSON models and PNG textures.
package net.minecraft.client.resources.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltavo.amalgam.client.AmalgamClient;
import com.mojang.math.Transformation;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.SingleVariant;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.ExtendedUnbakedGeometry;
import net.neoforged.neoforge.client.model.UnbakedModelLoader;
import net.neoforged.neoforge.client.model.quad.BakedColors;

import org.joml.Vector3f;

/**
 * Models are assets/NS/models/PATH.json: a "textures" map (values an id or "#slot") and cuboid
 * "elements" (from, to in pixels; faces with uv, texture, tintindex, cullface), or a "loader"
 * that reads the JSON instead. Textures are assets/NS/textures/PATH.png, laid side by side in one atlas.
 */
public final class ModelManager {
    /** The atlas' size in texels. */
    private static final int ATLAS = 1024;
    /** Each face's corners seen from outside (top-left, bottom-left, bottom-right, top-right): 1 takes "to" on x, y, z. */
    private static final String[] CORNERS = {
        "001000100101", "010011111110", "110100000010", "011001101111", "010000001011", "111101100110"};
    private static final Gson GSON = new Gson();
    private static final JsonDeserializationContext CONTEXT = new JsonDeserializationContext() {
        @Override
        public <T> T deserialize(JsonElement json, Type type) {
            return GSON.fromJson(json, type);
        }
    };

    private final Map<Identifier, UnbakedModelLoader<?>> loaders = new HashMap<>();
    private final Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();
    private int atlasX;

    /**
     * Posts RegisterLoaders on the mod bus, bakes every model Amalgam's client asks for (a missing
     * one is left out) and hands them to it to build its piece models.
     */
    public void reload(IEventBus modBus) {
        loaders.clear();
        sprites.clear();
        atlasX = 0;
        modBus.post(new ModelEvent.RegisterLoaders(loaders));
        Map<Identifier, BlockStateModel> baked = new HashMap<>();
        for (Identifier id : AmalgamClient.models()) {
            JsonObject json = json(id);
            // A model with no JSON file is simply left out of the map here, where Minecraft bakes
            // its missing model in that place.
            if (json != null) baked.put(id, bake(id, json));
        }
        AmalgamClient.bake(baked);
    }

    /** The sprite of a texture id, loading it on first use. */
    public TextureAtlasSprite sprite(Identifier texture) {
        return sprites.computeIfAbsent(texture, id -> {
            String path = "assets/" + id.getNamespace() + "/textures/" + id.getPath() + ".png";
            try (InputStream in = ModelManager.class.getClassLoader().getResourceAsStream(path)) {
                // A texture that is not found throws here, where Minecraft gives its
                // missing-texture sprite instead.
                if (in == null) throw new IllegalArgumentException("Missing texture " + id);
                BufferedImage image = ImageIO.read(in);
                int width = image.getWidth(), height = image.getHeight();
                int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
                // Sprites are laid in a single row from the left at v 0 and never wrap past the
                // 1024-texel width, unlike Minecraft's atlas, which packs sprites in two
                // dimensions.
                TextureAtlasSprite sprite = new TextureAtlasSprite(new SpriteContents(width, height, pixels),
                    (float) atlasX / ATLAS, (float) (atlasX + width) / ATLAS, 0, (float) height / ATLAS);
                atlasX += width;
                return sprite;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private static @Nullable JsonObject json(Identifier id) {
        String path = "assets/" + id.getNamespace() + "/models/" + id.getPath() + ".json";
        try (InputStream in = ModelManager.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BlockStateModel bake(Identifier id, JsonObject json) {
        Map<String, Identifier> textures = new LinkedHashMap<>();
        // Only this model's own keys are read: a "parent" is not followed, whereas in Minecraft a
        // model inherits its parent's textures and elements.
        JsonObject slots = json.has("textures") ? json.getAsJsonObject("textures") : new JsonObject();
        for (String slot : slots.keySet()) {
            String value = slots.get(slot).getAsString();
            // A chain of references is followed; a loop gives up after as many hops as there are slots.
            for (int hops = 0; value.startsWith("#") && slots.has(value.substring(1)) && hops < slots.size(); hops++) {
                value = slots.get(value.substring(1)).getAsString();
            }
            if (!value.startsWith("#")) textures.put(slot, Identifier.parse(value));
        }
        boolean occlusion = !json.has("ambientocclusion") || json.get("ambientocclusion").getAsBoolean();
        QuadCollection quads;
        if (json.has("loader")) {
            Identifier name = Identifier.parse(json.get("loader").getAsString());
            UnbakedModelLoader<?> loader = loaders.get(name);
            if (loader == null) throw new IllegalStateException("No model loader " + name + " for " + id);
            quads = ((ExtendedUnbakedGeometry) loader.read(json, CONTEXT).geometry())
                .bake(textures, this, Transformation.IDENTITY, id, json);
        } else {
            quads = cuboids(json, textures, occlusion);
        }
        Identifier particle = textures.getOrDefault("particle", textures.values().stream().findFirst().orElse(null));
        return new SingleVariant(new SimpleModelWrapper(quads, occlusion,
            particle == null ? null : new Material.Baked(sprite(particle), false)));
    }

    private QuadCollection cuboids(JsonObject json, Map<String, Identifier> textures, boolean occlusion) {
        QuadCollection.Builder quads = new QuadCollection.Builder();
        if (!json.has("elements")) return quads.build();
        for (JsonElement element : json.getAsJsonArray("elements")) {
            JsonObject box = element.getAsJsonObject();
            // An element's "rotation" and a face's "rotation" are ignored here, though Minecraft
            // applies both.
            float[] from = floats(box.getAsJsonArray("from")), to = floats(box.getAsJsonArray("to"));
            JsonObject faces = box.getAsJsonObject("faces");
            for (String name : faces.keySet()) {
                Direction side = Direction.byName(name);
                JsonObject face = faces.getAsJsonObject(name);
                String ref = face.get("texture").getAsString();
                Identifier texture = ref.startsWith("#") ? textures.get(ref.substring(1)) : Identifier.parse(ref);
                if (side == null || texture == null) throw new IllegalArgumentException("Bad face " + name + " " + ref);
                TextureAtlasSprite sprite = sprite(texture);
                // Without uv, the face shows the texture where the box's face lies in the block.
                float[] uv = face.has("uv") ? floats(face.getAsJsonArray("uv")) : switch (side.getAxis()) {
                    case Y -> new float[] {from[0], from[2], to[0], to[2]};
                    case Z -> new float[] {from[0], 16 - to[1], to[0], 16 - from[1]};
                    case X -> new float[] {from[2], 16 - to[1], to[2], 16 - from[1]};
                };
                Vector3f[] corners = new Vector3f[4];
                long[] uvs = new long[4];
                for (int i = 0; i < 4; i++) {
                    float[] at = new float[3];
                    for (int axis = 0; axis < 3; axis++) {
                        at[axis] = (CORNERS[side.ordinal()].charAt(3 * i + axis) == '1' ? to : from)[axis] / 16;
                    }
                    corners[i] = new Vector3f(at[0], at[1], at[2]);
                    // The left corners take u0, the bottom ones v1.
                    uvs[i] = UVPair.pack(sprite.getU((i < 2 ? uv[0] : uv[2]) / 16), sprite.getV((i == 1 || i == 2 ? uv[3] : uv[1]) / 16));
                }
                // Shading is always on and light emission is 0 here, where Minecraft reads the
                // element's "shade" flag.
                BakedQuad.MaterialInfo info = BakedQuad.MaterialInfo.of(new Material.Baked(sprite, false),
                    sprite.contents().computeTransparency(0, 0, 1, 1),
                    face.has("tintindex") ? face.get("tintindex").getAsInt() : -1, true, 0, occlusion);
                BakedQuad quad = new BakedQuad(corners[0], corners[1], corners[2], corners[3],
                    uvs[0], uvs[1], uvs[2], uvs[3], side, info, side.getUnitVec3f(), BakedColors.of(-1));
                if (face.has("cullface")) quads.addCulledFace(Direction.byName(face.get("cullface").getAsString()), quad);
                else quads.addUnculledFace(quad);
            }
        }
        return quads.build();
    }

    private static float[] floats(JsonArray array) {
        float[] values = new float[array.size()];
        for (int i = 0; i < values.length; i++) values[i] = array.get(i).getAsFloat();
        return values;
    }
}
