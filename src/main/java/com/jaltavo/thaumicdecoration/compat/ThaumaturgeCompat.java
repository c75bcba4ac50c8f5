/*
 * Public entry point through which the rest of the mod reaches Thaumaturge features. The query
 * methods forward unchanged to ThaumaturgeApi. init must be given the mod event bus, and only when
 * Thaumaturge is loaded does it add a common-setup listener. That listener registers with
 * AmalgamPlacing a whole-block placement for each ThaumaturgePlaceableBlock item and piece
 * placements for labels, phials, inkwells, two orbs, vis crystals and foci. It also registers
 * rules passed to leaveToItem and unheard.
 */
package com.jaltavo.thaumicdecoration.compat;

import com.jaltavo.amalgam.placing.AmalgamPlacing;
import com.jaltavo.thaumicdecoration.block.GlassPhials;
import com.jaltavo.thaumicdecoration.block.KeptItemBlock;
import com.jaltavo.thaumicdecoration.block.ThaumaturgePlaceableBlock;
import com.jaltavo.thaumicdecoration.block.amalgam.CrystalPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.FocusPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.InkwellPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.LabelPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.OrbPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.PhialPiece;
import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModBlocks;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Thaumaturge integration. Placement hooks are registered only when the mod is
 * loaded; the queries delegate to {@link ThaumaturgeApi}.
 */
public final class ThaumaturgeCompat {

    /**
     * Mod id checked by isLoaded.
     */
    public static final String MODID = "thaumaturge";

    private ThaumaturgeCompat() {}

    public static boolean isLoaded() {
        return ModList.get().isLoaded(MODID);
    }

    public static boolean isLabelForTarget(ItemStack stack, Level level, BlockPos target) {
        return ThaumaturgeApi.isLabelForTarget(stack, level, target);
    }

    public static boolean isPhialForContainer(ItemStack stack, Level level, BlockPos target) {
        return ThaumaturgeApi.isPhialForContainer(stack, level, target);
    }

    @Nullable
    public static GlassPhials.Essentia essentiaOfPhial(ItemStack stack) {
        return ThaumaturgeApi.essentiaOfPhial(stack);
    }

    public static ItemStack filledPhial(HolderLookup.Provider registries, GlassPhials.Essentia essentia) {
        return ThaumaturgeApi.filledPhial(registries, essentia);
    }

    public static int aspectColor(HolderLookup.Provider registries, Identifier aspect) {
        return ThaumaturgeApi.aspectColor(registries, aspect);
    }

    @Nullable
    public static Identifier aspectOfLabel(ItemStack stack) {
        return ThaumaturgeApi.aspectOfLabel(stack);
    }

    public static ItemStack aspectLabel(Identifier aspect) {
        return ThaumaturgeApi.aspectLabel(aspect);
    }

    public static boolean isVisCrystal(ItemStack stack) {
        return ThaumaturgeApi.isVisCrystal(stack);
    }

    @Nullable
    public static Identifier aspectOfVisCrystal(ItemStack stack) {
        return ThaumaturgeApi.aspectOfVisCrystal(stack);
    }

    public static ItemStack visCrystal(HolderLookup.Provider registries, Identifier aspect) {
        return ThaumaturgeApi.visCrystal(registries, aspect);
    }

    public static int focusColor(ItemStack stack, HolderLookup.Provider registries) {
        return ThaumaturgeApi.focusColor(stack, registries);
    }

    /**
     * Without Thaumaturge no listener is added, so none of the ThaumaturgeApi calls in
     * onCommonSetup run.
     */
    public static void init(IEventBus modEventBus) {
        if (!isLoaded()) return;
        modEventBus.addListener(ThaumaturgeCompat::onCommonSetup);
    }

    private static void onCommonSetup(final FMLCommonSetupEvent event) {
        for (var block : ThaumicDecorationModBlocks.REGISTRY.getEntries()) {
            // Blocks whose getThaumaturgeItem is empty are skipped.
            if (block.get() instanceof ThaumaturgePlaceableBlock ours) {
                ours.getThaumaturgeItem().ifPresent(item -> {
                    // Fixed per block: for a KeptItemBlock the last predicate is true for every
                    // stack, and for other blocks false for every stack.
                    boolean whole = ours instanceof KeptItemBlock;
                    AmalgamPlacing.register(item, ours::place, ours.isPlacedOnlyCrouching(),
                            stack -> whole);
                });
            }
        }

        // A label becomes a piece only if it carries an aspect filter as its sole component, or if
        // LabelPiece treats it as written.
        LabelPiece.thaumaturgeItem()
                .ifPresent(item -> AmalgamPlacing.registerPiece(item,
                        stack -> ThaumaturgeApi.isAspectLabel(stack) || LabelPiece.isWrittenLabel(stack),
                        LabelPiece::placement));

        // Only phials holding exactly one aspect and no other components qualify.
        GlassPhials.thaumaturgeItem()
                .ifPresent(item -> AmalgamPlacing.registerPiece(item,
                        ThaumaturgeApi::isEssentiaPhial,
                        PhialPiece::placement));

        // Every inkwell stack is accepted.
        InkwellPiece.thaumaturgeItem()
                .ifPresent(item -> AmalgamPlacing.registerPiece(item, stack -> true,
                        InkwellPiece::placement));

        // Only these two orb kinds are registered.
        for (var orb : List.of(OrbPiece.Orb.PRIMORDIAL_PEARL, OrbPiece.Orb.VOID_SEED)) {
            orb.thaumaturgeItem()
                    .ifPresent(item -> AmalgamPlacing.registerPiece(item, stack -> true,
                            OrbPiece::placement));
        }

        // Only crystals that carry an aspect are placed as pieces.
        AmalgamPlacing.registerPiece(ThaumaturgeApi.visCrystalItem(),
                stack -> ThaumaturgeApi.aspectOfVisCrystal(stack) != null,
                CrystalPiece::placement);

        // Each item from FocusPiece.items is registered, and any stack of it is accepted.
        FocusPiece.items()
                .forEach(item -> AmalgamPlacing.registerPiece(item, stack -> true, FocusPiece::placement));

        // Clicks are left to the held item when a label targets a labelable block, a phial targets
        // a jar, an empty phial targets an alembic, or scribing tools target the research table.
        AmalgamPlacing.leaveToItem(context -> {
            var stack = context.getItemInHand();
            var level = context.getLevel();
            var target = context.getClickedPos();
            return ThaumaturgeApi.isLabelForTarget(stack, level, target)
                    || ThaumaturgeApi.isPhialForContainer(stack, level, target)
                    || ThaumaturgeApi.isScribingToolsForResearchTable(stack, level, target);
        });

        // The client can't look up dust trigger recipes, so it always leaves salis mundus to the item.
        AmalgamPlacing.leaveToItem(context -> ThaumaturgeApi.isSalisMundus(context.getItemInHand())
                && (context.getLevel().isClientSide() || ThaumaturgeApi.isSalisMundusTarget(
                        context.getItemInHand(), context.getLevel(), context.getClickedPos())));

        // Salis mundus on any block and scribing tools on the wooden table are passed to unheard,
        // unlike the research-table case, which goes through leaveToItem.
        AmalgamPlacing.unheard(context ->
                ThaumaturgeApi.isSalisMundus(context.getItemInHand()) ||
                ThaumaturgeApi.isScribingToolsOnTable(context.getItemInHand(),
                        context.getLevel(), context.getClickedPos()));
    }
}
