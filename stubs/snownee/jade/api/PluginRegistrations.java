// Stand-in for Jade's plugin registry: records what plugins register, for the host and tests to read.
package snownee.jade.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

/**
 * Appends each pick key, and each provider with its block class, to public lists.
 */
public final class PluginRegistrations implements IWailaCommonRegistration, IWailaClientRegistration {
    public final List<ResourceKey<Block>> picks = new ArrayList<>();
    public final List<BlockComponent> blockComponents = new ArrayList<>();

    @Override
    public BlockOperations blockOperations() {
        return picks::add;
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        blockComponents.add(new BlockComponent(provider, blockClass));
    }

    public record BlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {}
}
