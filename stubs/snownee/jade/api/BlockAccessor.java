// Stand-in for Jade's BlockAccessor: the looked-at block, with an implementation over a level and a hit.
package snownee.jade.api;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;

public interface BlockAccessor {
    @Nullable
    BlockEntity getBlockEntity();

    BlockHitResult getHitResult();

    Level getLevel();

    Player getPlayer();

    /** The block entity is the one the level holds at the hit position. */
    record Of(Level level, Player player, BlockHitResult hit) implements BlockAccessor {
        @Override
        public BlockEntity getBlockEntity() { return level.getBlockEntity(hit.getBlockPos()); }

        @Override
        public BlockHitResult getHitResult() { return hit; }

        @Override
        public Level getLevel() { return level; }

        @Override
        public Player getPlayer() { return player; }
    }
}
