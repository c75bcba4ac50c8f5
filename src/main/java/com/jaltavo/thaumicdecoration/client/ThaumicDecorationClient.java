/*
 * Client-side setup for the decoration pieces. It handles model loader registration and the label
 * tooltip, and opens the label editor for a label piece. registerPieces registers model ids and
 * piece-model factories with AmalgamClient. The phial factory also publishes its model to
 * PhialShoulders, so the shoulder pass and the world mesh share one instance. Crystal models are
 * registered only when ThaumaturgeCompat reports it is loaded.
 */
package com.jaltavo.thaumicdecoration.client;

import com.jaltavo.amalgam.AmalgamBlockEntity;
import com.jaltavo.amalgam.client.AmalgamClient;
import com.jaltavo.thaumicdecoration.block.amalgam.FocusPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.InkwellPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.LabelPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.OrbPiece;
import com.jaltavo.thaumicdecoration.compat.ThaumaturgeCompat;
import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModDataComponents;
import com.jaltavo.thaumicdecoration.item.LabelText;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "thaumic_decoration", value = Dist.CLIENT)
public final class ThaumicDecorationClient {

    /* Block model ids for the spot-based piece families. */
    private static final List<Identifier> ORB_MODELS = spotModels(
            Arrays.stream(OrbPiece.Orb.values()).map(OrbPiece.Orb::id));

    private static final List<Identifier> INKWELL_MODELS = spotModels(
            Stream.of("scribing_tools", "scribing_tools_closed"));

    private static final List<Identifier> FOCUS_MODELS = spotModels(
            Stream.of("focus_1", "focus_2", "focus_3"));

    private ThaumicDecorationClient() {
    }

    /**
     * Maps each name to thaumic_decoration:block/name in order, e.g. "focus_1" becomes
     * thaumic_decoration:block/focus_1; toList returns an unmodifiable list.
     */
    private static List<Identifier> spotModels(Stream<String> names) {
        return names
                .map(name -> Identifier.fromNamespaceAndPath(
                        "thaumic_decoration", "block/" + name))
                .toList();
    }

    private static int focusColor(FocusPiece piece) {
        ClientLevel level = Minecraft.getInstance().level;
        // Returns -1 when no level is loaded, since the compat lookup needs the level's registry
        // access.
        return level == null
                ? -1
                : ThaumaturgeCompat.focusColor(
                        piece.stack(), level.registryAccess());
    }

    @SubscribeEvent
    public static void registerLoaders(ModelEvent.RegisterLoaders event) {
        event.register(ObjFaceLayers.ID, new ObjFaceLayers());
    }

    /**
     * Lists the non-empty lines of a stack's label text right below its name.
     */
    @SubscribeEvent
    public static void labelTextTooltip(ItemTooltipEvent event) {
        LabelText text = event.getItemStack()
                .get(ThaumicDecorationModDataComponents.LABEL_TEXT.get());
        if (text == null) return;
        List<Component> tooltip = event.getToolTip();
        // Inserts at index 1, just below the name, or at 0 for an empty tooltip. With [Name, Info]
        // and lines "a", "", "b", the result is [Name, a, b, Info].
        int at = Math.min(1, tooltip.size());
        for (String line : text.lines()) {
            if (!line.isEmpty()) {
                tooltip.add(at++, Component.literal(line).withStyle(ChatFormatting.GRAY));
            }
        }
    }

    /**
     * Opens the label editor if the piece at the index is still a label.
     */
    public static void openLabelEditor(BlockPos pos, int index) {
        Minecraft minecraft = Minecraft.getInstance();
        // With no level loaded there is no block entity to look up.
        if (minecraft.level == null) return;
        if (!(minecraft.level.getBlockEntity(pos) instanceof AmalgamBlockEntity space)) return;
        // The piece at the index may have changed since the request, so the typed lookup decides
        // whether the editor opens.
        if (space.piece(index, LabelPiece.class) instanceof LabelPiece label) {
            minecraft.setScreen(new LabelEditScreen(space, index, label));
        }
    }

    public static void registerPieces() {
        // Each label model id is registered so that it gets baked.
        LabelModels.MODELS.forEach(AmalgamClient::model);
        AmalgamClient.pieceModel(models -> {
            // Only the label models that were baked.
            Map<Identifier, BlockStateModel> labels = new HashMap<>();
            for (Identifier model : LabelModels.MODELS) {
                BlockStateModel baked = models.get(model);
                // Models that failed to bake are skipped, so LabelModels only receives baked ones.
                if (baked != null) labels.put(model, baked);
            }
            return new LabelModels(labels, models.state());
        });
        AmalgamClient.pieceRenderer(LabelPiece.class,
                context -> new LabelRenderer(context.font()));

        AmalgamClient.model(PhialsModel.MODEL);
        AmalgamClient.pieceModel(models -> {
            BlockStateModel phial = models.get(PhialsModel.MODEL);
            // The built model is also stored for the shoulder pass; it becomes null when the phial
            // model was not baked, and PhialShoulders then draws nothing.
            PhialShoulders.model = phial == null
                    ? null : new PhialsModel(phial, models.state());
            return PhialShoulders.model;
        });

        AmalgamClient.spotModels(OrbPiece.class, ORB_MODELS, null);
        AmalgamClient.spotModels(InkwellPiece.class, INKWELL_MODELS, null);
        // Only focus pieces get a colour function; orbs and inkwells pass null.
        AmalgamClient.spotModels(FocusPiece.class, FOCUS_MODELS,
                ThaumicDecorationClient::focusColor);

        // Crystal models are registered only when the compat is loaded.
        if (ThaumaturgeCompat.isLoaded()) {
            AmalgamClient.model(CrystalModels.MODEL);
            AmalgamClient.pieceModel(models -> {
                BlockStateModel crystal = models.get(CrystalModels.MODEL);
                return crystal == null ? null : new CrystalModels(crystal, models.state());
            });
        }
    }
}
