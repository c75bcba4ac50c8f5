/*
 * Builds a phial piece model from the baked glass phial model. The constructor gathers the model's
 * quads once. It moves translucent, untinted quads that pass the shoulder test into per-spot
 * shoulder models, which PhialShoulders draws, and keeps everything else as the phial collection.
 * quads emits, for every phial piece, the phial quads moved to its spot. Tinted quads become
 * full-colour essentia in the aspect colour, or are dropped when there is no colour. crackedFaces
 * returns only the moved glass without liquid or shoulders.
 */
package com.jaltavo.thaumicdecoration.client;

import com.jaltavo.amalgam.client.PieceModel;
import com.jaltavo.amalgam.piece.AmalgamPiece;
import com.jaltavo.thaumicdecoration.block.GlassPhials;
import com.jaltavo.thaumicdecoration.block.amalgam.PhialPiece;
import com.jaltavo.thaumicdecoration.compat.ThaumaturgeCompat;
import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.block.dispatch.SingleVariant;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.quad.BakedColors;
import net.neoforged.neoforge.client.model.quad.QuadTransforms;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Phial model: the glass model's quads moved to each phial's spot, with the
 * tinted quads drawn as the phial's essentia in its aspect colour.
 *
 * Translucent, untinted quads that are shoulders (see {@link #isShoulder}) are
 * kept out of the world mesh and drawn by {@link PhialShoulders} instead.
 */
final class PhialsModel implements PieceModel {

    /**
     * Registered for baking in ThaumicDecorationClient, which passes the baked result to the
     * constructor.
     */
    static final Identifier MODEL = Identifier.fromNamespaceAndPath(
            "thaumic_decoration", "block/glass_phial");

    /**
     * Spot offsets computed once, indexed by spot: a spot in column 1, row 2 is moved by (0.25, 0,
     * 0.5).
     */
    private static final Transformation[] MOVES = new Transformation[GlassPhials.SPOTS];
    static {
        // Each spot's offset in the block: a quarter block per column and row.
        for (int spot = 0; spot < GlassPhials.SPOTS; spot++) {
            Vector3f offset = new Vector3f(
                    GlassPhials.column(spot), 0f, GlassPhials.row(spot)).mul(0.25f);
            MOVES[spot] = new Transformation(offset, null, null, null);
        }
    }
    /** Tolerance when comparing quad coordinates. */
    private static final double EPSILON = 1.0e-4;
    /** Grouped by face direction, outermost first within each face. */
    private static final Comparator<BakedQuad> OUTERMOST_FIRST = Comparator
            .comparing(BakedQuad::direction)
            .thenComparing(Comparator.comparingDouble(PhialsModel::outwardness).reversed());

    /**
     * Every quad of the glass model except the shoulders, culled faces included with their cull
     * direction.
     */
    private final QuadCollection phial;
    /** One shoulder model per spot. */
    private final BlockStateModel[] shoulders = new BlockStateModel[GlassPhials.SPOTS];

    PhialsModel(BlockStateModel model, BlockState look) {
        List<BlockStateModelPart> parts = new ArrayList<>();
        // Parts are collected with an empty world, the origin and a fixed seed, so the model is
        // built once and does not depend on any placed block.
        model.collectParts(BlockAndTintGetter.EMPTY, BlockPos.ZERO, look,
                RandomSource.create(42L), parts);
        // The list includes the culled quads too, so the shoulder test can compare against every
        // quad, not only unculled ones.
        List<BakedQuad> all = new ArrayList<>();
        for (BlockStateModelPart part : parts) {
            all.addAll(part.getQuads(null));
            for (Direction side : Direction.values()) all.addAll(part.getQuads(side));
        }

        QuadCollection.Builder rest = new QuadCollection.Builder();
        List<BakedQuad> last = new ArrayList<>();
        for (BlockStateModelPart part : parts) {
            // Only unculled quads can become shoulders; culled quads always stay in the phial
            // collection below.
            for (BakedQuad quad : part.getQuads(null)) {
                if (quad.materialInfo().layer().translucent()
                        && !quad.materialInfo().isTinted()
                        && isShoulder(quad, all)) {
                    last.add(quad);
                } else {
                    rest.addUnculledFace(quad);
                }
            }
            // Culled faces keep their cull direction.
            for (Direction side : Direction.values()) {
                for (BakedQuad quad : part.getQuads(side)) rest.addCulledFace(side, quad);
            }
        }
        phial = rest.build();
        // Within each face direction the shoulders are ordered outermost first, and the per-spot
        // models keep that order.
        last.sort(OUTERMOST_FIRST);
        for (int spot = 0; spot < GlassPhials.SPOTS; spot++) {
            QuadCollection.Builder moved = new QuadCollection.Builder();
            for (BakedQuad quad : last) {
                // Each spot gets its own already-moved copy, so the per-frame pass only needs the
                // camera offset.
                moved.addUnculledFace(QuadTransforms.applyTransformation(quad, MOVES[spot]));
            }
            shoulders[spot] = new SingleVariant(new SimpleModelWrapper(moved.build(), true,
                        model.particleMaterial(BlockAndTintGetter.EMPTY, BlockPos.ZERO, look)));
        }
    }

    /** One spot's shoulders, for the translucent pass. */
    BlockStateModel shoulders(int spot) {
        // The spot must be in [0, SPOTS); anything else throws an index exception.
        return shoulders[spot];
    }

    @Override
    public List<BakedQuad> quads(List<AmalgamPiece> pieces, @Nullable Direction side,
                                 RandomSource rand) {
        // When the glass has no quads for this side, the empty list is returned directly, without
        // allocating.
        List<BakedQuad> quads = phial.getQuads(side);
        if (quads.isEmpty()) return quads;
        List<BakedQuad> all = new ArrayList<>();
        for (AmalgamPiece piece : pieces) {
            if (!(piece instanceof PhialPiece phial)) continue;
            // A colour of 0 means no essentia, no level, or the compat not loaded; the tinted
            // liquid quads are then left out, so the phial shows only glass.
            int color = phial.essentia() == null ? 0 : essentiaColor(phial.essentia().aspect());
            for (BakedQuad quad : quads) {
                if (!quad.materialInfo().isTinted()) {
                    all.add(QuadTransforms.applyTransformation(quad, MOVES[phial.spot()]));
                } else if (color != 0) {
                    all.add(essentia(quad, phial.spot(), color));
                }
            }
        }
        return all;
    }

    @Override
    public List<BakedQuad> crackedFaces(AmalgamPiece piece) {
        // Pieces that are not phials have no crack faces.
        if (!(piece instanceof PhialPiece phialPiece)) return List.of();
        // Only the glass: no tinted liquid quads and no shoulders.
        List<BakedQuad> outside = new ArrayList<>();
        // The shoulder test here runs against the remaining quads regardless of layer or tint, so
        // it can also leave out quads that the constructor kept.
        for (BakedQuad quad : phial.getAll()) {
            if (!quad.materialInfo().isTinted()
                    && !isShoulder(quad, phial.getAll())) {
                outside.add(QuadTransforms.applyTransformation(quad, MOVES[phialPiece.spot()]));
            }
        }
        return outside;
    }

    @Override
    public boolean crackSpreads(AmalgamPiece piece) {
        // Returns true for every piece, phial or not.
        return true;
    }

    /**
     * Returns 0 when no colour can be looked up; quads treats 0 as "draw no liquid".
     */
    private static int essentiaColor(Identifier aspect) {
        ClientLevel level = Minecraft.getInstance().level;
        return level != null && ThaumaturgeCompat.isLoaded()
                ? ThaumaturgeCompat.aspectColor(level.registryAccess(), aspect) : 0;
    }

    /**
     * True when the quad is flat and another quad starts on its plane and
     * reaches outward past it, within the quad's extent.
     */
    private static boolean isShoulder(BakedQuad quad, List<BakedQuad> all) {
        Direction face = quad.direction();
        Direction.Axis normal = face.getAxis();
        float[] b = bounds(quad);
        // The bounds hold minimums at 0 to 2 and maximums at 3 to 5, indexed by axis ordinal;
        // plane is the minimum along the normal.
        double plane = b[normal.ordinal()];
        // A quad that is not flat along its own normal (min and max differ by more than EPSILON)
        // is never a shoulder.
        if (Math.abs(b[3 + normal.ordinal()] - plane) > EPSILON) return false;
        // For negative faces, near and far swap, so outward always means away from the quad's
        // visible side.
        boolean outward = face.getAxisDirection() == Direction.AxisDirection.POSITIVE;
        for (BakedQuad other : all) {
            // Quads on the same axis are parallel and cannot reach past the plane, so only
            // perpendicular quads are tested.
            if (other == quad || other.direction().getAxis() == normal) continue;
            float[] o = bounds(other);
            double near = outward ? o[normal.ordinal()] : o[3 + normal.ordinal()];
            double far = outward ? o[3 + normal.ordinal()] : o[normal.ordinal()];
            // The other quad must start on the plane and end strictly beyond it. For an up face at
            // y=0.5, a side spanning y 0.5 to 0.75 passes, and one spanning 0.25 to 0.5 does not.
            if (Math.abs(near - plane) > EPSILON
                    || (outward ? far <= plane + EPSILON : far >= plane - EPSILON)) continue;
            boolean on = true;
            for (Direction.Axis axis : Direction.Axis.values()) {
                if (axis == normal) continue;
                int i = axis.ordinal();
                // On each other axis the other quad must lie within this quad's extent. If it has
                // width on that axis, merely touching an edge is not enough. With this quad at x
                // 0.25 to 0.75, a wall flat at x=0.25 counts, but a quad spanning x 0.75 to 1 does
                // not.
                if (o[3 + i] < b[i] - EPSILON || o[i] > b[3 + i] + EPSILON
                        || (o[3 + i] - o[i] > EPSILON
                        && (o[3 + i] <= b[i] + EPSILON || o[i] >= b[3 + i] - EPSILON))) {
                    on = false;
                }
            }
            if (on) return true;
        }
        return false;
    }

    /**
     * Larger means farther out along the face direction. Negative faces negate the minimum, so a
     * west face at x=0 scores 0 and one at x=0.1 scores -0.1.
     */
    private static double outwardness(BakedQuad quad) {
        Direction face = quad.direction();
        float[] b = bounds(quad);
        return face.getAxisDirection() == Direction.AxisDirection.POSITIVE
                ? b[3 + face.getAxis().ordinal()] : -b[face.getAxis().ordinal()];
    }

    private static float[] bounds(BakedQuad quad) {
        // The bounds start at the extremes, so the first corner sets both minimum and maximum.
        float[] b = {
                Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE,
                -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE,
        };
        for (int v = 0; v < 4; v++) {
            Vector3fc corner = quad.position(v);
            for (int i = 0; i < 3; i++) {
                b[i] = Math.min(b[i], corner.get(i));
                b[3 + i] = Math.max(b[3 + i], corner.get(i));
            }
        }
        return b;
    }

    /**
     * Moves the quad to the spot, then rebuilds it with the same positions, UVs, direction and
     * normals. The material keeps sprite, layer and item render type with the other fields
     * replaced, and every vertex is coloured in the given aspect colour.
     */
    private static BakedQuad essentia(BakedQuad quad, int spot, int color) {
        BakedQuad moved = QuadTransforms.applyTransformation(quad, MOVES[spot]);
        BakedQuad.MaterialInfo info = moved.materialInfo();
        BakedQuad.MaterialInfo glowing = new BakedQuad.MaterialInfo(info.sprite(),
                info.layer(), info.itemRenderType(), -1, false, 15, false);
        return new BakedQuad(moved.position0(), moved.position1(), moved.position2(),
                moved.position3(), moved.packedUV0(), moved.packedUV1(), moved.packedUV2(),
                moved.packedUV3(), moved.direction(), glowing, moved.bakedNormals(),
                BakedColors.of(color));
    }
}
