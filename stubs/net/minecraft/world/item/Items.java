// Stand-in for Minecraft's Items: the empty item.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    /**
     * A plain Item here, where Minecraft's air is an AirItem.
     */
    public static final Item AIR = new Item(new Item.Properties());

    static {
        BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace("air"), AIR);
    }

    private Items() {}
}
