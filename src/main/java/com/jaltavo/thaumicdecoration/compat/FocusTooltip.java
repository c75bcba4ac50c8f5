/*
 * Supplies Jade's block tooltip for amalgam blocks. When the aimed-at point falls on a focus
 * piece, it copies that piece's item tooltip into the Jade box. It drops the first line and any
 * line equal to the item's mod display name. JadePlugin registers it on the client for
 * AmalgamBlock, and Jade calls appendTooltip while such a block is targeted.
 */
package com.jaltavo.thaumicdecoration.compat;

import com.jaltavo.amalgam.AmalgamBlock;
import com.jaltavo.amalgam.AmalgamBlockEntity;
import com.jaltavo.thaumicdecoration.block.amalgam.FocusPiece;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.ModList;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * Shows the tooltip of the focus piece under the crosshair, without its name line
 * and without the mod-name line.
 */
final class FocusTooltip implements IBlockComponentProvider {

    /**
     * Returned from getUid so Jade can tell this provider apart from others.
     */
    private static final Identifier ID = Identifier.fromNamespaceAndPath("thaumic_decoration", "focus");

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        // Targets without an AmalgamBlockEntity add nothing.
        if (!(accessor.getBlockEntity() instanceof AmalgamBlockEntity space)) return;
        // The exact hit location, not only the block, decides which piece is looked up, and it is
        // asked for as a FocusPiece; a null result means no focus there and the tooltip is left
        // unchanged.
        var contents = space.piece(AmalgamBlock.pieceAt(space, accessor.getHitResult().getLocation()), FocusPiece.class);
        if (contents == null) return;
        var stack = contents.stack();
        var lines = stack.getTooltipLines(Item.TooltipContext.of(accessor.getLevel()),
                accessor.getPlayer(), TooltipFlag.NORMAL);
        // The first line is the item name; the mod name line is dropped as well.
        var namespace = BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace();
        // With no loaded mod container for the namespace, the raw namespace is used instead, so an
        // item under "foo" filters lines reading exactly "foo"; lines are compared after stripping
        // formatting codes.
        var modName = ModList.get().getModContainerById(namespace)
                .map(mod -> mod.getModInfo().getDisplayName()).orElse(namespace);
        lines.stream().skip(1)
                .filter(line -> !modName.equals(ChatFormatting.stripFormatting(line.getString())))
                .forEach(tooltip::add);
    }

    @Override
    public Identifier getUid() {
        return ID;
    }
}
