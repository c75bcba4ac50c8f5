// Stand-in for Thaumaturge's AbstractBlockEntityJar: a jar of essentia of one aspect, which a label can fix.
package com.leclowndu93150.thaumaturge.content.essentia.jar;

import com.leclowndu93150.thaumaturge.api.aspect.AspectList;
import com.leclowndu93150.thaumaturge.api.aspect.IAspect;
import com.leclowndu93150.thaumaturge.api.blocks.ILabelable;
import com.leclowndu93150.thaumaturge.content.essentia.EssentiaBlockEntity;
import com.leclowndu93150.thaumaturge.registry.TTBlocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractBlockEntityJar extends EssentiaBlockEntity implements ILabelable {
    public static final int CAPACITY = 250;

    @Nullable
    private ResourceKey<IAspect> label;

    protected AbstractBlockEntityJar(BlockPos pos, BlockState state) {
        super(TTBlocks.JAR_ENTITY.get(), pos, state);
    }

    /** Pours essentia in: only the held aspect, or the label's when empty, and up to the capacity. */
    public boolean fill(AspectList.Entry in) {
        int held = essentia.size() == 0 ? 0 : essentia.entries().getFirst().amount();
        if (held > 0 && essentia.entries().getFirst().aspect().value() != in.aspect().value()) return false;
        if (label != null && !in.aspect().unwrapKey().map(label::equals).orElse(false)) return false;
        if (held + in.amount() > CAPACITY) return false;
        essentia = AspectList.of(in.aspect(), held + in.amount());
        changed();
        return true;
    }

    /** A blank label takes the aspect the jar holds. */
    @Override
    public boolean applyLabel(Level level, BlockPos pos, @Nullable ResourceKey<IAspect> aspect) {
        ResourceKey<IAspect> key = aspect != null || essentia.size() == 0 ? aspect
                : essentia.entries().getFirst().aspect().unwrapKey().orElse(null);
        if (key == null || key.equals(label)) return false;
        label = key;
        changed();
        return true;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (label != null) tag.putString("Label", label.identifier().toString());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        Identifier id = Identifier.tryParse(tag.getStringOr("Label", ""));
        label = id == null ? null : ResourceKey.create(IAspect.REGISTRY_KEY, id);
    }
}
