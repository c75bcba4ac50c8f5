// Stand-in for Thaumaturge's essentia-holding block entities: essentia of one aspect, saved with the block.
package com.leclowndu93150.thaumaturge.content.essentia;

import com.leclowndu93150.thaumaturge.api.aspect.AspectList;
import com.leclowndu93150.thaumaturge.api.aspect.IAspect;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class EssentiaBlockEntity extends BlockEntity {
    protected AspectList essentia = AspectList.EMPTY;

    protected EssentiaBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Takes the amount of the held aspect and gives the aspect; null (taking nothing) when less is held. */
    @Nullable
    public Holder<IAspect> take(int amount) {
        if (essentia.size() == 0 || essentia.entries().getFirst().amount() < amount) return null;
        AspectList.Entry held = essentia.entries().getFirst();
        essentia = held.amount() == amount ? AspectList.EMPTY : AspectList.of(held.aspect(), held.amount() - amount);
        changed();
        return held.aspect();
    }

    /** Marks the data changed and sends it to the clients. */
    protected void changed() {
        setChanged();
        if (getLevel() != null) getLevel().sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (essentia.size() > 0) tag.store("Essentia", AspectList.CODEC, NbtOps.INSTANCE, essentia);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        essentia = tag.read("Essentia", AspectList.CODEC, NbtOps.INSTANCE).orElse(AspectList.EMPTY);
    }
}
