// Replacement for the Amalgam library's AmalgamPiece: one small thing sharing a block space with others.
package com.jaltavo.amalgam.piece;

import com.jaltavo.amalgam.AmalgamBlockEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface AmalgamPiece {
    /** The id its loader is registered under in {@link AmalgamPieces}. */
    Identifier kind();

    /** What decides how it is drawn; equal looks draw alike. */
    default Object look() { return this; }

    VoxelShape shape();

    default VoxelShape collisionShape() { return Shapes.empty(); }

    boolean isSupported(LevelReader level, BlockPos pos);

    Direction supportSide();

    SoundType sound();

    default float lightEmission() { return 0; }

    float crackSize();

    float hardness();

    /** Whether a held stack is of this piece's kind. */
    boolean isKindOf(ItemStack stack);

    ItemStack item(LevelReader level);

    /** Data put on the stack that picking the piece gives. */
    default void addPickedData(DataComponentMap.Builder components) {
    }

    default int count() { return 1; }

    default List<ItemStack> drops(LevelReader level) { return List.of(item(level)); }

    /** What stays when the top of a pile is broken off; null when nothing does. */
    @Nullable
    default AmalgamPiece withoutTop() { return null; }

    /** Leaves the click to the empty-hand use by default. */
    default InteractionResult useItemOn(AmalgamBlockEntity space, int index, ItemStack stack, Level level, BlockPos pos,
                                        Player player, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    default InteractionResult useWithoutItem(AmalgamBlockEntity space, int index, Level level, BlockPos pos, Player player,
                                             BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    void save(CompoundTag tag, HolderLookup.Provider registries);

    /** Where a held item would put its piece. */
    record Placement(BlockPos pos, AmalgamPiece piece) {
    }
}
