// Stand-in for Minecraft's Blocks: air, and a full stone block to stand things on.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    /**
     * A plain Block here, where Minecraft's air is an AirBlock.
     */
    public static final Block AIR = new Block(BlockBehaviour.Properties.of().noCollision().replaceable()) {
        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.empty();
        }
    };
    public static final Block STONE = new Block(BlockBehaviour.Properties.of());

    static {
        BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace("air"), AIR);
        BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace("stone"), STONE);
    }

    private Blocks() {}
}
