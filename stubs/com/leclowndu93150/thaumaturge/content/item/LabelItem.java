// Stand-in for Thaumaturge's LabelItem: a label, blank or for one aspect, stuck on labelable blocks.
package com.leclowndu93150.thaumaturge.content.item;

import com.leclowndu93150.thaumaturge.api.aspect.IAspect;
import com.leclowndu93150.thaumaturge.api.blocks.ILabelable;
import com.leclowndu93150.thaumaturge.api.items.ILabel;
import com.leclowndu93150.thaumaturge.registry.TTDataComponents;
import com.leclowndu93150.thaumaturge.registry.TTItems;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class LabelItem extends Item implements ILabel {
    public LabelItem(Properties properties) {
        super(properties);
    }

    public static ItemStack withAspect(ResourceKey<IAspect> aspect) {
        ItemStack stack = new ItemStack(TTItems.LABEL.get());
        stack.set(TTDataComponents.ASPECT_FILTER.get(), aspect);
        return stack;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        ILabelable target = level.getBlockState(pos).getBlock() instanceof ILabelable block ? block
                : level.getBlockEntity(pos) instanceof ILabelable entity ? entity : null;
        if (target == null) return InteractionResult.PASS;
        ItemStack stack = context.getItemInHand();
        if (!level.isClientSide() && target.applyLabel(level, pos, stack.get(TTDataComponents.ASPECT_FILTER.get())))
            stack.consume(1, context.getPlayer());
        return InteractionResult.SUCCESS;
    }
}
