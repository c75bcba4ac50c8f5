/*
 * Supplies baked quads for label pieces inside an amalgam block. For each look it picks the label
 * or pile model and collects its parts with a fixed seed. It shifts every quad to the look's grid
 * cell and rotates it about the block centre for the look's face and facing. Each quad's cull side
 * and direction are remapped through the same rotation, and ambient occlusion is dropped on quads
 * that reach outside the block. The result is cached per look; quads merges the cached lists of
 * all pieces for one side, crackedFaces returns every quad of one piece, and pieces of other types
 * or with a missing model add nothing.
 */
package com.jaltavo.thaumicdecoration.client;

import com.jaltavo.amalgam.client.PieceModel;
import com.jaltavo.amalgam.piece.AmalgamPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.LabelPiece;
import com.mojang.math.Quadrant;
import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.quad.QuadTransforms;

import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Piece model for labels: the label or pile model, moved to the label's grid
 * cell and turned to its face and facing, baked once per look and cached.
 */
final class LabelModels implements PieceModel {
    static final Identifier LABEL = Identifier.fromNamespaceAndPath("thaumic_decoration", "block/label");
    static final Identifier PILE = Identifier.fromNamespaceAndPath("thaumic_decoration", "block/label_pile");
    static final List<Identifier> MODELS = List.of(LABEL, PILE);

    /** Offsets of the 3x3 grid cells, a quarter block apart. */
    private static final Transformation[][] MOVES = new Transformation[3][3];

    static {
        // Index 0, 1, 2 maps to -0.25, 0, 0.25 blocks, so MOVES[0][2] shifts by (-0.25, 0, 0.25);
        // y is never moved.
        for (int x = 0; x < 3; x++) {
            for (int z = 0; z < 3; z++) {
                MOVES[x][z] = new Transformation(
                    new Vector3f(x - 1, 0, z - 1).mul(0.25F), null, null, null);
            }
        }
    }

    private final Map<Identifier, BlockStateModel> models;
    private final BlockState state;

    /** Quads of one look, by cull side, plus the unculled ones. */
    private record Turned(Map<Direction, List<BakedQuad>> sides, List<BakedQuad> unsided) {
        List<BakedQuad> quads(@Nullable Direction side) {
            // The sides map holds a list for every direction, so a non-null side never yields
            // null.
            return side == null ? this.unsided : this.sides.get(side);
        }
    }

    /**
     * computeIfAbsent on a ConcurrentHashMap bakes each look at most once, even with several
     * callers; entries are never removed, so the map grows with the number of distinct looks seen.
     */
    private final Map<LabelPiece.Look, Turned> turned = new ConcurrentHashMap<>();

    LabelModels(Map<Identifier, BlockStateModel> models, BlockState state) {
        this.models = Map.copyOf(models);
        this.state = state;
    }

    /**
     * The model rotation for a look: the x rotation stands the label on the
     * floor, ceiling or wall, and the y rotation follows its facing.
     */
    private static BlockModelRotation rotation(LabelPiece.Look look) {
        // toYRot gives 0 for south, 90 for west, 180 for north and 270 for east.
        int y = (int) look.facing().toYRot();
        return switch (look.face()) {
            // Floor and ceiling add 180 to the y rotation, so a south-facing floor label turns
            // 180; the ceiling also flips 180 about x, and a wall stands up with 270 about x and
            // keeps the facing's y.
            case FLOOR -> rotation(0, y + 180);
            case CEILING -> rotation(180, y + 180);
            case WALL -> rotation(270, y);
        };
    }

    private static BlockModelRotation rotation(int x, int y) {
        // The degree values are converted to quadrants and looked up as a shared rotation.
        return BlockModelRotation.get(Quadrant.fromXYAngles(Quadrant.parseJson(x), Quadrant.parseJson(y)));
    }

    /** The cached quads for a look, or null if its model is missing. */
    private @Nullable Turned turned(LabelPiece.Look look) {
        // Pile looks use the pile model; a missing model returns null before anything is cached,
        // so it is looked up again on the next call.
        BlockStateModel model = this.models.get(look.pile() ? PILE : LABEL);
        return model == null ? null : this.turned.computeIfAbsent(look, key -> turn(model, key));
    }

