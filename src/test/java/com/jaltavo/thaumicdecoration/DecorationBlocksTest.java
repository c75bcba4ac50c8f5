/*
 * Exercises the mod's decoration blocks in a TestWorld that has a stone block at the origin. The
 * tests cover placing blocks from their items and the facing that results, the face, support and
 * room rules, piling plates and filters up to three, and taking piles apart with a crouching
 * click. They also cover swapping plain and flux-soaked filters, the blocks that keep the exact
 * stack they were placed from, and rotation and mirroring. Clicks go through the shared world
 * field w or straight through ServerPlayerGameMode. Each check compares the returned
 * InteractionResult, the block state left at a position and the count left on the held stack.
 */
package com.jaltavo.thaumicdecoration;

import static com.jaltavo.thaumicdecoration.TestWorld.stack;
import static com.jaltavo.thaumicdecoration.init.ThaumicDecorationModBlocks.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltavo.thaumicdecoration.block.EssentiaFilterBlock;
import com.jaltavo.thaumicdecoration.block.PlateBlock;
import com.jaltavo.thaumicdecoration.block.ThaumaturgePlaceableBlock;
import com.jaltavo.thaumicdecoration.block.entity.KeptItemBlockEntity;
import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModDataComponents;
import com.jaltavo.thaumicdecoration.item.LabelText;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class DecorationBlocksTest {
    /**
     * Horizontal facing property that every registered block must carry:
     * rotatingAndMirroringTurnFacing sets it on each block's default state, and that call would
     * throw for a block without it.
     */
    private static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    /**
     * STONE is the support block at the origin and ON is the space above it. WALL is one step in
     * +z (south), where a plate clicked onto the stone's south face lands. CEILING is below the
     * stone, where a plate clicked onto its underside hangs.
     */
    private static final BlockPos STONE = BlockPos.ZERO, ON = STONE.offset(0, 1, 0), WALL = new BlockPos(0, 0, 1), CEILING = STONE.below();
    /**
     * Not final, so that tests looping over several blocks can start each round in a fresh world
     * with only the stone in it.
     */
    private TestWorld w = new TestWorld().stone(STONE);

    /**
     * Resolves every entry of the mod's block registry to its Block, in registry order. Both tests
     * that use it check something on each block in turn.
     */
    private static List<Block> blocks() {
        return REGISTRY.getEntries().stream().<Block>map(b -> b.get()).toList();
    }

    private BlockState at(BlockPos pos) {
        return w.level.getBlockState(pos);
    }

    /**
     * Builds a stack whose components differ from the plain item's, because it carries a
     * LABEL_TEXT of one line. Plates refuse such a stack, while the kept-item blocks accept it and
     * hand the same stack back.
     */
    private static ItemStack changed(String id, int count) {
        ItemStack stack = new ItemStack(TestWorld.item(id), count);
        // The text itself is never read; the component is there only so the stack is no longer a
        // plain one.
        stack.set(ThaumicDecorationModDataComponents.LABEL_TEXT.get(), new LabelText(List.of("Mine")));
        return stack;
    }

    /** n pieces of the item on the stone, the first placed, the others piled. */
    private void pile(String id, int n) {
        // The first use clicks the stone's top and places the block at ON. Each later use clicks
        // ON's own top, which must add to the pile rather than place above it. Every use has to
        // return SUCCESS, so a refused piece fails here instead of later.
        for (int i = 0; i < n; i++) assertEquals(InteractionResult.SUCCESS, w.useOnTop(stack(id), i == 0 ? STONE : ON));
    }

    private InteractionResult sneak(ItemStack held) {
        // The crouch flag stays set on the player after this returns, so later uses in the same
        // test also crouch unless it is cleared.
        w.player.setShiftKeyDown(true);
        return w.useOnTop(held, ON);
    }

    /** A crouching click with the off hand, the main hand holding the other stack. */
    private InteractionResult offHand(ItemStack main, ItemStack off) {
        w.player.setShiftKeyDown(true);
        // Both hands are filled before the call, so the off-hand click is judged with the main
        // hand already holding its own stack.
        w.player.setItemInHand(InteractionHand.MAIN_HAND, main);
        w.player.setItemInHand(InteractionHand.OFF_HAND, off);
        // Calls useItemOn directly for OFF_HAND because the helpers in TestWorld use the main
        // hand. The hit is the centre of ON's top face.
        return ServerPlayerGameMode.useItemOn(w.player, w.level, off, InteractionHand.OFF_HAND, TestWorld.hit(ON, Direction.UP, .5, 1, .5));
    }

    private int held(String id) {
        Item item = TestWorld.item(id);
        // Counts the item across the main inventory list and the off-hand slot, which covers
        // wherever a piece taken back may have been put.
        return Stream.concat(w.player.getInventory().items.stream(), Stream.of(w.player.getOffhandItem()))
                .filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    private ItemStack pick(BlockPos pos) {
        // Asks for the stack that pick-block gives for the block at pos, aiming at its centre.
        return ServerPlayerGameMode.pickBlock(w.player, TestWorld.hit(pos, Direction.UP, .5, .5, .5));
    }

    private int plates(BlockPos pos) {
        // PLATES is the number of plates piled in the one block at pos.
        return at(pos).getValue(PlateBlock.PLATES);
    }

    @Test
    void everyBlockIsPlacedFromItsItemFacingThePlacer() {
        for (Block block : blocks()) {
            // The cast means every registered block must implement ThaumaturgePlaceableBlock; an
            // empty Optional marks a block that has no item to place it from.
            var item = ((ThaumaturgePlaceableBlock) block).getThaumaturgeItem();
            if (item.isEmpty()) continue;
            // Fresh world per block, so the previous round's block does not fill ON.
            w = new TestWorld().stone(STONE);
            w.player.setYRot(270); // looking east
            ItemStack held = new ItemStack(item.get(), 2);
            // Two items are held so the test can check afterwards that exactly one was used.
            assertEquals(InteractionResult.SUCCESS, w.useOnTop(held, STONE), block.toString());
            // Plates lie on the floor facing the way the player looks (EAST). Every other block
            // faces back toward the player, which is WEST when looking east.
            BlockState expected = block instanceof PlateBlock
                    ? block.defaultBlockState().setValue(PlateBlock.FACE, AttachFace.FLOOR).setValue(FACING, Direction.EAST)
                    : block.defaultBlockState().setValue(FACING, Direction.WEST);
            assertEquals(expected, at(ON));
            assertEquals(1, held.getCount());
        }
    }

    @Test
    void placingTakesFaceSupportAndRoomIntoAccount() {
        // (.5, .5, 1) in world coordinates is the middle of the stone's south face, so the plate
        // goes on the wall at WALL, facing south away from the stone.
        w.use(stack("plate_brass"), STONE, Direction.SOUTH, new Vec3(.5, .5, 1));
        assertEquals(plate(AttachFace.WALL, Direction.SOUTH), at(WALL));
        // y 0 is the stone's underside, so the plate hangs at CEILING. With the player's default
        // yaw the expected facing is NORTH.
        w.use(stack("plate_brass"), STONE, Direction.DOWN, new Vec3(.5, 0, .5));
        assertEquals(plate(AttachFace.CEILING, Direction.NORTH), at(CEILING));

        // No support beside the stone, none on a plate's thin top; a plate's underside is enough to hang from.
        ItemStack wand = stack("pech_wand");
        // The east face of the stone is clicked, and the block to the east stays empty.
        w.use(wand, STONE, Direction.EAST, new Vec3(1, .5, .5));
        assertTrue(at(new BlockPos(1, 0, 0)).isAir());
        BlockPos high = new BlockPos(5, 5, 5);
        // The plate is set straight into an empty spot high up, so the only possible support for
        // the wand is the plate itself.
        w.level.setBlock(high, plate(AttachFace.FLOOR, Direction.NORTH), Block.UPDATE_ALL);
        w.useOnTop(wand, high);
        assertTrue(at(high.offset(0, 1, 0)).isAir());
        // Neither refused wand placement used up the item.
        assertEquals(1, wand.getCount());
        // (5.5, 5, 5.5) is the centre of the underside of the floating plate at (5,5,5), so an
        // iron plate may hang below it.
        w.use(stack("plate_iron"), high, Direction.DOWN, new Vec3(5.5, 5, 5.5));
        assertTrue(at(high.below()).is(IRON_PLATE.get()));

        // Where the player stands, nothing is placed.
        BlockPos feet = new BlockPos(0, 0, 3);
        // Stone under feet, so only the player standing above it can stop the placement.
        w.stone(feet);
        ItemStack mechanism = stack("mechanism_simple");
        // PASS rather than CONSUME: the click is not taken, and the stack is untouched.
        assertEquals(InteractionResult.PASS, w.useOnTop(mechanism, feet));
        assertTrue(at(feet.offset(0, 1, 0)).isAir());
        assertEquals(1, mechanism.getCount());

        // A changed stack places only the kept-item blocks.
        ItemStack named = changed("plate_brass", 1);
        w.useOnTop(named, STONE);
        // A plate is not a kept-item block, so the stack carrying a component places nothing.
        assertTrue(at(ON).isAir());
        assertEquals(1, named.getCount());
    }

    /**
     * Brass plate state on a given face with a given facing. It serves as an expected value and as
     * a state to set straight into the world.
     */
    private static BlockState plate(AttachFace face, Direction facing) {
        return BRASS_PLATE.get().defaultBlockState().setValue(PlateBlock.FACE, face).setValue(FACING, facing);
    }

    @Test
    void platesAndFiltersPileUpToThree() {
        pile("plate_brass", 3);
        assertEquals(3, plates(ON));
        ItemStack more = stack("plate_brass");
        // A fourth plate on a full pile returns CONSUME: the click is taken, so nothing is placed
        // above the pile, and no plate is used.
        assertEquals(InteractionResult.CONSUME, w.useOnTop(more, ON));
        assertEquals(3, plates(ON));
        assertEquals(1, more.getCount());
        // The block above the full pile also stays empty.
        assertTrue(at(ON.offset(0, 1, 0)).isAir());

        // Starts over so the filter pile goes at ON in a world without the plates.
        w = new TestWorld().stone(STONE);
        pile("filter", 3);
        assertEquals(3, at(ON).getValue(EssentiaFilterBlock.FILTERS));
        // FILTERS stops at three in the same way that PLATES does.
        assertEquals(InteractionResult.CONSUME, w.useOnTop(stack("filter"), ON));
        assertEquals(3, at(ON).getValue(EssentiaFilterBlock.FILTERS));
    }

    @Test
    void onlyFloorPlatesOfTheSameKindPile() {
        w.use(stack("plate_brass"), STONE, Direction.SOUTH, new Vec3(.5, .5, 1));
        w.use(stack("plate_brass"), STONE, Direction.DOWN, new Vec3(.5, 0, .5));
        ItemStack more = stack("plate_brass");
        // More plates on the outer face of the wall plate and on the underside of the ceiling
        // plate must not pile onto either of them.
        w.use(more, WALL, Direction.SOUTH, new Vec3(.5, .5, 2));
        w.use(more, CEILING, Direction.DOWN, new Vec3(.5, -1, .5));
        assertEquals(1, plates(WALL));
        assertEquals(1, plates(CEILING));
        // Neither of the two clicks used the stack.
        assertEquals(1, more.getCount());

        pile("plate_brass", 1);
        // An iron plate clicked on a brass floor plate neither joins it nor is placed on top.
        w.useOnTop(stack("plate_iron"), ON);
        assertTrue(at(ON).is(BRASS_PLATE.get()));
        assertEquals(1, plates(ON));
        assertTrue(at(ON.offset(0, 1, 0)).isAir());
    }

    @Test
    void sneakingWithAnEmptyHandTakesAPileApartPieceByPiece() {
        pile("plate_brass", 2);
        // A crouching empty-hand click on a pile of two removes one plate and gives it to the
        // player.
        assertEquals(InteractionResult.SUCCESS, sneak(ItemStack.EMPTY));
        assertEquals(1, plates(ON));
        assertEquals(1, held("plate_brass"));
        // The plate taken back may sit in the selected slot 0, so slot 1 is selected to make the
        // next click an empty-hand one again.
        w.player.getInventory().selected = 1;
        sneak(ItemStack.EMPTY);
        // Removing the last plate leaves air, not a block holding zero plates.
        assertTrue(at(ON).isAir());
        assertEquals(2, held("plate_brass"));
    }

    @Test
    void pickUpNeedsACrouchingBuilderAndAnEmptyMainHandOrAMatchingPiece() {
        pile("plate_brass", 2);
        // Each of these four attempts must leave the pile of two alone. The first is an empty hand
        // without crouching. The second is a crouching click with an iron plate on brass. The
        // third is an empty off hand while the main hand holds a wand. The fourth is a crouching
        // empty hand from a player without build rights.
        w.useOnTop(ItemStack.EMPTY, ON);
        sneak(stack("plate_iron"));
        offHand(stack("pech_wand"), ItemStack.EMPTY);
        w.player.getAbilities().mayBuild = false;
        sneak(ItemStack.EMPTY);
        assertEquals(2, plates(ON));
        // Build rights are restored. The crouch flag set by sneak is still on for the rest of the
        // test.
        w.player.getAbilities().mayBuild = true;

        // A crouching player with a plate takes one back instead of adding it.
        ItemStack plate = stack("plate_brass");
        assertEquals(InteractionResult.SUCCESS, sneak(plate));
        assertEquals(1, plates(ON));
        // The plate taken back joins the held stack, so its count goes from 1 to 2.
        assertEquals(2, plate.getCount());
        // A matching plate in the off hand is enough, even when the main hand holds something
        // else.
        assertEquals(InteractionResult.SUCCESS, offHand(stack("pech_wand"), stack("plate_brass")));
        assertTrue(at(ON).isAir());
        assertEquals(2, held("plate_brass"));
    }

    @Test
    void aMatchingPieceTakesTheBlockBackEvenWhereItCouldBePlacedBeside() {
        // Stone to the east gives the space east of ON a floor, so a crouching click on ON's east
        // face could also place a wand there.
        w.stone(STONE.relative(Direction.EAST));
        pile("pech_wand", 1);
        w.player.setShiftKeyDown(true);
        // (1, 1.5, .5) is the middle of ON's east face. The result shows that taking the wand back
        // wins over placing a new one beside it.
        assertEquals(InteractionResult.SUCCESS, w.use(stack("pech_wand"), ON, Direction.EAST, new Vec3(1, 1.5, .5)));
        assertTrue(at(ON).isAir());
        // Nothing was placed east, and the wand at ON is gone.
        assertTrue(at(ON.relative(Direction.EAST)).isAir());
    }

    @Test
    void platesFallWhenTheirSupportIsBroken() {
        w.useOnTop(stack("plate_brass"), STONE);
        w.use(stack("plate_brass"), STONE, Direction.SOUTH, new Vec3(.5, .5, 1));
        w.use(stack("plate_brass"), STONE, Direction.DOWN, new Vec3(.5, 0, .5));
        BlockPos underWall = WALL.below();
        // A stone is put under WALL only to break it. The wall plate is held by STONE's south
        // face, not by the block below it.
        w.stone(underWall);
        ServerPlayerGameMode.destroyBlock(w.player, TestWorld.hit(underWall, Direction.UP, .5, 1, .5));
        assertTrue(at(underWall).isAir());
        assertTrue(at(WALL).is(BRASS_PLATE.get()));

        // Breaking STONE must take with it the floor plate above it, the wall plate beside it and
        // the ceiling plate under it.
        ServerPlayerGameMode.destroyBlock(w.player, TestWorld.hit(STONE, Direction.UP, .5, 1, .5));
        for (BlockPos pos : List.of(STONE, ON, WALL, CEILING)) assertTrue(at(pos).isAir(), pos.toString());
    }

    @Test
    void anEmptyHandSwapsPlainAndFluxSoakedFilters() {
        pile("filter", 2);
        BlockState plain = at(ON);
        // A plain empty-hand click, without crouching, swaps the pile for flux-soaked filters. The
        // facing and the count of 2 carry over.
        assertEquals(InteractionResult.SUCCESS, w.useOnTop(ItemStack.EMPTY, ON));
        assertEquals(FLUX_SOAKED_ESSENTIA_FILTERS.get().defaultBlockState().setValue(FACING, Direction.SOUTH)
                .setValue(EssentiaFilterBlock.FILTERS, 2), at(ON));
        // A second click swaps back to the same state as before.
        w.useOnTop(ItemStack.EMPTY, ON);
        assertEquals(plain, at(ON));
        // A player without build rights cannot swap the filters.
        w.player.getAbilities().mayBuild = false;
        w.useOnTop(ItemStack.EMPTY, ON);
        assertEquals(plain, at(ON));
    }

    @Test
    void fluxSoakedFiltersGiveAndTakeThePlainFiltersItem() {
        pile("filter", 1);
        w.useOnTop(ItemStack.EMPTY, ON);
        // A non-empty hand, here a wand, leaves the flux-soaked filters as they are.
        w.useOnTop(stack("pech_wand"), ON);
        assertTrue(at(ON).is(FLUX_SOAKED_ESSENTIA_FILTERS.get()));

        // The plain filters item piles onto flux-soaked filters, and the block stays flux-soaked.
        w.useOnTop(stack("filter"), ON);
        assertEquals(FLUX_SOAKED_ESSENTIA_FILTERS.get(), at(ON).getBlock());
        assertEquals(2, at(ON).getValue(EssentiaFilterBlock.FILTERS));
        // The flux-soaked block has no item of its own, so pick-block gives the plain filters
        // item.
        assertTrue(pick(ON).is(TestWorld.item("filter")));
        sneak(ItemStack.EMPTY);
        assertEquals(1, at(ON).getValue(EssentiaFilterBlock.FILTERS));
        // Taking one back from the flux-soaked pile also gives the plain filters item.
        assertEquals(1, held("filter"));
    }

    @Test
    void booksAndGogglesKeepAndGiveBackTheirVeryStack() {
        // The five blocks that keep the stack they were placed from, all tested with a stack
        // carrying a component.
        for (var block : List.of(THAUMONOMICON, THAUMONOMICON_CHEAT, THAUMONOMICON_LINKING, THAUMONOMICON_SHARING, GOGGLES_OF_REVEALING)) {
            w = new TestWorld().stone(STONE);
            // The item id is the block's registry path.
            ItemStack held = changed(block.getId().getPath(), 2);
            assertEquals(InteractionResult.SUCCESS, w.useOnTop(held, STONE));
            assertTrue(at(ON).is(block.get()));
            ItemStack picked = pick(ON);
            // Pick-block returns a single copy with the same item and components as the stack that
            // was placed.
            assertTrue(ItemStack.isSameItemSameComponents(held, picked) && picked.getCount() == 1, picked.toString());
            sneak(held);
            assertTrue(at(ON).isAir());
            // Taking the block back with the same stack returns it to the count it had before
            // placing.
            assertEquals(2, held.getCount());
        }
    }

    @Test
    void theKeptStackIsSavedAndABlockWithoutOneGivesThePlainItem() {
        w.useOnTop(changed("thaumonomicon", 1), STONE);
        var kept = (KeptItemBlockEntity) w.level.getBlockEntity(ON);
        // A new entity loads the tag that the placed one saved, which checks that the kept stack
        // survives saving.
        var loaded = new KeptItemBlockEntity(ON, at(ON));
        loaded.loadWithComponents(kept.saveWithoutMetadata(w.level.registryAccess()), w.level.registryAccess());
        assertTrue(ItemStack.isSameItemSameComponents(changed("thaumonomicon", 1), loaded.getItem()));

        BlockPos bare = new BlockPos(2, 1, 0);
        // The block is set directly with no placement, so its entity keeps no stack at all.
        w.level.setBlock(bare, GOGGLES_OF_REVEALING.get().defaultBlockState(), Block.UPDATE_ALL);
        ItemStack plain = pick(bare);
        // Without a kept stack, pick-block falls back to one plain item with no component changes.
        assertTrue(plain.is(TestWorld.item("goggles_of_revealing")) && plain.isComponentsPatchEmpty() && plain.getCount() == 1);
    }

    @Test
    void rotatingAndMirroringTurnFacing() {
        // Unlike the placing test, this covers every block, including those with no item.
        for (Block block : blocks()) {
            BlockState north = block.defaultBlockState().setValue(FACING, Direction.NORTH), east = north.setValue(FACING, Direction.EAST);
            assertEquals(east, north.rotate(Rotation.CLOCKWISE_90), block.toString());
            assertEquals(Direction.WEST, north.rotate(Rotation.COUNTERCLOCKWISE_90).getValue(FACING));
            assertEquals(Direction.SOUTH, north.mirror(Mirror.LEFT_RIGHT).getValue(FACING));
            // LEFT_RIGHT turns NORTH into SOUTH and leaves EAST as it is, so an east-facing state
            // is its own mirror image.
            assertEquals(east, east.mirror(Mirror.LEFT_RIGHT));
        }
    }
}
