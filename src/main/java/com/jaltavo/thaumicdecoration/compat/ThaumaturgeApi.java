/*
 * Keeps the Thaumaturge item, block, data-component and registry checks behind static
 * package-private helpers. ThaumaturgeCompat either forwards them publicly or calls them while
 * registering placement hooks. Predicates decide whether a held stack on a target block should be
 * left to Thaumaturge's own behaviour. Extractors turn phials, labels and vis crystals into aspect
 * identifiers, and builders turn identifiers back into stacks. Aspects resolve through the IAspect
 * registry of the given HolderLookup.Provider, and a missing aspect yields an empty phial or color
 * 0. Several extractors require the component patch to hold exactly one entry, so a stack carrying
 * extra data, such as a custom name, is rejected.
 */
package com.jaltavo.thaumicdecoration.compat;

import com.jaltavo.thaumicdecoration.block.GlassPhials;
import com.leclowndu93150.thaumaturge.api.aspect.IAspect;
import com.leclowndu93150.thaumaturge.api.blocks.ILabelable;
import com.leclowndu93150.thaumaturge.api.items.ILabel;
import com.leclowndu93150.thaumaturge.api.recipe.DustTriggerInput;
import com.leclowndu93150.thaumaturge.content.essentia.jar.AbstractBlockEntityJar;
import com.leclowndu93150.thaumaturge.content.essentia.smeltery.BlockEntityAlembic;
import com.leclowndu93150.thaumaturge.content.item.LabelItem;
import com.leclowndu93150.thaumaturge.content.item.PhialItem;
import com.leclowndu93150.thaumaturge.content.spell.item.FocusItems;
import com.leclowndu93150.thaumaturge.content.taint.item.EssentiaCrystalFactory;
import com.leclowndu93150.thaumaturge.content.taint.item.ItemEssentiaCrystal;
import com.leclowndu93150.thaumaturge.registry.TTBlocks;
import com.leclowndu93150.thaumaturge.registry.TTDataComponents;
import com.leclowndu93150.thaumaturge.registry.TTItemTags;
import com.leclowndu93150.thaumaturge.registry.TTItems;
import com.leclowndu93150.thaumaturge.registry.TTRecipeTypes;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Every direct reference to Thaumaturge classes in this package lives here. */
final class ThaumaturgeApi {

    /**
     * No instances; every member is static.
     */
    private ThaumaturgeApi() {}

    /**
     * True for a label held against a block whose block or block entity is labelable.
     */
    static boolean isLabelForTarget(ItemStack stack, Level level, BlockPos target) {
        return stack.getItem() instanceof ILabel
                && (level.getBlockState(target).getBlock() instanceof ILabelable
                || level.getBlockEntity(target) instanceof ILabelable);
    }

    /**
     * Because && binds tighter than ||, the no-aspects condition applies only to the alembic case;
     * any phial qualifies against a jar.
     */
    static boolean isPhialForContainer(ItemStack stack, Level level, BlockPos target) {
        return stack.getItem() instanceof PhialItem
                && (level.getBlockEntity(target) instanceof AbstractBlockEntityJar
                || level.getBlockEntity(target) instanceof BlockEntityAlembic
                && !stack.has(TTDataComponents.ASPECTS.get()));
    }

    /** The essentia a phial carries, or null unless it holds exactly one aspect and nothing else. */
    @Nullable
    static GlassPhials.Essentia essentiaOfPhial(ItemStack stack) {
        // A patch size of one means the aspects component is the only change from the defaults; a
        // renamed filled phial has size two and returns null.
        if (!(stack.getItem() instanceof PhialItem) || stack.getComponentsPatch().size() != 1) return null;
        var aspects = stack.get(TTDataComponents.ASPECTS.get());
        // Phials with no aspects or with two or more aspects are rejected.
        if (aspects == null || aspects.size() != 1) return null;
        var instance = aspects.entries().getFirst();
        // An aspect holder without a registry key also yields null.
        return instance.aspect().unwrapKey()
                .map(key -> new GlassPhials.Essentia(key.identifier(), instance.amount()))
                .orElse(null);
    }

    /**
     * An aspect unknown to the registries falls back to a plain empty phial, and the amount is
     * discarded.
     */
    static ItemStack filledPhial(HolderLookup.Provider registries, GlassPhials.Essentia essentia) {
        return aspect(registries, essentia.aspect())
                .map(a -> PhialItem.makeFilled(a, essentia.amount()))
                .orElseGet(() -> new ItemStack(TTItems.PHIAL.get()));
    }