    private Turned turn(BlockStateModel model, LabelPiece.Look look) {
        Transformation rotation = rotation(look).transformation();
        // column picks the x cell and row picks the z cell.
        Transformation move = MOVES[look.column()][look.row()];
        Transformation turn = rotation.blockCenterToCorner(); // rotate about the block centre
        // The plain rotation matrix, used only to remap directions.
        Matrix4fc matrix = rotation.getMatrix();

        List<BlockStateModelPart> parts = new ArrayList<>();
        // An empty world, the origin position and fixed seed 42 make the collected parts the same
        // on every bake, wherever the label stands.
        model.collectParts(BlockAndTintGetter.EMPTY, BlockPos.ZERO, this.state, RandomSource.create(42), parts);

        Map<Direction, List<BakedQuad>> sides = new EnumMap<>(Direction.class);
        // Every direction gets a list up front, even if it stays empty.
        for (Direction side : Direction.values()) sides.put(side, new ArrayList<>());
        List<BakedQuad> unsided = new ArrayList<>();

        for (BlockStateModelPart part : parts) {
            for (Direction side : Direction.values()) {
                for (BakedQuad quad : part.getQuads(side)) {
                    // A quad culled on one side is filed under the side that side turns into, so
                    // culling follows the rotated geometry.
                    sides.get(Direction.rotate(matrix, side)).add(turn(quad, move, turn, matrix));
                }
            }
            for (BakedQuad quad : part.getQuads(null)) {
                unsided.add(turn(quad, move, turn, matrix));
            }
        }

        // Stored as unmodifiable copies, since one Turned serves every piece with this look.
        sides.replaceAll((side, quads) -> List.copyOf(quads));
        return new Turned(sides, List.copyOf(unsided));
    }

    private static BakedQuad turn(BakedQuad quad, Transformation move, Transformation turn, Matrix4fc matrix) {
        // The grid shift comes before the rotation, so the offset turns with the label: a wall
        // label's cell offset ends up in the wall's plane.
        BakedQuad moved = QuadTransforms.applyTransformation(
            QuadTransforms.applyTransformation(quad, move), turn);
        BakedQuad.MaterialInfo info = moved.materialInfo();
        // Quads reaching outside the block get no ambient occlusion.
        if (sticksOut(moved)) {
            // Every field is kept except the last, which turns ambient occlusion off.
            info = new BakedQuad.MaterialInfo(info.sprite(), info.layer(), info.itemRenderType(),
                info.tintIndex(), info.shade(), info.lightEmission(), false);
        }
        // The direction is the original quad's direction turned by the same matrix as the cull
        // sides, not the moved quad's.
        return new BakedQuad(
            moved.position0(), moved.position1(), moved.position2(), moved.position3(),
            moved.packedUV0(), moved.packedUV1(), moved.packedUV2(), moved.packedUV3(),
            Direction.rotate(matrix, quad.direction()),
            info,
            moved.bakedNormals(), moved.bakedColors());
    }

    /** Whether any corner lies outside the block, with a small tolerance. */
    private static boolean sticksOut(BakedQuad quad) {
        for (int i = 0; i < 4; i++) {
            Vector3fc position = quad.position(i);
            for (int axis = 0; axis < 3; axis++) {
                float coordinate = position.get(axis);
                // The 0.001 tolerance keeps quads lying on the block boundary counted as inside:
                // 1.0005 passes, 1.002 sticks out.
                if (coordinate < -0.001F || coordinate > 1.001F) return true;
            }
        }
        return false;
    }

    @Override
    public List<BakedQuad> crackedFaces(AmalgamPiece piece) {
        // Anything other than a label, or a look with no model, gives an empty list.
        Turned model = piece instanceof LabelPiece label ? this.turned(label.look()) : null;
        if (model == null) return List.of();
        // A new list on each call: unsided quads first, then each side in Direction order.
        List<BakedQuad> all = new ArrayList<>(model.unsided());
        for (List<BakedQuad> side : model.sides().values()) all.addAll(side);
        return all;
    }

    /** Collects the quads of every label piece for the given side. */
    @Override
    public List<BakedQuad> quads(List<AmalgamPiece> pieces, @Nullable Direction side, RandomSource rand) {
        // The list is only created once a piece has quads for this side; otherwise the shared
        // List.of() is returned.
        List<BakedQuad> all = null;
        for (AmalgamPiece piece : pieces) {
            Turned model = piece instanceof LabelPiece label ? this.turned(label.look()) : null;
            if (model == null) continue;
            List<BakedQuad> quads = model.quads(side);
            if (quads.isEmpty()) continue;
            if (all == null) all = new ArrayList<>();
            all.addAll(quads);
        }
        return all == null ? List.of() : all;
    }
}
