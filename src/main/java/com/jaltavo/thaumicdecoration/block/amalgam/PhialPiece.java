/*
 * A glass phial standing in one spot of a block, either empty (null essentia) or holding essentia.
 * Placement turns the held item and the aim point into a block position, a spot in that block and
 * the essentia read from the item. Shape, collision, support and the dropped item are all worked
 * out by GlassPhials from the spot or essentia. Saved data holds the spot and, only when filled,
 * the aspect and amount, and load rebuilds the piece from those tags.
 */
package com.jaltavo.thaumicdecoration.block.amalgam;

import com.jaltavo.amalgam.piece.AmalgamPiece;
import com.jaltavo.amalgam.piece.Spots;
import com.jaltavo.thaumicdecoration.block.GlassPhials;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One phial in a spot, empty or holding essentia. Shape, support and item
 * come from {@link GlassPhials}.
 */
public record PhialPiece(int spot, @Nullable GlassPhials.Essentia essentia) implements AmalgamPiece {
    public static final Identifier KIND = Identifier.fromNamespaceAndPath("thaumic_decoration", "phial");

    private static final SoundType SOUND = SoundType.GLASS;
    private static final float HARDNESS = 0.45f;

    public Identifier kind() { return KIND; }

    /**
     * Returns null instead of a placement when GlassPhials.canAdd rejects the held stack.
     * Otherwise the block is the one containing the aim point, which need not be the clicked
     * block, and the spot is chosen inside that block.
     */
    @Nullable
    public static AmalgamPiece.Placement placement(BlockPlaceContext ctx) {
        var held = ctx.getItemInHand();
        if (!GlassPhials.canAdd(held)) return null;
        Vec3 hit = Spots.aimPoint(ctx.getClickLocation(), ctx.getClickedFace());
        BlockPos pos = BlockPos.containing(hit);
        return new AmalgamPiece.Placement(pos,
            new PhialPiece(GlassPhials.spotAt(hit, pos), GlassPhials.essentiaOf(held)));
    }

    /**
     * The shape depends only on the spot, so a filled phial and an empty one have the same
     * outline.
     */
    public VoxelShape shape() { return GlassPhials.shape(spot); }

    /** Collision matches the selection shape. */
    public VoxelShape collisionShape() { return GlassPhials.shape(spot); }

    public boolean isSupported(LevelReader level, BlockPos pos) { return GlassPhials.isSupported(spot, level, pos); }

    public Direction supportSide() { return Direction.DOWN; }

    public SoundType sound() { return SOUND; }

    public float crackSize() { return 0.5f; }

    public float hardness() { return HARDNESS; }

    /**
     * Matches through GlassPhials.isPhial alone and never compares this piece's essentia with the
     * held stack.
     */
    public boolean isKindOf(ItemStack held) { return GlassPhials.isPhial(held); }

    /**
     * The dropped stack is rebuilt from the essentia, so an empty phial and a filled one can give
     * different items.
     */
    public ItemStack item(LevelReader level) { return GlassPhials.item(level, essentia); }

    /**
     * Aspect and Amount are written only for a filled phial; load reads their absence as an empty
     * phial.
     */
    public void save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("Spot", spot);
        if (essentia != null) {
            tag.putString("Aspect", essentia.aspect().toString());
            tag.putInt("Amount", essentia.amount());
        }
    }

    /**
     * A missing Spot reads as 0, and a spot outside 0 to SPOTS-1 gives null. A missing or
     * unparseable Aspect gives an empty phial, and a missing Amount reads as 0; for example
     * {Spot:2} loads as spot 2 with no essentia, if 2 is below SPOTS.
     */
    @Nullable
    static PhialPiece load(CompoundTag tag, HolderLookup.Provider registries) {
        int spot = tag.getIntOr("Spot", 0);
        if (spot < 0 || spot >= GlassPhials.SPOTS) return null;
        Identifier aspect = tag.getString("Aspect").map(Identifier::tryParse).orElse(null);
        return new PhialPiece(spot, aspect == null ? null
            : new GlassPhials.Essentia(aspect, tag.getIntOr("Amount", 0)));
    }
}
