/*
 * Describes a vis crystal lying flat in one of 36 cells: three along its axis by six across it,
 * for each of the two horizontal axes. A static block precomputes two shapes for every cell and
 * axis: a two-pixel-high shape for outlines and collisions, and a full-height footprint for the
 * support test. Both are found through index. placement turns a click into a cell and an axis, and
 * save and load round-trip the four components through NBT. Compat calls decide which held items
 * count and what stack item returns; without the compat, placement and load return null and
 * isKindOf returns false.
 */
package com.jaltavo.thaumicdecoration.block.amalgam;

import com.jaltavo.amalgam.piece.AmalgamPiece;
import com.jaltavo.amalgam.piece.Spots;
import com.jaltavo.thaumicdecoration.compat.ThaumaturgeCompat;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A vis crystal lying in one spot of a grid on top of a block.
 *
 * @param along  [0,3) along the axis.
 * @param across [0,6) across it.
 * @param axis   the horizontal axis the crystal lies along.
 * @param aspect the aspect of the crystal.
 */
public record CrystalPiece(int along, int across, Direction.Axis axis, Identifier aspect)
        implements AmalgamPiece {
    public static final Identifier KIND
            = Identifier.fromNamespaceAndPath("thaumic_decoration", "crystal");

    /**
     * There are three slots along the axis and six across it, and index and both arrays are sized
     * by these.
     */
    public static final int ALONG = 3;
    public static final int ACROSS = 6;

    /**
     * In pixels, along slot 0 is centred at 4 and each later slot 4 further on, so the centres are
     * 4, 8 and 12. With HALF_LENGTH 3 the crystals span 1–7, 5–11 and 9–15, overlapping their
     * neighbours by two pixels.
     */
    private static final double ALONG_FIRST = 4.0;
    private static final double ALONG_STEP = 4.0;

    /**
     * Half sizes in pixels, so a crystal is 6 long and 2 wide.
     */
    private static final double HALF_LENGTH = 3;
    private static final double HALF_WIDTH = 1;
    private static final SoundType SOUND = SoundType.SMALL_AMETHYST_BUD;
    private static final float HARDNESS = 0.45f;
    private static final float LIGHT = 0.5f;

    /**
     * 2 axes × 3 × 6 gives 36 entries, filled once by the static block.
     */
    private static final VoxelShape[] SHAPES
            = new VoxelShape[ALONG * 2 * ACROSS];

    /** The full-height footprint checked against the support below. */
    private static final VoxelShape[] FOOTPRINTS
            = new VoxelShape[ALONG * 2 * ACROSS];

    static {
        for (var axis : new Direction.Axis[] { Direction.Axis.X, Direction.Axis.Z })
            for (var along = 0; along < ALONG; along++)
                for (var across = 0; across < ACROSS; across++) {
                    var mid_along = ALONG_FIRST + along * ALONG_STEP;
                    // Across centres split the 16 pixels into six equal strips, e.g. across 0
                    // gives 16/12 ≈ 1.33 and across 5 gives 14.67, so the 2-wide crystal stays
                    // inside the block.
                    var mid_across = (across + 0.5) * 16.0 / ACROSS;
                    var l0 = mid_along - HALF_LENGTH;
                    var l1 = mid_along + HALF_LENGTH;
                    var w0 = mid_across - HALF_WIDTH;
                    var w1 = mid_across + HALF_WIDTH;

                    var along_x = axis == Direction.Axis.X;
                    // Along X the length runs on x and the width on z; along Z they swap. The
                    // footprint reaches y 16, so the support test depends only on x and z.
                    SHAPES[index(along, across, axis)] = along_x
                            ? Block.box(l0, 0, w0, l1, 2, w1)
                            : Block.box(w0, 0, l0, w1, 2, l1);
                    FOOTPRINTS[index(along, across, axis)] = along_x
                            ? Block.box(l0, 0, w0, l1, 16, w1)
                            : Block.box(w0, 0, l0, w1, 16, l1);
                }
    }

    /**
     * X-axis cells take 0–17 and every other axis takes 18–35. For example, along 1 and across 4
     * on Z gives (3 + 1) × 6 + 4 = 28.
     */
    private static int index(int along, int across, Direction.Axis axis) {
        var along_x = axis == Direction.Axis.X;
        return ((along_x ? 0 : 1) * ALONG + along) * ACROSS + across;
    }

    /**
     * These are the same centres as the static block, but as block fractions: along 1 gives 8/16 =
     * 0.5, and middleAcross turns across 4 into 4.5/6 = 0.75.
     */
    private double middleAlong()
    {
        return (ALONG_FIRST + along * ALONG_STEP) / 16;
    }

    private double middleAcross()
    {
        return (across + 0.5) / ACROSS;
    }

    /** X of the piece's middle, as a fraction of the block. */
    public double middleX()
    {
        return axis == Direction.Axis.X ? middleAlong() : middleAcross();
    }

    public double middleZ()
    {
        return axis == Direction.Axis.Z ? middleAlong() : middleAcross();
    }

    @Override
    public Identifier kind()
    {
        return KIND;
    }

    @Nullable
    public static Placement placement(BlockPlaceContext context)
    {
        // Without the compat, or when the held item isn't a vis crystal, there is no aspect, and
        // null means the crystal can't be placed.
        var aspect = ThaumaturgeCompat.isLoaded()
                ? ThaumaturgeCompat.aspectOfVisCrystal(context.getItemInHand())
                : null;
        if (aspect == null)
            return null;

        // The aim point picks the block, and its offsets inside that block then pick the cell.
        var point = Spots.aimPoint(context.getClickLocation(), context.getClickedFace());
        var pos = net.minecraft.core.BlockPos.containing(point);

        var x = point.x - pos.getX();
        var z = point.z - pos.getZ();
        // The crystal lies across the player's view: facing north or south gives axis X, and
        // facing east or west gives Z.
        var axis = context.getHorizontalDirection().getAxis() == Direction.Axis.Z
                ? Direction.Axis.X : Direction.Axis.Z;
        var along_coord = axis == Direction.Axis.X ? x : z;
        var across_coord = axis == Direction.Axis.X ? z : x;

        // Along splits at 0.375 and 0.625, so 0.7 gives slot 2. Across floors into sixths, so 0.8
        // × 6 = 4.8 gives 4, and the clamp keeps an offset of exactly 1.0 (which would give 6)
        // inside 0–5.
        var along = along_coord < 0.375 ? 0
                : along_coord > 0.625 ? 2 : 1;
        var across = Math.clamp(
                (int)Math.floor(across_coord * ACROSS),
                0, ACROSS - 1);

        return new Placement(pos, new CrystalPiece(along, across, axis, aspect));
    }

    @Override
    public VoxelShape shape()
    {
        return SHAPES[index(along, across, axis)];
    }

    @Override
    public VoxelShape collisionShape()
    {
        return shape();
    }

    /**
     * Needs the support face of the block below to overlap its full-height footprint.
     */
    @Override
    public boolean isSupported(net.minecraft.world.level.LevelReader level,
            net.minecraft.core.BlockPos pos)
    {
        // Intersecting with the full-height footprint rather than the flat shape means a partial
        // support face still holds the crystal if it reaches under any part of the cell.
        var below = pos.below();
        var foot = level.getBlockState(below)
                .getBlockSupportShape(level, below).getFaceShape(Direction.UP);
        return Shapes.joinIsNotEmpty(foot, FOOTPRINTS[index(along, across, axis)],
                net.minecraft.world.phys.shapes.BooleanOp.AND);
    }

    @Override
    public Direction supportSide()
    {
        return Direction.DOWN;
    }

    @Override
    public SoundType sound()
    {
        return SOUND;
    }

    @Override
    public float lightEmission()
    {
        return LIGHT;
    }

    @Override
    public float crackSize() {
        return 0.5f;
    }

    @Override
    public float hardness()
    {
        return HARDNESS;
    }

    @Override
    public boolean isKindOf(ItemStack stack)
    {
        // Without the compat no stack matches, so this piece never claims a held item.
        return ThaumaturgeCompat.isLoaded()
                && ThaumaturgeCompat.isVisCrystal(stack);
    }

    @Override
    public ItemStack item(net.minecraft.world.level.LevelReader level)
    {
        // The stack is rebuilt from the aspect alone; nothing else about the placed item is
        // stored.
        return ThaumaturgeCompat.visCrystal(level.registryAccess(), aspect);
    }

    @Override
    public void save(CompoundTag tag, HolderLookup.Provider registries)
    {
        // Axis and aspect are stored as strings, which load parses back.
        tag.putInt("Along", along);
        tag.putInt("Across", across);
        tag.putString("Axis", axis.getSerializedName());
        tag.putString("Aspect", aspect.toString());
    }

    @Nullable
    static CrystalPiece load(CompoundTag tag, HolderLookup.Provider registries)
    {
        // Saved crystals read while the compat is absent yield null.
        if (!ThaumaturgeCompat.isLoaded())
            return null;

        // A missing Along or Across reads as 0, which is a valid slot. Values outside the grid, an
        // axis other than X or Z, or an aspect that doesn't parse reject the tag with null.
        var along = tag.getIntOr("Along", 0);
        var across = tag.getIntOr("Across", 0);
        var axis = Direction.Axis.byName(tag.getStringOr("Axis", ""));
        var aspect = Identifier.tryParse(tag.getStringOr("Aspect", ""));
        if (along < 0 || along >= ALONG || across < 0 || across >= ACROSS
                || axis == null || axis == Direction.Axis.Y || aspect == null)
            return null;
        return new CrystalPiece(along, across, axis, aspect);
    }
}
