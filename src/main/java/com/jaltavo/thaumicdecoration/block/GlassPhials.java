package com.jaltavo.thaumicdecoration.block;

import com.jaltavo.thaumicdecoration.compat.ThaumaturgeCompat;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Glass phials placed on a 4x4 grid of spots within one block.
 */
public final class GlassPhials {
    /** Spots per row and per column. */
    public static final int GRID = 4;

    public static final int SPOTS = GRID * GRID;

    /**
     * Four pixels per spot, since 16 / 4 = 4.
     */
    public static final int STEP = 16 / GRID;

    /**
     * One phial's boxes (min x, y, z, max x, y, z in pixels), at spot 0 and shifted
     * for the other spots. Boxes starting at y 0 make up its footprint.
     */
    private static final double[][] PHIAL = {
            { 0.5, 0.0, 0.5, 3.5, 3.0, 3.5 },
            { 0.75, 3.0, 0.75, 3.25, 4.5, 3.25 },
            { 1.0, 4.5, 1.0, 3.0, 5.0, 3.0 },
            { 1.5, 4.5, 1.5, 2.5, 5.5, 2.5 }
    };

    /** Thaumaturge's phial item, looked up by id. */
    private static final Identifier THAUMATURGE_ITEM = Identifier.fromNamespaceAndPath("thaumaturge", "phial");

    private static final VoxelShape[] SHAPES = new VoxelShape[SPOTS];
    private static final VoxelShape[] FOOTPRINTS = new VoxelShape[SPOTS];

    static {
        for (int i = 0; i < SPOTS; i++) {
            // Spot 6 is column 2, row 1, so its phial shifts 8 pixels in x and 4 in z.
            double x = column(i) * STEP;
            double z = row(i) * STEP;

            VoxelShape solid = Shapes.empty();
            VoxelShape footprint = Shapes.empty();
            for (double[] b : PHIAL) {
                solid = Shapes.or(solid, Block.box(b[0] + x, b[1], b[2] + z, b[3] + x, b[4], b[5] + z));
                // The footprint is stretched to full height so only its x/z extent matters when it
                // meets the support face below.
                if (b[1] == 0) footprint = Shapes.or(footprint, Block.box(b[0] + x, 0, b[2] + z, b[3] + x, 16, b[5] + z));
            }
            SHAPES[i] = solid;
            FOOTPRINTS[i] = footprint;
        }
    }

    /** What one phial holds: an aspect and how much. */
    public record Essentia(Identifier aspect, int amount) {
    }

    private GlassPhials() {
    }

    public static int column(int spot) {
        return spot % GRID;
    }

    public static int row(int spot) {
        return spot / GRID;
    }

    /** Whether a spot is set in an occupancy map. */
    public static boolean has(int spots, int spot) {
        // Spot n is bit n. Spots 0..15 use the low 16 bits of the int.
        return (spots & 1 << spot) != 0;
    }

    /** The spot under a point in the block at {@code pos}, clamped to the grid. */
    public static int spotAt(Vec3 at, BlockPos pos) {
        // An offset of 0.6 gives floor(2.4) = 2. A hit exactly on the far edge (offset 1.0) would
        // give 4, which the clamp turns into 3.
        int column = Math.clamp((int) Math.floor((at.x - pos.getX()) * GRID), 0, GRID - 1);
        int row = Math.clamp((int) Math.floor((at.z - pos.getZ()) * GRID), 0, GRID - 1);
        return row * GRID + column;
    }

    public static VoxelShape shape(int spot) {
        // spot must be 0..15, or the array lookup throws.
        return SHAPES[spot];
    }

    /**
     * Whether a phial at {@code spot} would rest on the top face of the block below
     * {@code pos}.
     */
    public static boolean isSupported(int spot, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        VoxelShape top = level.getBlockState(below).getBlockSupportShape(level, below).getFaceShape(Direction.UP);

        // A phial stands if any part of its base overlaps the top face of the block below.
        return Shapes.joinIsNotEmpty(top, FOOTPRINTS[spot], BooleanOp.AND);
    }

    /** Empty when Thaumaturge's phial isn't registered. */
    public static Optional<Item> thaumaturgeItem() {
        return BuiltInRegistries.ITEM.getOptional(THAUMATURGE_ITEM);
    }

    /** The empty phial item; throws when it isn't registered. */
    public static Item dropItem() {
        // orElseThrow raises NoSuchElementException when the item is absent.
        return thaumaturgeItem().orElseThrow();
    }

    public static boolean isPhial(ItemStack stack) {
        return thaumaturgeItem().map(stack::is).orElse(false);
    }

    /**
     * Whether this phial may be added: an unmodified one, or one holding essentia.
     */
    public static boolean canAdd(ItemStack stack) {
        // A modified phial is accepted only if it yields essentia.
        return isPhial(stack) && (stack.isComponentsPatchEmpty() || essentiaOf(stack) != null);
    }

    /** What a filled phial holds, or null for an empty one or when Thaumaturge is absent. */
    @Nullable
    public static Essentia essentiaOf(ItemStack stack) {
        return ThaumaturgeCompat.isLoaded() ? ThaumaturgeCompat.essentiaOfPhial(stack) : null;
    }

    /** A phial holding {@code essentia}: an empty one when there is nothing in it. */
    public static ItemStack item(LevelReader level, @Nullable Essentia essentia) {
        // Without Thaumaturge loaded, a filled phial comes back empty and its essentia is dropped.
        if (essentia == null || !ThaumaturgeCompat.isLoaded()) return new ItemStack(dropItem());
        return ThaumaturgeCompat.filledPhial(level.registryAccess(), essentia);
    }
}
