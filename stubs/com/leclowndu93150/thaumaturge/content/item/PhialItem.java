// Stand-in for Thaumaturge's PhialItem: a phial, empty or holding essentia, filled from and poured into jars.
package com.leclowndu93150.thaumaturge.content.item;

import com.leclowndu93150.thaumaturge.api.aspect.AspectList;
import com.leclowndu93150.thaumaturge.api.aspect.IAspect;
import com.leclowndu93150.thaumaturge.content.essentia.EssentiaBlockEntity;
import com.leclowndu93150.thaumaturge.content.essentia.jar.AbstractBlockEntityJar;
import com.leclowndu93150.thaumaturge.content.essentia.smeltery.BlockEntityAlembic;
import com.leclowndu93150.thaumaturge.registry.TTDataComponents;
import com.leclowndu93150.thaumaturge.registry.TTItems;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class PhialItem extends Item {
    /** Essentia in a full phial. */
    public static final int CAPACITY = 10;

    public PhialItem(Properties properties) {
        super(properties);
    }

    public static ItemStack makeFilled(Holder<IAspect> aspect, int amount) {
        ItemStack stack = new ItemStack(TTItems.PHIAL.get());
        stack.set(TTDataComponents.ASPECTS.get(), AspectList.of(aspect, amount));
        return stack;
    }

    /** An empty phial takes a phial's worth from a jar or an alembic; a filled one pours into a jar. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        ItemStack stack = context.getItemInHand();
        AspectList held = stack.get(TTDataComponents.ASPECTS.get());
        BlockEntity target = level.getBlockEntity(context.getClickedPos());
        boolean jar = target instanceof AbstractBlockEntityJar;
        if (!jar && !(target instanceof BlockEntityAlembic && held == null)) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (held == null) {
            Holder<IAspect> taken = ((EssentiaBlockEntity) target).take(CAPACITY);
            if (taken != null) swap(context, makeFilled(taken, CAPACITY));
        } else if (held.size() == 1 && ((AbstractBlockEntityJar) target).fill(held.entries().getFirst())) {
            swap(context, new ItemStack(this));
        }
        return InteractionResult.SUCCESS;
    }

    private static void swap(UseOnContext context, ItemStack result) {
        context.getItemInHand().consume(1, context.getPlayer());
        if (context.getPlayer() != null) context.getPlayer().getInventory().placeItemBackInInventory(result);
    }
}
