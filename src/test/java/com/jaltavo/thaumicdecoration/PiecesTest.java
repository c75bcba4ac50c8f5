/*
 * Tests the amalgam pieces: labels, phials, crystals, orbs, inkwells and foci, which share one
 * amalgam block at AT above the stone. The first group drives the real click flow through w.use,
 * pick-block and destroyBlock, then compares the piece list on the server, and sometimes the
 * client, with expected piece records. The second group calls each kind's placement function
 * directly to test cells, spots and refusals, and builds saved piece tags by hand to test loading.
 * breakAt clears the drop list before each break, so every break can be checked against exactly
 * one dropped stack.
 */
package com.jaltavo.thaumicdecoration;

import static com.jaltavo.thaumicdecoration.TestWorld.hit;
import static com.jaltavo.thaumicdecoration.TestWorld.item;
import static com.jaltavo.thaumicdecoration.TestWorld.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltavo.amalgam.Amalgam;
import com.jaltavo.amalgam.AmalgamBlockEntity;
import com.jaltavo.amalgam.piece.AmalgamPiece;
import com.jaltavo.amalgam.piece.SpotPiece;
import com.jaltavo.thaumicdecoration.block.GlassPhials;
import com.jaltavo.thaumicdecoration.block.GlassPhials.Essentia;
import com.jaltavo.thaumicdecoration.block.amalgam.CrystalPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.FocusPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.InkwellPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.LabelPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.LabelPiece.Label;
import com.jaltavo.thaumicdecoration.block.amalgam.OrbPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.PhialPiece;
import com.jaltavo.thaumicdecoration.compat.ThaumaturgeCompat;
import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModDataComponents;
import com.jaltavo.thaumicdecoration.item.LabelText;
import com.leclowndu93150.thaumaturge.api.aspect.AspectList;
import com.leclowndu93150.thaumaturge.api.aspect.IAspect;
import com.leclowndu93150.thaumaturge.api.blocks.ILabelable;
import com.leclowndu93150.thaumaturge.content.essentia.jar.AbstractBlockEntityJar;
import com.leclowndu93150.thaumaturge.content.item.LabelItem;
import com.leclowndu93150.thaumaturge.content.item.PhialItem;
import com.leclowndu93150.thaumaturge.content.taint.item.EssentiaCrystalFactory;
import com.leclowndu93150.thaumaturge.registry.TTBlocks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PiecesTest {
    private static final BlockPos STONE = BlockPos.ZERO, AT = STONE.offset(0, 1, 0);
    /**
     * A label with no text, as many blank lines as a label holds.
     */
    private static final List<String> BLANK = Collections.nCopies(LabelPiece.LINES, "");
    private static final Direction N = Direction.NORTH, S = Direction.SOUTH, E = Direction.EAST, W = Direction.WEST;
    /**
     * Final is enough, because JUnit makes a new instance, and so a new world, for every test
     * method.
     */
    private final TestWorld w = new TestWorld().stone(STONE);

    private static Identifier tt(String path) {
        return Identifier.fromNamespaceAndPath("thaumaturge", path);
    }

    private static ResourceKey<IAspect> key(String aspect) {
        // Registry key for an aspect in the thaumaturge namespace.
        return ResourceKey.create(IAspect.REGISTRY_KEY, tt(aspect));
    }

    private static Holder<IAspect> aspect(String name) {
        // Throws if the aspect is not in the registry.
        return BuiltInRegistries.registry(IAspect.REGISTRY_KEY).get(key(name)).orElseThrow();
    }

    private static ItemStack count(ItemStack stack, int count) {
        // Sets the count on the same stack and returns it, so a test can build and hold a stack in
        // one line.
        stack.setCount(count);
        return stack;
    }

    private static ItemStack written(String line) {
        ItemStack stack = stack("label");
        // A label item carrying one written line.
        stack.set(ThaumicDecorationModDataComponents.LABEL_TEXT.get(), new LabelText(List.of(line)));
        return stack;
    }

    private static ItemStack crystal(String aspect) {
        // A crystal stack carrying the given aspect key.
        return EssentiaCrystalFactory.of(RegistryAccess.INSTANCE, key(aspect));
    }

    private static ItemStack damaged(String path, int damage) {
        ItemStack stack = stack(path);
        // The damage value is what the orb test reads to choose a look.
        stack.setDamageValue(damage);
        return stack;
    }

    private static Label label(List<String> lines, @Nullable String aspect) {
        // A null aspect stays null, which marks a plain label.
        return new Label(lines, aspect == null ? null : tt(aspect));
    }

    /** Uses the stack on the top of the stone at a point given in fractions of the block. */
    private InteractionResult top(ItemStack held, double x, double z) {
        return w.use(held, STONE, Direction.UP, new Vec3(x, 1, z));
    }

    private List<AmalgamPiece> pieces(Level level, BlockPos pos) {
        // Gives an empty list when pos no longer holds an amalgam entity, so the test can keep
        // reading after the block is gone.
        return level.getBlockEntity(pos) instanceof AmalgamBlockEntity space ? space.pieces() : List.of();
    }

    private List<AmalgamPiece> pieces() {
        return pieces(w.level, AT);
    }

    /** Breaks the piece under a point of the amalgam and gives what it dropped. */
    private ItemStack breakAt(double x, double y, double z) {
        // Cleared first, so the one drop asserted below comes from this break alone.
        w.level.drops().clear();
        // The point is given in fractions of the block at AT.
        ServerPlayerGameMode.destroyBlock(w.player, hit(AT, Direction.UP, x, y, z));
        assertEquals(1, w.level.drops().size());
        return w.level.drops().getFirst();
    }

    private AmalgamPiece placement(ItemStack held, BlockPos pos, Direction face, double x, double y, double z) {
        // Builds the context a click would have, without putting anything in the world.
        var context = new BlockPlaceContext(w.level, w.player, InteractionHand.MAIN_HAND, held, hit(pos, face, x, y, z));
        // The kind is chosen from the held item: phials, then labels, then the inkwell's item. Any
        // other item is treated as a crystal.
        if (GlassPhials.isPhial(held)) return PhialPiece.placement(context).piece();
        if (LabelPiece.isLabel(held)) return LabelPiece.placement(context).piece();
        if (InkwellPiece.thaumaturgeItem().orElseThrow() == held.getItem()) return InkwellPiece.placement(context).piece();
        return CrystalPiece.placement(context).piece();
    }

    /** Pieces compared by what they keep: records by value, spot pieces by look and item. */
    private Object kept(List<AmalgamPiece> pieces) {
        // An ItemStack has no value equality, so a spot piece's stack is compared by its string.
        return pieces.stream().map(p -> p instanceof SpotPiece ? List.of(p.look(), p.item(w.level).toString()) : p).toList();
    }

    private AmalgamBlockEntity amalgam(AmalgamPiece... pieces) {
        // Sets the block straight in and adds the pieces, so no placement rule is applied.
        w.level.setBlock(AT, Amalgam.BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
        var space = (AmalgamBlockEntity) w.level.getBlockEntity(AT);
        for (AmalgamPiece piece : pieces) space.add(piece);
        return space;
    }

    private boolean placedAbove(BlockPos pos) {
        // Tells whether a click placed an amalgam block in the space above pos.
        return w.level.getBlockState(pos.offset(0, 1, 0)).is(Amalgam.BLOCK.get());
    }

    // --- The jobs through the click flow ---

    @Test
    void labelsGoOnFloorWallAndCeilingPileAndBreakTopFirst() {
        // A stone north of AT serves as a wall, and a stone above AT serves as a ceiling.
        w.stone(new BlockPos(0, 1, -1)).stone(new BlockPos(0, 2, 0));
        ItemStack blank = count(stack("label"), 2);
        // (0.9, 0.1) on the stone's top is column 2, row 0 of a floor label facing north.
        assertEquals(InteractionResult.SUCCESS, top(blank, 0.9, 0.1));
        // Written label on the wall stone's south face, near its upper edge at x 0.1.
        w.use(written("Hi"), new BlockPos(0, 1, -1), S, new Vec3(0.1, 1.9, 0));
        // Aspect label under the ceiling stone at the centre, which is cell 1, 1.
        w.use(LabelItem.withAspect(key("ignis")), new BlockPos(0, 2, 0), Direction.DOWN, new Vec3(0.5, 2, 0.5));
        assertEquals(1, blank.getCount());
        assertEquals(List.of(new LabelPiece(AttachFace.FLOOR, N, 2, 0, label(BLANK, null), null),
                new LabelPiece(AttachFace.WALL, S, 0, 0, label(List.of("Hi", "", "", "", ""), null), null),
                new LabelPiece(AttachFace.CEILING, N, 1, 1, label(BLANK, "ignis"), null)), pieces());

        ItemStack aqua = LabelItem.withAspect(key("aqua"));
        // Clicking the floor label with an aqua label piles onto it. The new label becomes the top
        // and the blank one moves underneath.
        assertEquals(InteractionResult.SUCCESS, w.use(aqua, AT, Direction.UP, new Vec3(0.9, 1.001, 0.1)));
        assertTrue(aqua.isEmpty());
        assertEquals(new LabelPiece(AttachFace.FLOOR, N, 2, 0, label(BLANK, "aqua"), label(BLANK, null)), pieces().getFirst());
        // The client holds the same piece list as the server.
        assertEquals(pieces(), pieces(w.client, AT));

        // A hit at y 0.05 reaches the top of the pile, so the aqua label is taken off first.
        assertEquals(tt("aqua"), ThaumaturgeCompat.aspectOfLabel(breakAt(0.9, 0.05, 0.1)));
        assertEquals(new LabelPiece(AttachFace.FLOOR, N, 2, 0, label(BLANK, null), null), pieces().getFirst());
        // The single blank label left behind is now reached just above the floor, and it drops as
        // a plain label.
        assertTrue(breakAt(0.9, 0.001, 0.1).isComponentsPatchEmpty());
        // z 0 is the north edge of AT, where the wall label hangs on the stone there.
        assertEquals(List.of("Hi", "", "", "", ""), breakAt(0.2, 0.8, 0).get(ThaumicDecorationModDataComponents.LABEL_TEXT.get()).lines());
        assertEquals(tt("ignis"), ThaumaturgeCompat.aspectOfLabel(breakAt(0.5, 0.999, 0.5)));
        // The block goes away with its last piece.
        assertTrue(w.level.getBlockState(AT).isAir());
    }

    @Test
    void phialsStandOnSpotsAndComeBackWhole() {
        // Two empty phials and one filled with 7 aqua.
        ItemStack empty = count(stack("phial"), 2), filled = PhialItem.makeFilled(aspect("aqua"), 7);
        top(empty, 0.1, 0.1);
        // Spots here number a 4 by 4 grid as row times 4 plus column: x 0.9 is column 3 and z 0.6
        // is row 2, so this is spot 11.
        top(filled, 0.9, 0.6);
        assertEquals(List.of(new PhialPiece(0, null), new PhialPiece(11, new Essentia(tt("aqua"), 7))), pieces());
        assertEquals(1, empty.getCount());
        assertTrue(filled.isEmpty());
        // (0.875, 0.625) is the middle of spot 11, and the phial comes back filled as it was.
        assertEquals(new Essentia(tt("aqua"), 7), ThaumaturgeCompat.essentiaOfPhial(breakAt(0.875, 0.1, 0.625)));
        assertTrue(breakAt(0.125, 0.1, 0.125).isComponentsPatchEmpty());
    }

    @Test
    void crystalsLieAcrossTheView() {
        top(crystal("ignis"), 0.2, 0.9);
        w.player.setYRot(90); // looking west
        // After turning to look west, the second crystal lies along Z, across the new line of
        // sight, while the first, placed with the default yaw, lies along X.
        top(crystal("aqua"), 0.9, 0.5);
        assertEquals(List.of(new CrystalPiece(0, 5, Direction.Axis.X, tt("ignis")),
                new CrystalPiece(1, 5, Direction.Axis.Z, tt("aqua"))), pieces());
        // Pick-block on the first crystal gives an ignis crystal.
        ItemStack picked = ServerPlayerGameMode.pickBlock(w.player, hit(AT, Direction.UP, 0.25, 0.05, 0.9));
        assertEquals(tt("ignis"), ThaumaturgeCompat.aspectOfVisCrystal(picked));
    }

    @Test
    void orbsShowByDamageAndComeBackAsTheyWere() {
        top(damaged("primordial_pearl", 0), 0.1, 0.1);
        top(damaged("primordial_pearl", 4), 0.35, 0.1);
        // Damage 0, 4 and 7 on the same item choose the pearl, nodule and mote looks.
        top(damaged("primordial_pearl", 7), 0.6, 0.1);
        top(stack("void_seed"), 0.9, 0.1);
        assertEquals(List.of(OrbPiece.Orb.PRIMORDIAL_PEARL, OrbPiece.Orb.PRIMORDIAL_NODULE, OrbPiece.Orb.PRIMORDIAL_MOTE,
                OrbPiece.Orb.VOID_SEED), pieces().stream().map(p -> ((OrbPiece) p).orb()).toList());
        ItemStack back = breakAt(0.375, 0.05, 0.125);
        // The piece hands back the stack it was placed from, so the damage-4 pearl returns as a
        // pearl with damage 4.
        assertEquals(List.of(item("primordial_pearl"), 4, 1), List.of(back.getItem(), back.getDamageValue(), back.getCount()));
    }

    @Test
    void inkwellsOpenAndCloseWithAnEmptyHand() {
        ItemStack tools = count(stack("scribing_tools"), 3);
        top(tools, 0.2, 0.9);
        // Placing uses one of the three tools.
        assertEquals(2, tools.getCount());
        var ink = (InkwellPiece) pieces().getFirst();
        // The inkwell starts closed, holding a single tool.
        assertEquals(List.of(2, S, true, 1), List.of(ink.spot(), ink.facing(), ink.closed(), ink.stack().getCount()));
        // An empty-hand click on the inkwell opens it, and a second click below closes it again.
        assertEquals(InteractionResult.SUCCESS, w.use(ItemStack.EMPTY, AT, Direction.UP, new Vec3(0.25, 1.1, 0.8125)));
        assertFalse(((InkwellPiece) pieces().getFirst()).closed());
        w.use(ItemStack.EMPTY, AT, Direction.UP, new Vec3(0.25, 1.1, 0.8125));
        assertTrue(((InkwellPiece) pieces().getFirst()).closed());
    }

    @Test
    void fociStandInSpotsFacingThePlacer() {
        // x is 0.1, 0.35 and 0.6 at z 0.1, which gives spots 0, 1 and 2. Each tier's model index
        // is one less than the tier.
        for (int tier = 1; tier <= 3; tier++) top(stack("focus_" + tier), tier * 0.25 - 0.15, 0.1);
        w.player.setYRot(270); // looking east
        // (0.1, 0.9) is column 0, row 3, spot 12. Looking east, the focus faces west, back toward
        // the placer.
        top(stack("focus_3"), 0.1, 0.9);
        assertEquals(List.of(List.of(0, 0, S), List.of(1, 1, S), List.of(2, 2, S), List.of(12, 2, W)), pieces().stream()
                .map(p -> (FocusPiece) p).map(f -> List.of(f.spot(), f.model(), f.facing())).toList());
    }

    @Test
    void piecesFallWithTheirSupportAndTheBlockGoesWithTheLast() {
        BlockPos wall = new BlockPos(0, 1, -1);
        w.stone(wall);
        // x 0.9 and z 0.9 give phial spot 15.
        top(stack("phial"), 0.9, 0.9);
        w.use(stack("label"), wall, S, new Vec3(0.5, 1.5, 0));
        assertEquals(2, pieces().size());
        // Removing the wall drops the label it held, while the phial on the stone stays.
        w.level.removeBlock(wall, false);
        assertEquals(List.of(new PhialPiece(15, null)), pieces());
        // Removing the stone drops the last piece, and the block goes with it.
        w.level.removeBlock(STONE, false);
        assertTrue(w.level.getBlockState(AT).isAir());
        // Drops arrive in the order the pieces lost their support.
        assertEquals(List.of(item("label"), item("phial")), w.level.drops().stream().map(ItemStack::getItem).toList());
    }

    @Test
    void everyPieceKindIsSavedAndLoadedAsItWas() {
        // One piece of every kind, with fields set away from their defaults, added directly.
        var space = amalgam(
                new LabelPiece(AttachFace.FLOOR, E, 0, 2, label(List.of("a", "b", "", "", ""), null), label(BLANK, "ignis")),
                new LabelPiece(AttachFace.WALL, W, 2, 1, label(BLANK, "aqua"), null),
                new PhialPiece(5, new Essentia(tt("aqua"), 7)), new PhialPiece(6, null),
                new CrystalPiece(2, 3, Direction.Axis.Z, tt("ignis")),
                new OrbPiece(9, damaged("primordial_pearl", 4), E), new OrbPiece(10, stack("void_seed"), N),
                new InkwellPiece(8, W, false, stack("scribing_tools")),
                new FocusPiece(3, stack("focus_2"), N));
        var loaded = new AmalgamBlockEntity(AT, space.getBlockState());
        // The pieces are saved and loaded into a new entity, and must compare equal by what they
        // keep.
        loaded.loadWithComponents(space.saveWithoutMetadata(RegistryAccess.INSTANCE), RegistryAccess.INSTANCE);
        assertEquals(kept(space.pieces()), kept(loaded.pieces()));
    }

    @Test
    void clicksLeftToTheItemPlaceNothingAndReachIt() {
        // The blocks are spaced three apart along x, so the spaces above them do not touch.
        BlockPos jar = new BlockPos(3, 0, 0), alembic = new BlockPos(6, 0, 0), table = new BlockPos(9, 0, 0), research = new BlockPos(12, 0, 0);
        w.level.setBlock(jar, TTBlocks.JAR.get().defaultBlockState(), Block.UPDATE_ALL);
        ((AbstractBlockEntityJar) w.level.getBlockEntity(jar)).fill(new AspectList.Entry(aspect("aqua"), 30));
        w.level.setBlock(alembic, TTBlocks.ALEMBIC.get().defaultBlockState(), Block.UPDATE_ALL);
        CompoundTag essentia = new CompoundTag();
        essentia.store("Essentia", AspectList.CODEC, NbtOps.INSTANCE, AspectList.of(aspect("ignis"), 20));
        // The alembic is given 20 ignis through its saved Essentia tag.
        w.level.getBlockEntity(alembic).loadWithComponents(essentia, RegistryAccess.INSTANCE);
        w.level.setBlock(table, TTBlocks.TABLE_WOOD.get().defaultBlockState(), Block.UPDATE_ALL);
        w.level.setBlock(research, TTBlocks.RESEARCH_TABLE.get().defaultBlockState(), Block.UPDATE_ALL);
        BlockPos labelable = new BlockPos(15, 0, 0);
        List<ResourceKey<IAspect>> applied = new ArrayList<>();
        // A block that records every aspect it is asked to apply.
        class Labelable extends Block implements ILabelable {
            Labelable() { super(BlockBehaviour.Properties.of()); }
            public boolean applyLabel(Level level, BlockPos pos, @Nullable ResourceKey<IAspect> aspect) { return applied.add(aspect); }
        }
        w.level.setBlock(labelable, new Labelable().defaultBlockState(), Block.UPDATE_ALL);

        ItemStack label = stack("label");
        w.useOnTop(label, jar);
        // A blank label on the jar is used by the jar, which takes the label of its contents,
        // aqua.
        assertTrue(label.isEmpty());
        assertEquals("thaumaturge:aqua", w.level.getBlockEntity(jar).saveWithoutMetadata(RegistryAccess.INSTANCE).getStringOr("Label", ""));
        // An aspect label on a labelable block calls applyLabel with that aspect.
        w.useOnTop(LabelItem.withAspect(key("ordo")), labelable);
        assertEquals(List.of(key("ordo")), applied);
        w.useOnTop(stack("phial"), jar);
        // An empty phial on the jar fills with 10 aqua in the main hand instead of being placed.
        assertEquals(new Essentia(tt("aqua"), 10), ThaumaturgeCompat.essentiaOfPhial(w.player.getMainHandItem()));
        w.useOnTop(stack("phial"), alembic);
        assertEquals(new Essentia(tt("ignis"), 10), ThaumaturgeCompat.essentiaOfPhial(w.player.getMainHandItem()));
        ItemStack filled = PhialItem.makeFilled(aspect("aqua"), 10);
        w.useOnTop(filled, jar);
        // A filled phial on the jar is emptied into it.
        assertTrue(filled.isEmpty());
        // None of these clicks placed an amalgam above the block.
        for (var pos : List.of(jar, alembic, labelable)) assertFalse(placedAbove(pos), pos.toString());
        // Scribing tools and salis mundus on the tables return PASS and place nothing.
        assertEquals(InteractionResult.PASS, w.useOnTop(stack("scribing_tools"), table));
        assertEquals(InteractionResult.PASS, w.useOnTop(stack("scribing_tools"), research));
        assertEquals(InteractionResult.PASS, w.useOnTop(stack("salis_mundus"), table));
        assertFalse(placedAbove(table) || placedAbove(research));
        // A filled phial on an alembic is not the alembic's: it is placed.
        w.useOnTop(PhialItem.makeFilled(aspect("aqua"), 10), alembic);
        assertTrue(placedAbove(alembic));
    }

    // --- The rules they rest on ---

    @Test
    void placingNeedsRoomAndSupportAndACrystalAnAspect() {
        ItemStack phials = count(stack("phial"), 3);
        top(phials, 0.1, 0.1);
        // (0.15, 0.2) is still spot 0, which is taken, so the click passes.
        assertEquals(InteractionResult.PASS, top(phials, 0.15, 0.2));
        // The stone's north side has no floor for a phial.
        w.use(phials, STONE, N, new Vec3(0.5, 0.5, 0));
        assertEquals(2, phials.getCount());
        assertEquals(1, pieces().size());
        // (0,0,-1), north of the stone, stays free of an amalgam block.
        assertFalse(placedAbove(new BlockPos(0, -1, -1)));
        // An essentia crystal with no aspect is not placed.
        top(stack("essentia_crystal"), 0.9, 0.9);
        assertEquals(1, pieces().size());
    }

    @Test
    void pilesOnlyOnASingleFloorLabel() {
        w.stone(new BlockPos(0, 1, -1));
        top(stack("label"), 0.5, 0.5);
        w.use(stack("label"), new BlockPos(0, 1, -1), S, new Vec3(0.5, 1.5, 0));
        // The second label clicked onto the floor label makes a pile of two.
        w.use(stack("label"), AT, Direction.UP, new Vec3(0.5, 1.001, 0.5));
        List<AmalgamPiece> before = pieces();
        ItemStack third = stack("label");
        // A third label on the pile of two is taken with CONSUME but added nowhere.
        assertEquals(InteractionResult.CONSUME, w.use(third, AT, Direction.UP, new Vec3(0.5, 1.05, 0.5)));
        // z 0.001 reaches the wall label, which does not pile either.
        assertEquals(InteractionResult.CONSUME, w.use(third, AT, Direction.UP, new Vec3(0.5, 1.5, 0.001)));
        assertEquals(1, third.getCount());
        assertEquals(before, pieces());
        // Only the floor label became a pile.
        assertEquals(2, pieces().getFirst().count());
    }

    @Test
    void cellsAndSpotsFollowTheClickPoint() {
        BlockPos up = new BlockPos(0, 2, 0);
        ItemStack label = stack("label");
        // (0.35, 0.65) gives column 0, row 2, and the mirrored point below swaps them.
        assertEquals(List.of(0, 2), cell(placement(label, STONE, Direction.UP, 0.35, 1, 0.65)));
        assertEquals(List.of(2, 0), cell(placement(label, STONE, Direction.UP, 0.65, 1, 0.35)));
        // The ceiling is clicked from below at (0.9, 0.1).
        assertEquals(List.of(2, 2), cell(placement(label, up, Direction.DOWN, 0.9, 0, 0.1)));
        assertEquals(List.of(0, 0), cell(placement(label, STONE, E, 1, 0.9, 0.9)));
        assertEquals(List.of(0, 2), cell(placement(label, STONE, N, 0.9, 0.1, 0)));
        w.player.setYRot(270); // looking east: the reader's right is south
        assertEquals(List.of(0, 0), cell(placement(label, STONE, Direction.UP, 0.9, 1, 0.1)));

        // x 0.6 is column 2 and z 0.3 is row 1, so 1 times 4 plus 2 gives spot 6.
        assertEquals(6, ((PhialPiece) placement(stack("phial"), STONE, Direction.UP, 0.6, 1, 0.3)).spot());
        // The far corner of the block still maps into the grid, at spot 15.
        assertEquals(15, GlassPhials.spotAt(new Vec3(1, 0, 1), BlockPos.ZERO));
        // x 0.05 with the player now looking east lies along Z.
        assertEquals(new CrystalPiece(1, 0, Direction.Axis.Z, tt("ignis")), placement(crystal("ignis"), STONE, Direction.UP, 0.05, 1, 0.5));

        w.player.setYRot(90); // looking west: the inkwell faces east, its columns run along x
        var ink = (InkwellPiece) placement(stack("scribing_tools"), STONE, Direction.UP, 0.9, 1, 0.2);
        // The middle values are in sixteenths of the block.
        assertEquals(List.of(2, E, 13.0, 4.0), List.of(ink.spot(), ink.facing(), ink.middleX(), ink.middleZ()));
        // A point inside a solid block moves the inkwell to the block beside the clicked face.
        var placement = InkwellPiece.placement(new BlockPlaceContext(w.level, w.player, InteractionHand.MAIN_HAND,
                stack("scribing_tools"), hit(STONE, Direction.UP, 0.5, 0.5, 0.5)));
        // The piece goes to AT even though the point given lies inside STONE.
        assertEquals(AT, placement.pos());
    }

    private static List<Integer> cell(AmalgamPiece piece) {
        // Column first, then row, the order of the expected pairs above.
        var label = (LabelPiece) piece;
        return List.of(label.column(), label.row());
    }

    @Test
    void inkwellTurnsOnlyWithAnEmptyHandAndRoom() {
        // A closed inkwell at spot 4, set directly.
        var ink = new InkwellPiece(4, S, true, stack("scribing_tools"));
        amalgam(ink);
        Vec3 at = new Vec3(0.5, 1.1, 0.5);
        // Salis mundus does not turn the inkwell.
        w.use(stack("salis_mundus"), AT, Direction.UP, at);
        assertEquals(ink, pieces().getFirst());
        ((AmalgamBlockEntity) w.level.getBlockEntity(AT)).add(new FocusPiece(5, stack("focus_1"), N));
        // With a focus in the next spot, an empty hand cannot turn it either.
        assertEquals(InteractionResult.PASS, w.use(ItemStack.EMPTY, AT, Direction.UP, at));
        assertEquals(ink, pieces().getFirst());
    }

    @Test
    void loadDropsOnlyTheRefusedPieces() {
        var good = new PhialPiece(3, new Essentia(tt("aqua"), 5));
        List<CompoundTag> tags = new ArrayList<>();
        // A genuine saved phial, which must load back unchanged.
        tags.add(saved(good));
        // Each tag from here to the focus is one the loader refuses: an unknown kind, spot 16, a
        // floor label facing up, an unknown face, a crystal with no aspect or a y axis, an orb
        // facing down, this inkwell, and a focus with no item.
        tags.add(tag("thaumic_decoration:nothing", "Spot", 1));
        tags.add(tag("thaumic_decoration:phial", "Spot", 16));
        tags.add(tag("thaumic_decoration:label", "Face", "floor", "Facing", "up"));
        tags.add(tag("thaumic_decoration:label", "Face", "side", "Facing", "north"));
        tags.add(tag("thaumic_decoration:crystal", "Along", 1, "Across", 1, "Axis", "x"));
        tags.add(tag("thaumic_decoration:crystal", "Along", 1, "Across", 1, "Axis", "y", "Aspect", "thaumaturge:ignis"));
        tags.add(withItem(tag("thaumic_decoration:orb", "Spot", 1, "Facing", "down"), stack("void_seed")));
        tags.add(withItem(tag("thaumic_decoration:inkwell", "Spot", 9, "Facing", "north"), stack("scribing_tools")));
        tags.add(tag("thaumic_decoration:focus", "Spot", 1, "Facing", "north"));
        // Not refused: a cell out of range is pulled in, a bad phial aspect leaves it empty.
        tags.add(tag("thaumic_decoration:label", "Face", "floor", "Facing", "east", "Column", 7, "Row", -1));
        // An aspect that cannot be read as an id leaves the phial empty.
        tags.add(tag("thaumic_decoration:phial", "Spot", 2, "Aspect", "Bad Id!"));
        ListTag list = new ListTag();
        tags.forEach(list::add);
        CompoundTag saved = new CompoundTag();
        saved.put("Pieces", list);
        var loaded = new AmalgamBlockEntity(AT, Amalgam.BLOCK.get().defaultBlockState());
        loaded.loadWithComponents(saved, RegistryAccess.INSTANCE);
        // Only the good phial, the pulled-in label and the empty phial remain, in the order they
        // were saved.
        assertEquals(List.of(good, new LabelPiece(AttachFace.FLOOR, E, 2, 0, label(BLANK, null), null), new PhialPiece(2, null)),
                loaded.pieces());
    }

    private static CompoundTag saved(AmalgamPiece piece) {
        // The kind comes first, so the loader can tell what to read, and the piece then writes its
        // own fields.
        CompoundTag tag = tag(piece.kind().toString());
        piece.save(tag, RegistryAccess.INSTANCE);
        return tag;
    }

    /**
     * Entries alternate between a name and a value. Integer values are stored as ints and every
     * other value is cast to String, so any other type throws.
     */
    private static CompoundTag tag(String kind, Object... entries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Kind", kind);
        for (int i = 0; i < entries.length; i += 2) {
            if (entries[i + 1] instanceof Integer n) tag.putInt((String) entries[i], n);
            else tag.putString((String) entries[i], (String) entries[i + 1]);
        }
        return tag;
    }

    private static CompoundTag withItem(CompoundTag tag, ItemStack stack) {
        // Stores the stack under Item with ItemStack's codec, which is where orb and inkwell tags
        // keep their stack.
        tag.store("Item", ItemStack.CODEC, NbtOps.INSTANCE, stack);
        return tag;
    }
}
