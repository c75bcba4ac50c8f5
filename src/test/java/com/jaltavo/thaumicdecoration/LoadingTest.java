/*
 * Checks that constructing a TestWorld leaves the mod's content registered: 16 blocks in its
 * namespace and a kept-item block entity type that accepts the five kept-item blocks but not the
 * brass plate. Also checked are the label text component, the two label payloads, the six amalgam
 * piece kinds, and 15 block items that amalgam placing also knows.
 */
package com.jaltavo.thaumicdecoration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltavo.amalgam.piece.AmalgamPieces;
import com.jaltavo.amalgam.placing.AmalgamPlacing;
import com.jaltavo.thaumicdecoration.block.ThaumaturgePlaceableBlock;
import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModBlockEntities;
import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModBlocks;

import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class LoadingTest {
    private static Identifier ours(String path) {
        // Identifier in the mod's namespace.
        return Identifier.fromNamespaceAndPath("thaumic_decoration", path);
    }

    @Test
    void bootRegistersEverythingTheModOffers() {
        // The instance is not used; it is built only so the registries are set up before they are
        // read.
        new TestWorld();
        List<Block> blocks = ThaumicDecorationModBlocks.REGISTRY.getEntries().stream().<Block>map(b -> b.get()).toList();
        assertEquals(16, blocks.size());
        blocks.forEach(block -> assertTrue(BuiltInRegistries.BLOCK.getKey(block).getNamespace().equals("thaumic_decoration")));

        var kept = ThaumicDecorationModBlockEntities.KEPT_ITEM.get();
        for (var block : List.of(ThaumicDecorationModBlocks.THAUMONOMICON, ThaumicDecorationModBlocks.THAUMONOMICON_CHEAT,
                ThaumicDecorationModBlocks.THAUMONOMICON_LINKING, ThaumicDecorationModBlocks.THAUMONOMICON_SHARING,
                ThaumicDecorationModBlocks.GOGGLES_OF_REVEALING))
            assertTrue(kept.isValid(block.get().defaultBlockState()));
        // The kept-item type does not accept every block: a plate has no kept stack.
        assertTrue(!kept.isValid(ThaumicDecorationModBlocks.BRASS_PLATE.get().defaultBlockState()));

        assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(ours("label_text")).isPresent());
        assertTrue(PayloadRegistrar.registered().keySet().containsAll(Set.of(ours("open_label_editor"), ours("update_label"))));
        assertTrue(AmalgamPieces.kinds().containsAll(Set.of(ours("label"), ours("phial"), ours("crystal"), ours("orb"),
                ours("inkwell"), ours("focus"))));
        // Flux-soaked filters have no item of their own: they only come from swapping plain ones.
        var items = blocks.stream().map(b -> ((ThaumaturgePlaceableBlock) b).getThaumaturgeItem()).flatMap(java.util.Optional::stream).toList();
        // 16 blocks give 15 items, since one block returns no item.
        assertEquals(15, items.size());
        // Every item that places one of these blocks is among the items amalgam placing handles.
        assertTrue(AmalgamPlacing.items().containsAll(items));
    }
}
