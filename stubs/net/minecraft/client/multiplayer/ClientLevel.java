// Stand-in for Minecraft's ClientLevel: the client's copy of a server level, kept in step as the
// game does it (states as they change, block entities as saved tags).
package net.minecraft.client.multiplayer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        this.server = server;
        server.watch(this);
    }

    public ServerLevel server() { return server; }

    @Override
    public boolean isClientSide() { return true; }

    /** Shows what the server holds at the position. */
    public void show(BlockPos pos, BlockState state, @Nullable CompoundTag entity) {
        setBlock(pos, state, Block.UPDATE_ALL);
        BlockEntity mine = getBlockEntity(pos);
        if (mine != null && entity != null) mine.loadWithComponents(entity, registryAccess());
    }
}
