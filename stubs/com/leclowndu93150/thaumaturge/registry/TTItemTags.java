// Stand-in for Thaumaturge's TTItemTags: the item tags the decoration mod tests stacks against.
package com.leclowndu93150.thaumaturge.registry;

import com.leclowndu93150.thaumaturge.Thaumaturge;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class TTItemTags {
    public static final TagKey<Item> SCRIBING_TOOLS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(Thaumaturge.MODID, "scribing_tools"));

    private TTItemTags() {}
}
