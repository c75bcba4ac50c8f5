// Stand-in for Thaumaturge's TTItems: its items, under the ids the decoration mod looks up.
package com.leclowndu93150.thaumaturge.registry;

import com.leclowndu93150.thaumaturge.Thaumaturge;
import com.leclowndu93150.thaumaturge.content.item.LabelItem;
import com.leclowndu93150.thaumaturge.content.item.PhialItem;
import com.leclowndu93150.thaumaturge.content.spell.item.FocusItems;
import com.leclowndu93150.thaumaturge.content.taint.item.ItemEssentiaCrystal;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class TTItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(Thaumaturge.MODID);

    public static final DeferredItem<LabelItem> LABEL = ITEMS.registerItem("label", LabelItem::new);
    public static final DeferredItem<PhialItem> PHIAL = ITEMS.registerItem("phial", PhialItem::new);
    public static final DeferredItem<ItemEssentiaCrystal> ESSENTIA_CRYSTAL = ITEMS.registerItem("essentia_crystal", ItemEssentiaCrystal::new);
    public static final DeferredItem<Item> SALIS_MUNDUS = ITEMS.registerItem("salis_mundus", Item::new);
    public static final DeferredItem<Item> SCRIBING_TOOLS = ITEMS.registerItem("scribing_tools", Item::new);

    static {
        for (int tier = 1; tier <= 3; tier++) {
            int each = tier;
            ITEMS.registerItem("focus_" + tier, p -> new FocusItems.Focus(p, each));
        }
        // The orbs' kind is read from the stack's damage, which any stack carries.
        for (String name : List.of("primordial_pearl", "void_seed", "plate_brass", "plate_iron", "plate_thaumium", "plate_void",
                "filter", "mechanism_simple", "thaumonomicon", "thaumonomicon_cheat", "thaumonomicon_linking", "thaumonomicon_sharing",
                "crimson_rites", "pech_wand", "goggles_of_revealing", "brass_lid_brace", "mirrored_glass"))
            ITEMS.registerItem(name, Item::new);
    }

    private TTItems() {}
}
