// Stand-in for Minecraft's ServerLevel: the server's level, which keeps its client level in step.
package net.minecraft.server.level;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    @Nullable
    private ClientLevel client;

    @Override
    public boolean isClientSide() { return false; }

    public RecipeManager recipeAccess() { return RecipeManager.INSTANCE; }

    /** The client level that shows this one from now on. */
    public void watch(ClientLevel client) {
        this.client = client;
        states.keySet().forEach(this::blockChanged);
    }

    @Override
    protected void blockChanged(BlockPos pos) {
        if (client == null) return;
        var entity = getBlockEntity(pos);
        client.show(pos, getBlockState(pos), entity == null ? null : entity.saveWithoutMetadata(registryAccess()));
    }
}
