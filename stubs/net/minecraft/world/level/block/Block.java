// Stand-in for Minecraft's Block: states, placement, picking and breaking hooks.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_IMMEDIATE = 8;
    public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;
    public static final int UPDATE_ALL_IMMEDIATE = UPDATE_ALL | UPDATE_IMMEDIATE;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create();
        defaultState = stateDefinition.any();
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    /** A box given in pixels, sixteen to a block. */
    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return Shapes.box(minX / 16, minY / 16, minZ / 16, maxX / 16, maxY / 16, maxZ / 16);
    }

    protected final Function<BlockState, VoxelShape> getShapeForEachState(Function<BlockState, VoxelShape> shapes) {
        Map<BlockState, VoxelShape> all = new HashMap<>();
        for (BlockState state : stateDefinition.getPossibleStates()) all.put(state, shapes.apply(state));
        return all::get;
    }

    protected final void registerDefaultState(BlockState state) { defaultState = state; }

    public final BlockState defaultBlockState() { return defaultState; }

    /** This block's default state with the values of every property the other state shares. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final BlockState withPropertiesOf(BlockState other) {
        BlockState state = defaultState;
        for (Property property : (List<Property>) (List) stateDefinition.getProperties()) {
            if (other.hasProperty(property)) state = state.setValue(property, other.getValue(property));
        }
        return state;
    }

    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    /** The stack picking the block gives; blocks without an item give nothing. */
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData, Player player) {
        // Empty in this stub, unlike Minecraft, which gives a stack of the block's item.
        return ItemStack.EMPTY;
    }

    /** Picking at a hit point; by default the same as picking the block. */
    public ItemStack getCloneItemStack(BlockState state, BlockHitResult target, LevelReader level, BlockPos pos, Player player) {
        return getCloneItemStack(level, pos, state, true, player);
    }

    /** Called when a player breaks the block at a hit; by default the block goes. */
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit, boolean willHarvest) {
        // Just removes the block, where NeoForge's default first runs playerWillDestroy and leaves
        // the block's fluid behind.
        return level.removeBlock(pos, false);
    }

    /** Drops a stack at the position. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Only records the stack in the level's drops, where Minecraft spawns an item entity near
        // the position when block drops are on.
        if (!level.isClientSide() && !stack.isEmpty()) level.drops().add(stack);
    }

    @Override
    public String toString() {
        var id = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(this);
        // Gives the bare id, where Minecraft wraps it as Block{id}.
        return id == null ? getClass().getSimpleName() : id.toString();
    }
}