    static int aspectColor(HolderLookup.Provider registries, Identifier aspect) {
        // Keeps the low 24 color bits and forces full alpha, so 0x123456 becomes 0xFF123456; an
        // unknown aspect gives 0, which is fully transparent.
        return aspect(registries, aspect)
                .map(holder -> 0xFF000000 | (holder.value().color() & 0xFFFFFF)).orElse(0);
    }

    /**
     * Empty when the registry is absent or the id is not registered in it.
     */
    private static Optional<Holder.Reference<IAspect>> aspect(HolderLookup.Provider registries, Identifier id) {
        return registries.lookup(IAspect.REGISTRY_KEY)
                .flatMap(lookup -> lookup.get(ResourceKey.create(IAspect.REGISTRY_KEY, id)));
    }

    static boolean isEssentiaPhial(ItemStack stack) {
        return essentiaOfPhial(stack) != null;
    }

    /** A label whose only patched component is its aspect filter. */
    static boolean isAspectLabel(ItemStack stack) {
        return stack.getItem() instanceof ILabel
                && stack.get(TTDataComponents.ASPECT_FILTER.get()) != null
                && stack.getComponentsPatch().size() == 1;
    }

    @Nullable
    static Identifier aspectOfLabel(ItemStack stack) {
        // Going through isAspectLabel means a label with any extra patched component returns null.
        if (!isAspectLabel(stack)) return null;
        ResourceKey<IAspect> aspect = stack.get(TTDataComponents.ASPECT_FILTER.get());
        return aspect == null ? null : aspect.identifier();
    }

    static boolean isVisCrystal(ItemStack stack) {
        return stack.getItem() instanceof ItemEssentiaCrystal;
    }

    /** The aspect a vis crystal carries, or null when it has none or other patched components. */
    @Nullable
    static Identifier aspectOfVisCrystal(ItemStack stack) {
        // Same single-component rule as essentiaOfPhial.
        if (!isVisCrystal(stack) || stack.getComponentsPatch().size() != 1) return null;
        Holder<IAspect> aspect = ItemEssentiaCrystal.aspectOf(stack);
        // A missing holder or one without a key gives null.
        return aspect == null ? null : aspect.unwrapKey().map(ResourceKey::identifier).orElse(null);
    }

    static ItemStack visCrystal(HolderLookup.Provider registries, Identifier aspect) {
        return EssentiaCrystalFactory.of(registries, ResourceKey.create(IAspect.REGISTRY_KEY, aspect));
    }

    /** The focus color with full alpha. */
    static int focusColor(ItemStack stack, HolderLookup.Provider registries) {
        return 0xFF000000 | FocusItems.color(stack, registries);
    }

    static Item visCrystalItem() {
        return TTItems.ESSENTIA_CRYSTAL.get();
    }

    static ItemStack aspectLabel(Identifier aspect) {
        return LabelItem.withAspect(ResourceKey.create(IAspect.REGISTRY_KEY, aspect));
    }

    /**
     * Differs from isScribingToolsForResearchTable only in the target block: the plain wooden
     * table here, the research table there; both require the scribing tools tag.
     */
    static boolean isScribingToolsOnTable(ItemStack stack, Level level, BlockPos target) {
        return stack.is(TTItemTags.SCRIBING_TOOLS)
                && level.getBlockState(target).is(TTBlocks.TABLE_WOOD.get());
    }

    static boolean isScribingToolsForResearchTable(ItemStack stack, Level level, BlockPos target) {
        return stack.is(TTItemTags.SCRIBING_TOOLS)
                && level.getBlockState(target).is(TTBlocks.RESEARCH_TABLE.get());
    }

    static boolean isSalisMundus(ItemStack stack) {
        return stack.is(TTItems.SALIS_MUNDUS);
    }

    /** Whether a dust trigger recipe matches the clicked block; only answerable on the server. */
    static boolean isSalisMundusTarget(ItemStack stack, Level level, BlockPos target) {
        // On a client level this is always false, because only a ServerLevel is queried for dust
        // trigger recipes; ThaumaturgeCompat handles the client side separately.
        var input = new DustTriggerInput(stack, level, target, level.getBlockState(target));
        return level instanceof ServerLevel serverLevel
                && serverLevel.recipeAccess()
                        .getRecipeFor(TTRecipeTypes.DUST_TRIGGER.get(), input, level)
                        .isPresent();
    }
}
