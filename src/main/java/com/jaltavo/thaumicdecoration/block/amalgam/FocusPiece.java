/*
 * Describes one focus item standing upright in a spot laid out by GlassPhials, kept with a
 * one-item copy of the placed stack and a horizontal facing. placement maps the click to a spot
 * and sets the facing toward the player. middleX and middleZ turn the spot into pixel centres,
 * which shape builds on and isSupported stretches to full height. TIERS lists the focus items in
 * the thaumaturge namespace; these items decide what isKindOf accepts and which model number look
 * carries. save and load round-trip spot, stack and facing through NBT.
 */
package com.jaltavo.thaumicdecoration.block.amalgam;

import com.jaltavo.amalgam.piece.AmalgamPiece;
import com.jaltavo.amalgam.piece.SpotPiece;
import com.jaltavo.amalgam.piece.Spots;
import com.jaltavo.thaumicdecoration.block.GlassPhials;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A focus item standing in one of the phial spots on top of a block.
 */
public record FocusPiece(int spot, ItemStack stack, Direction facing) implements SpotPiece {
    public static final Identifier KIND
            = Identifier.fromNamespaceAndPath("thaumic_decoration", "focus");

    private static final SoundType SOUND = SoundType.GLASS;
    private static final float HARDNESS = 0.30f;

    private static final double HALF_WIDTH = 1.0;
    private static final double HEIGHT = 2.0;

    /** What the renderer needs to draw it. */
    private record Look(int spot, int model, DataComponentPatch data, Direction facing) {}

    /** Every item that furnishes a focus, in the order their models run. */
    private static final java.util.List<String> TIERS = java.util.List.of(
            "focus_1", "focus_2", "focus_3");

    public static java.util.stream.Stream<Item> items() {
        // Ids missing from the registry drop out, so the stream holds only the registered tiers.
        return TIERS.stream().map(FocusPiece::item).flatMap(java.util.Optional::stream);
    }

    private static java.util.Optional<Item> item(String id) {
        return net.minecraft.core.registries.BuiltInRegistries.ITEM.getOptional(
                Identifier.fromNamespaceAndPath("thaumaturge", id));
    }

    public static AmalgamPiece.Placement placement(BlockPlaceContext context)
    {
        var point = Spots.aimPoint(context.getClickLocation(), context.getClickedFace());
        var pos = net.minecraft.core.BlockPos.containing(point);
        // A single-item copy is stored, not the held stack itself. The facing is the reverse of
        // where the player looks, so the focus faces them.
        return new AmalgamPiece.Placement(pos, new FocusPiece(
                GlassPhials.spotAt(point, pos),
                context.getItemInHand().copyWithCount(1),
                context.getHorizontalDirection().getOpposite()));
    }

    public double middleX()
    {
        // In pixels, the column or row plus 0.5, times the spot spacing, gives the spot's centre.
        return (GlassPhials.column(spot) + 0.5) * GlassPhials.STEP;
    }

    public double middleZ()
    {
        return (GlassPhials.row(spot) + 0.5) * GlassPhials.STEP;
    }

    /** Index of the focus tier, 0 if the item is not one of them. */
    public int model()
    {
        // Only the item's registry path is matched against TIERS. indexOf gives −1 for anything
        // else, which max turns into 0, so focus_3 gives 2 and an unlisted item gives 0.
        return Math.max(0, TIERS.indexOf(
                net.minecraft.core.registries.BuiltInRegistries.ITEM
                        .getKey(stack.getItem()).getPath()));
    }

    @Override
    public Object look()
    {
        // Carries the tier and the stack's component patch rather than the whole stack.
        return new Look(spot, model(), stack.getComponentsPatch(), facing);
    }

    @Override
    public Identifier kind()
    {
        return KIND;
    }

    @Override
    public VoxelShape shape()
    {
        // A 2 × 2 pixel column, 2 pixels high, centred on the spot.
        return Block.box(middleX() - HALF_WIDTH, 0, middleZ() - HALF_WIDTH,
                middleX() + HALF_WIDTH, HEIGHT, middleZ() + HALF_WIDTH);
    }

    @Override
    public VoxelShape collisionShape()
    {
        return shape();
    }

    @Override
    public boolean isSupported(net.minecraft.world.level.LevelReader level,
            net.minecraft.core.BlockPos pos)
    {
        var below = pos.below();
        var foot = level.getBlockState(below)
                .getBlockSupportShape(level, below).getFaceShape(Direction.UP);
        // bounds() are block fractions, so stretching Y to 0–1 makes the test depend only on
        // whether the face below reaches under the column's x-z square.
        return Shapes.joinIsNotEmpty(foot, Shapes.create(shape().bounds()
                .setMinY(0).setMaxY(1)),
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
    public float crackSize()
    {
        return 1 / 3f;
    }

    @Override
    public float hardness()
    {
        return HARDNESS;
    }

    @Override
    public boolean isKindOf(ItemStack held)
    {
        return items().anyMatch(held::is);
    }

    @Override
    public ItemStack item(net.minecraft.world.level.LevelReader level)
    {
        // Returns a copy, so callers can't change the stored stack.
        return stack.copy();
    }

    @Override
    public void save(CompoundTag tag, HolderLookup.Provider registries)
    {
        tag.putInt("Spot", spot);
        tag.store("Item", ItemStack.CODEC,
                registries.createSerializationContext(NbtOps.INSTANCE), stack);
        tag.putString("Facing", facing.getSerializedName());
    }

    @Nullable
    static FocusPiece load(CompoundTag tag, HolderLookup.Provider registries)
    {
        // A missing or unreadable Item becomes EMPTY and rejects the tag. So do a spot outside 0
        // to GlassPhials.SPOTS − 1, an unknown facing, or UP and DOWN.
        var spot = tag.getIntOr("Spot", 0);
        var facing = Direction.byName(tag.getStringOr("Facing", ""));
        var stack = tag.read("Item", ItemStack.CODEC,
                registries.createSerializationContext(NbtOps.INSTANCE))
                .orElse(ItemStack.EMPTY);
        if (spot < 0 || spot >= GlassPhials.SPOTS || facing == null
                || facing.getAxis() == Direction.Axis.Y || stack.isEmpty())
            return null;
        return new FocusPiece(spot, stack, facing);
    }
}
