// Stand-in for Minecraft's Level: block states and block entities by position, players, and the
// neighbour shape updates that support checks rely on.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements LevelReader, BlockAndTintGetter, ScheduledTickAccess {
    protected final Map<BlockPos, BlockState> states = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final List<ItemStack> drops = new ArrayList<>();
    private final RandomSource random = RandomSource.create(0);

    public abstract boolean isClientSide();

    @Override
    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    @Override
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }

    public List<Player> players() { return players; }

    /** Stacks dropped in the level, as item entities would be. */
    public List<ItemStack> drops() { return drops; }

    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public boolean hasChunkAt(BlockPos pos) { return true; }

    /**
     * Sets a state, keeping the block entity in step with the block, then lets each neighbour
     * update its shape against the change (which is where unsupported blocks fall).
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) states.remove(pos);
        else states.put(pos, state);
        BlockEntity entity = blockEntities.get(pos);
        if (entity != null && (old.getBlock() != state.getBlock())) {
            entity.setRemoved();
            blockEntities.remove(pos);
            entity = null;
        }
        if (entity != null) entity.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock block) {
            BlockEntity made = block.newBlockEntity(pos, state);
            if (made != null) {
                made.setLevel(this);
                blockEntities.put(pos, made);
            }
        }
        blockChanged(pos);
        if (!isClientSide()) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbourPos = pos.relative(direction);
                BlockState neighbour = getBlockState(neighbourPos);
                BlockState updated = neighbour.updateShape(this, this, neighbourPos, direction.getOpposite(), pos, state, random);
                if (updated != neighbour) setBlock(neighbourPos, updated, flags);
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean moving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Tells whoever watches this level that the block at the position changed. */
    protected void blockChanged(BlockPos pos) {
    }

    /** Sends a changed block and its block entity to the clients. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        blockChanged(pos);
    }

    /** Whether no player stands where the state's collision shape would be. */
    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context) {
        VoxelShape shape = state.getCollisionShape(this, pos, context).move(pos.getX(), pos.getY(), pos.getZ());
        return players.stream().noneMatch(p -> shape.toAabbs().stream().anyMatch(p.getBoundingBox()::intersects));
    }

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void gameEvent(@Nullable Entity entity, GameEvent event, BlockPos pos) {
    }

    public void gameEvent(GameEvent event, BlockPos pos, GameEvent.Context context) {
    }
}
