package com.jaltavo.thaumicdecoration;

import com.jaltavo.thaumicdecoration.example.Host;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A booted mod with a fresh server level, its client level, and one player on each side. */
public final class TestWorld {
    public final ServerLevel level = new ServerLevel();
    public final ClientLevel client = new ClientLevel(level);
    public final ServerPlayer player;
    public final Player clientPlayer;

    public TestWorld() {
        try {
            Host.boot();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UUID id = UUID.randomUUID();
        player = new ServerPlayer(level, id);
        clientPlayer = new Player(client, id);
        player.setPos(new Vec3(0.5, 1, 3.5));
        clientPlayer.setPos(player.position());
        player.setYRot(180); // looking north
        Minecraft.getInstance().level = client;
        Minecraft.getInstance().player = clientPlayer;
        Minecraft.getInstance().setScreen(null);
    }

    public static Item item(String path) {
        return BuiltInRegistries.ITEM.getOptional(Identifier.fromNamespaceAndPath("thaumaturge", path)).orElseThrow();
    }

    public static ItemStack stack(String path) {
        return new ItemStack(item(path));
    }

    /** Stone at the position, to stand things on. */
    public TestWorld stone(BlockPos pos) {
        level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        return this;
    }

    /** The player uses the stack in the main hand on a point of a block's face. */
    public InteractionResult use(ItemStack held, BlockPos pos, Direction face, Vec3 at) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return ServerPlayerGameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, new BlockHitResult(at, face, pos, false));
    }

    /** Uses the held stack on the middle of the top face of the block at pos. */
    public InteractionResult useOnTop(ItemStack held, BlockPos pos) {
        return use(held, pos, Direction.UP, new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5));
    }

    public static BlockHitResult hit(BlockPos pos, Direction face, double x, double y, double z) {
        return new BlockHitResult(new Vec3(pos.getX() + x, pos.getY() + y, pos.getZ() + z), face, pos, false);
    }
}
