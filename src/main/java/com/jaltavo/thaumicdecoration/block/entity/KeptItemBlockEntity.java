package com.jaltavo.thaumicdecoration.block.entity;

import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps the whole stack a block was placed with (the thaumonomicons and the goggles), so taking
 * the block back gives that very stack, components and all.
 */
public class KeptItemBlockEntity extends BlockEntity {
    private ItemStack item = ItemStack.EMPTY;

    public KeptItemBlockEntity(BlockPos pos, BlockState state) {
        super(ThaumicDecorationModBlockEntities.KEPT_ITEM.get(), pos, state);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // An empty stack can't be saved, so a block placed without one writes nothing.
        if (!item.isEmpty()) tag.store("Item", ItemStack.CODEC, registries.createSerializationContext(NbtOps.INSTANCE), item);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing or unreadable stack loads as empty; takenItem then falls back to the plain item.
        item = tag.read("Item", ItemStack.CODEC, registries.createSerializationContext(NbtOps.INSTANCE)).orElse(ItemStack.EMPTY);
    }
}
