// Stand-in for Jade's IWailaCommonRegistration: common registration (block operations).
package snownee.jade.api;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public interface IWailaCommonRegistration {
    BlockOperations blockOperations();

    interface BlockOperations {
        /** Gives the block Jade's pick operation. */
        void pick(ResourceKey<Block> block);
    }
}
