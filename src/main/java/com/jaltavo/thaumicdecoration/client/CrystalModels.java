/*
 * Builds the block quads for vis crystal pieces from the crystal model passed in. For each
 * distinct piece the model's parts are collected once, turned a quarter turn when the piece lies
 * along Z, slid to the piece's spot, given crystal light and the aspect tint, and bucketed by
 * their turned cull face. The result is cached per piece, so quads and crackedFaces only gather
 * cached lists.
 */
package com.jaltavo.thaumicdecoration.client;

import com.jaltavo.amalgam.client.PieceModel;
import com.jaltavo.amalgam.piece.AmalgamPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.CrystalPiece;
import com.jaltavo.thaumicdecoration.compat.ThaumaturgeCompat;
import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.quad.BakedColors;
import net.neoforged.neoforge.client.model.quad.QuadTransforms;

import org.joml.Matrix4fc;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Piece model for vis crystals: the crystal model's quads, turned to the
 * piece's axis, moved to its spot, tinted by aspect and cached per piece.
 */
final class CrystalModels implements PieceModel {
    /** Quarter turn about Y for crystals lying along the Z axis. */
    private static final Transformation ALONG_Z =
        new Transformation(null, new Quaternionf().rotateY((float) Math.PI / 2), null, null);

    static final Identifier MODEL = Identifier.fromNamespaceAndPath("thaumic_decoration", "block/vis_crystal");
    /** Light emission baked into the crystal quads. */
    private static final int CRYSTAL_LIGHT = 13;

    private final BlockStateModel crystal;
    private final BlockState state;
    /**
     * Keyed by the piece's equals, so equal pieces share one baked result. It is a concurrent map
     * so computeIfAbsent can run from several threads.
     */
    private final Map<CrystalPiece, Placed> placed = new ConcurrentHashMap<>();

    CrystalModels(BlockStateModel crystal, BlockState state) {
        this.crystal = crystal;
        this.state = state;
    }

    /** The aspect's tint — white when the aspect is unknown. */
    private static int color(Identifier aspect) {
        // With no client level, or an aspect colour of 0, the tint is -1, which is 0xffffffff,
        // opaque white. The colour is fixed when a piece is first baked and is not looked up
        // again.
        ClientLevel level = Minecraft.getInstance().level;
        int color = level == null ? 0 : ThaumaturgeCompat.aspectColor(level.registryAccess(), aspect);
        return color == 0 ? -1 : color; // opaque white
    }

    /** The crystal's quads in the spot's coordinates, bucketed by turned cull face. */
    private record Placed(Map<Direction, List<BakedQuad>> sides, List<BakedQuad> unsided) {
        List<BakedQuad> quads(@Nullable Direction side) {
            // Never null for a non-null side, because place fills a bucket for all six directions.
            return side == null ? unsided : sides.get(side);
        }
    }

    private Placed placed(CrystalPiece piece) {
        return placed.computeIfAbsent(piece, this::place);
    }

    private Placed place(CrystalPiece piece) {
        // Only a Z-axis piece is turned; any other axis keeps the model's own orientation.
        Transformation turn = piece.axis() == Direction.Axis.Z ? ALONG_Z : Transformation.IDENTITY;
        Matrix4fc matrix = turn.getMatrix();
        // The horizontal offset from the block middle (0.5) to the piece's middle; y is left
        // unchanged.
        Vector3f move = new Vector3f((float) piece.middleX() - 0.5f, 0, (float) piece.middleZ() - 0.5f);
        // Makes the turn pivot on the block centre instead of the block corner, so turning alone
        // does not move the crystal away from the middle.
        Transformation turnInBlock = turn.blockCenterToCorner();
        Transformation moveToSpot = new Transformation(move, null, null, null);
        BakedColors color = BakedColors.of(color(piece.aspect()));

        List<BlockStateModelPart> parts = new ArrayList<>();
        // An empty getter, the origin and a fixed seed make the collected parts the same on every
        // bake and independent of the world.
        crystal.collectParts(BlockAndTintGetter.EMPTY, BlockPos.ZERO, state, RandomSource.create(42), parts);

        Map<Direction, List<BakedQuad>> sides = new EnumMap<>(Direction.class);
        // Every side is pre-filled so a turned cull face always finds its bucket.
        for (Direction side : Direction.values()) sides.put(side, new ArrayList<>());
        List<BakedQuad> unsided = new ArrayList<>();
        for (BlockStateModelPart part : parts) {
            for (Direction side : Direction.values()) {
                for (BakedQuad quad : part.getQuads(side)) {
                    // The cull side turns with the quad.
                    sides.get(Direction.rotate(matrix, side)).add(place(quad, turnInBlock, moveToSpot, matrix, color));
                }
            }
            for (BakedQuad quad : part.getQuads(null)) {
                unsided.add(place(quad, turnInBlock, moveToSpot, matrix, color));
            }
        }
        // The cached lists are made unmodifiable because the same lists are handed out on every
        // call.
        sides.replaceAll((side, quads) -> List.copyOf(quads));
        return new Placed(sides, List.copyOf(unsided));
    }

    /**
     * One quad moved to the spot: turn about the block centre, then slide onto
     * the spot, tinted and emitting crystal light.
     */
    private static BakedQuad place(BakedQuad q, Transformation turn, Transformation move, Matrix4fc matrix,
                                   BakedColors color) {
        // The turn comes before the slide; the other order would swing the spot offset around the
        // block centre and put the crystal in another spot.
        BakedQuad moved = QuadTransforms.applyTransformation(q, turn);
        moved = QuadTransforms.applyTransformation(moved, move);
        // The material info is copied unchanged except that the light emission becomes
        // CRYSTAL_LIGHT.
        BakedQuad.MaterialInfo o = q.materialInfo();
        BakedQuad.MaterialInfo m = new BakedQuad.MaterialInfo(
            o.sprite(), o.layer(), o.itemRenderType(), o.tintIndex(), o.shade(),
            CRYSTAL_LIGHT, o.ambientOcclusion());
        // The face direction is turned with the same matrix as the positions, so direction-based
        // shading matches the new orientation.
        return new BakedQuad(moved.position0(), moved.position1(), moved.position2(), moved.position3(),
            moved.packedUV0(), moved.packedUV1(), moved.packedUV2(), moved.packedUV3(),
            Direction.rotate(matrix, q.direction()), m, moved.bakedNormals(), color);
    }

    @Override
    public List<BakedQuad> quads(List<AmalgamPiece> pieces, @Nullable Direction side, RandomSource rand) {
        // The list is created only once some crystal piece has quads for this side; otherwise the
        // shared empty List.of() is returned.
        List<BakedQuad> all = null;
        for (AmalgamPiece piece : pieces) {
            if (!(piece instanceof CrystalPiece crystalPiece)) continue;
            List<BakedQuad> quads = placed(crystalPiece).quads(side);
            if (quads.isEmpty()) continue;
            if (all == null) all = new ArrayList<>();
            all.addAll(quads);
        }
        return all == null ? List.of() : all;
    }

    @Override
    public List<BakedQuad> crackedFaces(AmalgamPiece piece) {
        // Gathers the unsided quads and every side bucket into a new list; any piece that is not a
        // crystal gets an empty list.
        if (piece instanceof CrystalPiece crystalPiece) {
            Placed model = placed(crystalPiece);
            List<BakedQuad> all = new ArrayList<>(model.unsided());
            for (List<BakedQuad> side : model.sides().values()) all.addAll(side);
            return all;
        }
        return List.of();
    }
}
