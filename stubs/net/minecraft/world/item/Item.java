// Stand-in for Minecraft's Item: a kind of item, with its use on a block and its tooltip.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class Item {
    public Item(Properties properties) {
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Lines under the name in the tooltip. */
    public void appendHoverText(ItemStack stack, TooltipContext context, Consumer<Component> lines, TooltipFlag flag) {
    }

    public Component getName(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return Component.translatable(id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath());
    }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? super.toString() : id.toString();
    }

    public static class Properties {
        public Properties setId(ResourceKey<Item> id) {
            return this;
        }
    }

    /** What a tooltip is built in: the registries of the level it is shown for. */
    public interface TooltipContext {
        HolderLookup.Provider registries();

        static TooltipContext of(Level level) {
            return level::registryAccess;
        }
    }
}
