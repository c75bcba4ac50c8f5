// Replacement for the Amalgam library's client side: extra models to bake, piece models built from them, piece renderers, and the amalgam's block model.
package com.jaltavo.amalgam.client;

import com.jaltavo.amalgam.Amalgam;
import com.jaltavo.amalgam.AmalgamBlockEntity;
import com.jaltavo.amalgam.piece.AmalgamPiece;
import com.jaltavo.amalgam.piece.SpotPiece;
import com.mojang.math.Quadrant;
import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.quad.BakedColors;
import net.neoforged.neoforge.client.model.quad.QuadTransforms;

import org.joml.Matrix4fc;
import org.joml.Vector3f;

public final class AmalgamClient {
    private static final Set<Identifier> MODELS = new HashSet<>();
    private static final List<Function<Models, PieceModel>> PIECE_MODELS = new ArrayList<>();
    private static final Map<Class<?>, Function<Context, ? extends PieceRenderer<?>>> RENDERERS = new HashMap<>();
    private static volatile List<PieceModel> pieceModels = List.of();
    private static volatile Map<Class<?>, PieceRenderer<?>> renderers = Map.of();

    /** The amalgam block's model: the quads every piece model gives for the pieces of the amalgam at the position. */
    public static final BlockStateModel BLOCK_MODEL = new BlockStateModel() {
        @Override
        public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
                                 List<BlockStateModelPart> parts) {
            if (!(level.getBlockEntity(pos) instanceof AmalgamBlockEntity amalgam)) return;
            List<AmalgamPiece> pieces = amalgam.pieces();
            QuadCollection.Builder quads = new QuadCollection.Builder();
            for (PieceModel model : pieceModels) {
                model.quads(pieces, null, random).forEach(quads::addUnculledFace);
                for (Direction side : Direction.values()) {
                    for (BakedQuad quad : model.quads(pieces, side, random)) quads.addCulledFace(side, quad);
                }
            }
            parts.add(new SimpleModelWrapper(quads.build(), true, null));
        }

        @Override
        public @Nullable Material.Baked particleMaterial(BlockAndTintGetter level, BlockPos pos, BlockState state) {
            return null;
        }
    };

    private AmalgamClient() {
    }

    /** What a piece model factory gets: the baked extra models and the amalgam block's default state. */
    public record Models(Map<Identifier, BlockStateModel> baked, BlockState state) {
        public @Nullable BlockStateModel get(Identifier id) {
            return baked.get(id);
        }
    }

    /** What a piece renderer factory gets. */
    public record Context(Font font) {
    }

    /** Asks the bakery to bake this model too. */
    public static void model(Identifier id) {
        MODELS.add(id);
    }

    /** Adds a piece model, built once the models are baked; a factory giving null adds nothing. */
    public static void pieceModel(Function<Models, PieceModel> factory) {
        PIECE_MODELS.add(factory);
    }

    /**
     * Adds a piece model for spot pieces: model[piece.model()] (built facing north about the block
     * centre) turned to the piece's facing and moved to its middle; tinted quads take the colour.
     */
    public static <P extends SpotPiece> void spotModels(Class<P> type, List<Identifier> models,
                                                        @Nullable ToIntFunction<P> color) {
        models.forEach(AmalgamClient::model);
        pieceModel(baked -> new SpotModels<>(type, models.stream().map(baked::get).toList(), baked.state(), color));
    }

    public static <P extends AmalgamPiece> void pieceRenderer(Class<P> type, Function<Context, PieceRenderer<P>> factory) {
        RENDERERS.put(type, factory);
    }

    /** A renderer for pieces of exactly this class, or null when none is registered. */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <P extends AmalgamPiece> PieceRenderer<P> renderer(Class<P> type) {
        return (PieceRenderer<P>) renderers.get(type);
    }

    /** The models to bake. */
    public static Set<Identifier> models() {
        return Set.copyOf(MODELS);
    }

    /** Builds the piece models from the baked models, and the piece renderers; called by the bakery. */
    public static void bake(Map<Identifier, BlockStateModel> baked) {
        Models models = new Models(Map.copyOf(baked), Amalgam.BLOCK.get().defaultBlockState());
        pieceModels = PIECE_MODELS.stream().map(factory -> factory.apply(models)).filter(Objects::nonNull).toList();
        Context context = new Context(Minecraft.getInstance().font);
        renderers = RENDERERS.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().apply(context)));
    }

    /** The piece models built by the last bake, in the order they were added. */
    public static List<PieceModel> pieceModels() {
        return pieceModels;
    }

    private record SpotModels<P extends SpotPiece>(Class<P> type, List<BlockStateModel> models, BlockState state,
                                                   @Nullable ToIntFunction<P> color) implements PieceModel {
        @Override
        public List<BakedQuad> quads(List<AmalgamPiece> pieces, @Nullable Direction side, RandomSource random) {
            List<BakedQuad> quads = new ArrayList<>();
            for (AmalgamPiece piece : pieces) {
                if (type.isInstance(piece)) place(type.cast(piece), cull -> cull == side, quads::add);
            }
            return quads;
        }

        @Override
        public List<BakedQuad> crackedFaces(AmalgamPiece piece) {
            List<BakedQuad> quads = new ArrayList<>();
            if (type.isInstance(piece)) place(type.cast(piece), cull -> true, quads::add);
            return quads;
        }

        /** Gives each quad of the piece's model whose turned cull side (null: unculled) is wanted, placed. */
        private void place(P piece, Predicate<Direction> wanted, Consumer<BakedQuad> out) {
            BlockStateModel model = piece.model() >= 0 && piece.model() < models.size() ? models.get(piece.model()) : null;
            if (model == null) return;
            // JSON y turns: north 0, east 90, south 180, west 270.
            Transformation turn = BlockModelRotation.get(Quadrant.fromXYAngles(Quadrant.R0,
                Quadrant.parseJson((int) piece.facing().toYRot() + 180))).transformation();
            Matrix4fc matrix = turn.getMatrix();
            Transformation about = turn.blockCenterToCorner();
            Transformation move = new Transformation(new Vector3f(
                (float) piece.middleX() / 16 - 0.5F, 0, (float) piece.middleZ() / 16 - 0.5F), null, null, null);
            BakedColors tint = color == null ? null : BakedColors.of(color.applyAsInt(piece));
            List<BlockStateModelPart> parts = new ArrayList<>();
            model.collectParts(BlockAndTintGetter.EMPTY, BlockPos.ZERO, state, RandomSource.create(42), parts);
            for (BlockStateModelPart part : parts) {
                for (int i = -1; i < 6; i++) {
                    Direction side = i < 0 ? null : Direction.values()[i];
                    if (!wanted.test(side == null ? null : Direction.rotate(matrix, side))) continue;
                    for (BakedQuad quad : part.getQuads(side)) {
                        BakedQuad q = QuadTransforms.applyTransformation(QuadTransforms.applyTransformation(quad, about), move);
                        out.accept(new BakedQuad(
                            q.position0(), q.position1(), q.position2(), q.position3(),
                            q.packedUV0(), q.packedUV1(), q.packedUV2(), q.packedUV3(),
                            Direction.rotate(matrix, q.direction()), q.materialInfo(), q.bakedNormals(),
                            tint != null && q.materialInfo().isTinted() ? tint : q.bakedColors()));
                    }
                }
            }
        }
    }
}
