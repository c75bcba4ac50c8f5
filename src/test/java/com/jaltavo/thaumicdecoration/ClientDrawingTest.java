/*
 * Checks how the client draws the pieces the mod puts into Amalgam spaces, and what its Jade
 * tooltip shows. Each test places items into a fresh TestWorld and reads the resulting amalgam
 * block entity from the client level. It then inspects the block-model quads (mesh), the cracking
 * overlay (cracked), the font calls and buffers recorded by AmalgamRenderer, or the Jade
 * provider's tooltip lines. Helpers reduce quads to the bounding box of their corners and compare
 * it with piece shapes. A static game-bus listener adds a mod-name tooltip line only while
 * modNames is true.
 */
package com.jaltavo.thaumicdecoration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltavo.amalgam.AmalgamBlock;
import com.jaltavo.amalgam.AmalgamBlockEntity;
import com.jaltavo.amalgam.client.AmalgamClient;
import com.jaltavo.amalgam.client.AmalgamRenderer;
import com.jaltavo.amalgam.piece.AmalgamPiece;
import com.jaltavo.thaumicdecoration.block.GlassPhials;
import com.jaltavo.thaumicdecoration.block.ThaumaturgePlaceableBlock;
import com.jaltavo.thaumicdecoration.block.amalgam.CrystalPiece;
import com.jaltavo.thaumicdecoration.block.amalgam.LabelPiece;
import com.jaltavo.thaumicdecoration.example.Host;
import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModBlocks;
import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModDataComponents;
import com.jaltavo.thaumicdecoration.item.LabelText;
import com.leclowndu93150.thaumaturge.api.aspect.IAspect;
import com.leclowndu93150.thaumaturge.content.item.LabelItem;
import com.leclowndu93150.thaumaturge.content.taint.item.EssentiaCrystalFactory;
import com.mojang.blaze3d.platform.Transparency;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.junit.jupiter.api.Test;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

class ClientDrawingTest {
    /**
     * This aspect tints the filled phials and crystals and gives the label its icon.
     */
    private static final Identifier IGNIS = Identifier.fromNamespaceAndPath("thaumaturge", "ignis");
    /**
     * The colour expected on every ignis-tinted quad and vertex.
     */
    private static final int FIRE = 0xFFFF5A01;
    /**
     * Read by the listener, which is added once per class. Only the Jade test switches it on, and
     * it resets the flag in a finally block.
     */
    private static volatile boolean modNames;

    static {
        // A tooltip mod: the item's mod name as the last line, coloured.
        NeoForge.EVENT_BUS.addListener(ItemTooltipEvent.class, e -> {
            // The item's registry namespace must be a listed mod, otherwise orElseThrow fails the
            // tooltip event.
            if (modNames) e.getToolTip().add(Component.literal("\u00a79\u00a7o"
                    + ModList.get().getModContainerById(BuiltInRegistries.ITEM.getKey(e.getItemStack().getItem()).getNamespace())
                    .orElseThrow().getModInfo().getDisplayName()));
        });
    }

    /**
     * With JUnit's default per-method lifecycle, each test gets its own world.
     */
    private final TestWorld w = new TestWorld();

    /**
     * Wraps an id as a key in the aspect registry.
     */
    private static ResourceKey<IAspect> aspect(Identifier id) {
        return ResourceKey.create(IAspect.REGISTRY_KEY, id);
    }

    /**
     * A phial holding 10 of ignis.
     */
    private ItemStack filledPhial() {
        return GlassPhials.item(w.level, new GlassPhials.Essentia(IGNIS, 10));
    }

    /**
     * A label whose LABEL_TEXT component holds exactly the given lines.
     */
    private static ItemStack written(String... lines) {
        ItemStack stack = TestWorld.stack("label");
        stack.set(ThaumicDecorationModDataComponents.LABEL_TEXT.get(), new LabelText(List.of(lines)));
        return stack;
    }

    /** Uses the stack on the top of stone at (x,0,z), at (fx, fz) of the face; the client's amalgam above. */
    private AmalgamBlockEntity top(ItemStack stack, int x, int z, double fx, double fz) {
        // The fractions choose the cell or spot. For example, fx 0.9 and fz 0.1 hit the north-east
        // corner, which the label test expects as column 2, row 0.
        BlockPos on = new BlockPos(x, 0, z);
        w.stone(on).use(stack, on, Direction.UP, new Vec3(x + fx, 1, z + fz));
        return (AmalgamBlockEntity) w.client.getBlockEntity(on.offset(0, 1, 0));
    }

    private BlockStateModelPart part(BlockPos pos) {
        List<BlockStateModelPart> parts = new ArrayList<>();
        // A fixed seed keeps the collected parts repeatable; only the first part is used.
        AmalgamClient.BLOCK_MODEL.collectParts(w.client, pos, w.client.getBlockState(pos), RandomSource.create(0), parts);
        return parts.getFirst();
    }

    /** Every quad of the amalgam's block model at the position, unculled first. */
    private List<BakedQuad> mesh(AmalgamBlockEntity space) {
        BlockStateModelPart part = part(space.getBlockPos());
        // Quads with a null side are unculled. Each side's culled quads are appended after them.
        List<BakedQuad> all = new ArrayList<>(part.getQuads(null));
        for (Direction side : Direction.values()) all.addAll(part.getQuads(side));
        return all;
    }

    private static List<BakedQuad> cracked(AmalgamPiece piece) {
        // Gathers the cracked faces that each registered piece model gives for the piece, in model
        // order.
        return AmalgamClient.pieceModels().stream().flatMap(model -> model.crackedFaces(piece).stream()).toList();
    }

    private static Stream<Vector3fc> corners(List<BakedQuad> quads) {
        // Each quad contributes its four corners.
        return quads.stream().flatMap(q -> Stream.of(q.position0(), q.position1(), q.position2(), q.position3()));
    }

    private static double[] bounds(Stream<? extends Vector3fc> points) {
        // Sentinels of 9 and -9 are replaced by any real coordinate. If there are no points, the
        // sentinels come back unchanged, so assertOn fails on an empty mesh. The layout matches
        // AABB: min x, y, z, then max x, y, z.
        double[] b = {9, 9, 9, -9, -9, -9};
        points.forEach(p -> {
            for (int i = 0; i < 3; i++) {
                b[i] = Math.min(b[i], p.get(i));
                b[i + 3] = Math.max(b[i + 3], p.get(i));
            }
        });
        return b;
    }

    /** The quads span the box (within a thousandth of a block: labels are thinner than their shapes). */
    private static void assertOn(AABB box, List<BakedQuad> quads) {
        assertArrayEquals(new double[] {box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ()},
                bounds(corners(quads)), 1e-3);
    }

    private static void assertAt(Vector3fc expected, Vector3f actual) {
        // Compares each component to within 1e-4, and builds the failure message only if the check
        // fails.
        assertTrue(expected.equals(actual, 1e-4F), () -> expected + " != " + actual);
    }

    private static Vector3f at(Matrix4f pose, float x, float y) {
        // Maps a point in text space (z 0) to block-local coordinates through the glyph pose.
        return pose.transformPosition(new Vector3f(x, y, 0));
    }

    // Job 19: piece models.
    @Test
    void pieceModelsPutLabelPhialAndCrystalQuadsAtTheirCellAndSpotWithTheirColours() {
        // The three spaces sit one block apart along x so that each holds one kind of piece.
        AmalgamBlockEntity labels = top(TestWorld.stack("label"), 0, 0, 0.9, 0.1);
        AmalgamBlockEntity phials = top(filledPhial(), 1, 0, 0.6, 0.6);
        AmalgamBlockEntity crystals = top(EssentiaCrystalFactory.of(w.level.registryAccess(), aspect(IGNIS)), 2, 0, 0.1, 0.1);

        LabelPiece label = (LabelPiece) labels.pieces().getFirst();
        assertEquals(List.of(2, 0), List.of(label.column(), label.row()));
        assertOn(label.shape().bounds(), mesh(labels));
        // The cracking overlay must use exactly the quads the model draws.
        assertEquals(new HashSet<>(mesh(labels)), new HashSet<>(cracked(label)));

        AmalgamPiece phial = phials.pieces().getFirst();
        // An ARGB value of -1 is opaque white, meaning untinted glass; any other colour is
        // essentia.
        List<BakedQuad> glass = mesh(phials).stream().filter(q -> q.bakedColors().argb() == -1).toList();
        List<BakedQuad> essentia = mesh(phials).stream().filter(q -> q.bakedColors().argb() != -1).toList();
        assertOn(phial.shape().bounds().setMaxY(4.5 / 16), mesh(phials)); // spot 10; the shape also holds the cork
        assertEquals(5, essentia.size());
        essentia.forEach(q -> assertEquals(List.of(FIRE, 15), List.of(q.bakedColors().argb(), q.materialInfo().lightEmission())));
        // Only the glass cracks; the essentia quads are left out of the overlay.
        assertEquals(new HashSet<>(glass), new HashSet<>(cracked(phial)));

        CrystalPiece crystal = (CrystalPiece) crystals.pieces().getFirst();
        // Hit at the north-west corner with the default player rotation, the crystal lies along x
        // in cell 0,0.
        assertEquals(new CrystalPiece(0, 0, Direction.Axis.X, IGNIS), crystal);
        assertOn(crystal.shape().bounds(), mesh(crystals));
        // Crystals glow at 13, while the phial's essentia glows at 15.
        mesh(crystals).forEach(q -> assertEquals(List.of(FIRE, 13), List.of(q.bakedColors().argb(), q.materialInfo().lightEmission())));
        assertEquals(new HashSet<>(mesh(crystals)), new HashSet<>(cracked(crystal)));
    }

    @Test
    void labelModelsTurnToWallAndCeilingAndPilesUseThePileModel() {
        BlockPos wallStone = new BlockPos(0, 1, 0), ceilingStone = new BlockPos(1, 2, 1), floor = new BlockPos(2, 1, 0);
        w.stone(wallStone).stone(ceilingStone);
        w.use(TestWorld.stack("label"), wallStone, Direction.EAST, new Vec3(1, 1.8, 0.2)); // upper right cell
        // The label sits on the underside of the ceiling stone, in the space below it.
        w.use(TestWorld.stack("label"), ceilingStone, Direction.DOWN, new Vec3(1.9, 2, 1.5));
        top(TestWorld.stack("label"), 2, 0, 0.5, 0.5);
        // A second label on the floor space above (2,0,0) produces the look expected with its
        // final flag true.
        w.use(TestWorld.stack("label"), floor, Direction.UP, new Vec3(2.5, 1.001, 0.5));

        List<LabelPiece> labels = new ArrayList<>();
        // The spaces are, in order: east of the wall stone, below the ceiling stone, and the floor
        // space.
        for (BlockPos pos : List.of(wallStone.relative(Direction.EAST), ceilingStone.below(), floor)) {
            AmalgamBlockEntity space = (AmalgamBlockEntity) w.client.getBlockEntity(pos);
            LabelPiece label = (LabelPiece) space.pieces().getFirst();
            labels.add(label);
            assertOn(label.shape().bounds(), mesh(space));
            // The back, culled downward in the model, is culled toward the support.
            Direction support = label.supportSide();
            assertEquals(List.of(support), part(pos).getQuads(support).stream().map(BakedQuad::direction).toList());
        }
        // The expected looks follow the same wall, ceiling, floor order as the loop.
        assertEquals(List.of(new LabelPiece.Look(AttachFace.WALL, Direction.EAST, 2, 0, false),
                new LabelPiece.Look(AttachFace.CEILING, Direction.NORTH, 2, 1, false), new LabelPiece.Look(AttachFace.FLOOR, Direction.NORTH, 1, 1, true)),
                labels.stream().map(LabelPiece::look).toList());
    }

    @Test
    void phialsTintOnlyFilledOnesAndLeaveShouldersToTheTranslucentPass() {
        // The empty phial and the filled one share the space above (0,0,0), at two different
        // spots.
        AmalgamBlockEntity space = top(TestWorld.stack("phial"), 0, 0, 0.1, 0.1);
        top(filledPhial(), 0, 0, 0.6, 0.6);
        List<BakedQuad> mesh = mesh(space);
        assertEquals(25, mesh.size()); // ten glass quads a phial, essentia in the filled one only
        assertEquals(5, mesh.stream().filter(q -> q.bakedColors().argb() == FIRE).count());
        // No upward face sits at 3/16 in the block model, because the shoulders' tops are drawn in
        // the translucent pass instead.
        assertTrue(mesh.stream().noneMatch(q -> q.direction() == Direction.UP && q.position0().y() == 0.1875F));

        var buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        // Posting this event with one block-entity state and a camera at (0.5, 2, 3.5) triggers
        // the shoulder drawing; only the last batch drawn is checked.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterTranslucentBlocks(new LevelRenderState(
                new CameraRenderState(new Vec3(0.5, 2, 3.5)), List.of(new BlockEntityRenderState(space.getBlockPos())))));
        var batch = buffers.drawn.getLast();
        assertEquals("thaumic_decoration_phial_shoulders", batch.type().name());
        List<VertexConsumer.Quad> shoulders = batch.buffer().quads;
        // There is one shoulder quad per phial, two in total.
        assertEquals(2, shoulders.size());
        shoulders.forEach(q -> assertEquals(List.of(Direction.UP, Transparency.TRANSLUCENT), List.of(q.quad().direction(), q.quad().materialInfo().layer())));
        // Back to world positions: the shoulders' tops at both spots of the block at y 1.
        assertArrayEquals(new double[] {0.03125, 1.1875, 0.03125, 0.71875, 1.1875, 0.71875}, bounds(shoulders.stream()
                .flatMap(q -> corners(List.of(q.quad())).map(p -> q.pose().transformPosition(new Vector3f(p)).add(0.5F, 2, 3.5F)))), 1e-5);
    }

    @Test
    void crystalsAlongZTurnAndSpotPiecesDrawTheirModelsWithFociTinted() {
        w.player.setYRot(270); // facing east lays the crystal along z
        AmalgamBlockEntity crystals = top(EssentiaCrystalFactory.of(w.level.registryAccess(), aspect(IGNIS)), 0, 0, 0.1, 0.9);
        CrystalPiece crystal = (CrystalPiece) crystals.pieces().getFirst();
        // Hit at x 0.1, z 0.9 while facing east, the crystal lands in cell 2, row 0 along z.
        assertEquals(new CrystalPiece(2, 0, Direction.Axis.Z, IGNIS), crystal);
        assertOn(crystal.shape().bounds(), mesh(crystals));

        // The focus at 0.6 and the pearl at 0.1 share the space above (1,0,0).
        AmalgamBlockEntity spots = top(TestWorld.stack("focus_2"), 1, 0, 0.6, 0.6);
        top(TestWorld.stack("primordial_pearl"), 1, 0, 0.1, 0.1);
        // Keyed by the colour of each piece's first cracked quad. toMap throws on a duplicate key,
        // so the two pieces must differ: the focus is tinted and the pearl is untinted (-1).
        Map<Integer, AmalgamPiece> byColour = spots.pieces().stream().collect(Collectors.toMap(
                piece -> cracked(piece).getFirst().bakedColors().argb(), piece -> piece));
        assertEquals(2, byColour.size());
        byColour.forEach((colour, piece) -> {
            assertOn(piece.shape().bounds(), cracked(piece));
            cracked(piece).forEach(q -> assertEquals(colour, q.bakedColors().argb()));
        });
        // The tinted piece gives back the focus and the untinted one gives back the pearl.
        assertEquals(TestWorld.item("focus_2"), byColour.get(0xFF3FA9E0).item(w.client).getItem());
        assertEquals(TestWorld.item("primordial_pearl"), byColour.get(-1).item(w.client).getItem());
    }

    // Job 20: label text and aspect icons.
    @Test
    void labelRendererWritesTheFirstWrappedPartOfEachLineCentredAndPaintsAspectIcons() {
        // Five lines, the third too long to fit on one row.
        AmalgamBlockEntity text = top(written("ab", "", "this line wraps", "x", "yz"), 0, 0, 0.9, 0.1);
        AmalgamBlockEntity icon = top(LabelItem.withAspect(aspect(IGNIS)), 1, 0, 0.5, 0.5);
        Font font = Minecraft.getInstance().font;
        // The font records every draw, so earlier records are cleared before counting.
        font.drawn.clear();
        var buffers = new MultiBufferSource.BufferSource();
        // The packed light of 7 is passed straight through to the icon's vertices.
        AmalgamRenderer.render(text, new PoseStack(), buffers, 7);
        // Only the first wrapped part, "this", is drawn; the empty line is still drawn as an empty
        // string.
        assertEquals(List.of("ab", "", "this", "x", "yz"), font.drawn.stream().map(Font.Drawn::text).toList());
        for (int line = 0; line < 5; line++) {
            Font.Drawn drawn = font.drawn.get(line);
            // Each line is centred with x = -(width - 1) / 2, placed 10 units lower than the
            // previous one from -23.5, and drawn in opaque black.
            assertEquals(List.of(-(font.width(drawn.text()) - 1) / 2F, -23.5F + 10 * line, 0xFF000000),
                    List.of(drawn.x(), drawn.y(), drawn.color()));
        }
        // On the top of the corner cell; lines run down toward the reader in the south.
        Matrix4f pose = font.drawn.getFirst().pose();
        // 128 text units span one block in both x and z, with the text lying 0.00125 above the top
        // face.
        assertAt(new Vector3f(0.75F, 0.00125F, 0.25F), at(pose, 0, 0));
        assertAt(new Vector3f(1.75F, 0.00125F, 1.25F), at(pose, 128, 128));
        // Text alone opens no buffer.
        assertTrue(buffers.open.isEmpty());

        AmalgamRenderer.render(icon, new PoseStack(), buffers, 7);
        // The icon label adds no text, so the count stays at the five lines from before.
        assertEquals(5, font.drawn.size());
        Identifier texture = Identifier.fromNamespaceAndPath("thaumaturge", "textures/aspect/ignis.png");
        // The only open buffer is a translucent entity buffer keyed by the aspect's texture.
        assertEquals(List.of(RenderTypes.entityTranslucent(texture)), List.copyOf(buffers.open.keySet()));
        List<VertexConsumer.Vertex> vertices = buffers.open.values().iterator().next().vertices;
        assertEquals(4, vertices.size());
        vertices.forEach(v -> assertEquals(List.of(FIRE, 7), List.of(v.color, v.light)));
        // The icon is one quad from 0.31 to 0.69 in x and z, at y 0.002, just above the text
        // height.
        assertArrayEquals(new double[] {0.31, 0.002, 0.31, 0.69, 0.002, 0.69},
                bounds(vertices.stream().map(v -> v.position)), 1e-5);
    }

    @Test
    void wallLabelsTextStandsOnTheWallAndBlankOrUnknownAspectLabelsDrawNothing() {
        // A one-line label is placed on the east face of the stone at (0,0,0), high and toward the
        // north.
        w.stone(BlockPos.ZERO).use(written("hi", "", "", "", ""), BlockPos.ZERO, Direction.EAST, new Vec3(1, 0.8, 0.2));
        Font font = Minecraft.getInstance().font;
        font.drawn.clear();
        var buffers = new MultiBufferSource.BufferSource();
        AmalgamRenderer.render((AmalgamBlockEntity) w.client.getBlockEntity(BlockPos.ZERO.relative(Direction.EAST)), new PoseStack(), buffers, 7);
        Matrix4f pose = font.drawn.getFirst().pose();
        assertAt(new Vector3f(0.00125F, 0.75F, 0.25F), at(pose, 0, 0)); // upper right cell, reader looking west
        assertAt(new Vector3f(0.00125F, -0.25F, -0.75F), at(pose, 128, 128));

        font.drawn.clear();
        // A label without text, and one carrying the nix aspect id, must open no buffer and draw
        // nothing.
        AmalgamRenderer.render(top(TestWorld.stack("label"), 2, 0, 0.5, 0.5), new PoseStack(), buffers, 7);
        AmalgamRenderer.render(top(LabelItem.withAspect(aspect(Identifier.fromNamespaceAndPath("thaumaturge", "nix"))), 3, 0, 0.5, 0.5),
                new PoseStack(), buffers, 7);
        assertTrue(font.drawn.isEmpty());
        assertTrue(buffers.open.isEmpty());
    }

    // Job 21: the OBJ face-layer loader.
    @Test
    void objFaceLayersGivesEachPhialQuadTheLayerOfItsTextureRegion() {
        List<BakedQuad> mesh = mesh(top(filledPhial(), 0, 0, 0.1, 0.1));
        // The glass samples the half-transparent half of the texture, the essentia the opaque half.
        assertEquals(Map.of(Transparency.TRANSLUCENT, -1, Transparency.SOLID, FIRE), mesh.stream().collect(Collectors.toMap(
                q -> q.materialInfo().layer(), q -> q.bakedColors().argb(), (a, b) -> a.equals(b) ? a : 0)));
        assertEquals(10, mesh.stream().filter(q -> q.materialInfo().layer() == Transparency.TRANSLUCENT).count());
    }

    // Job 22: Jade.
    private List<String> jade(double x, double y, double z) {
        // Asks the mod's first block component provider for lines. The hit point's fractional
        // parts are used as the position within the block.
        ITooltip.Lines tooltip = new ITooltip.Lines();
        Host.JADE.blockComponents.getFirst().provider().appendTooltip(tooltip,
                new BlockAccessor.Of(w.client, w.clientPlayer, TestWorld.hit(BlockPos.containing(new Vec3(x, y, z)), Direction.UP, x % 1, y % 1, z % 1)),
                new IPluginConfig() {});
        return tooltip.lines.stream().map(Component::getString).toList();
    }

    @Test
    void jadePicksEveryPlaceableBlockAndListsTheFocusTooltipWithoutNameAndModLines() {
        // Picks must be exactly the placeable blocks, in registry order.
        assertEquals(ThaumicDecorationModBlocks.REGISTRY.getEntries().stream().filter(b -> b.get() instanceof ThaumaturgePlaceableBlock)
                .map(b -> b.getKey()).toList(), Host.JADE.picks);
        assertEquals(16, Host.JADE.picks.size());
        // The plugin adds only one block component, and it targets AmalgamBlock.
        assertEquals(List.of(AmalgamBlock.class), Host.JADE.blockComponents.stream().map(c -> c.blockClass()).toList());
        top(TestWorld.stack("focus_2"), 0, 0, 0.6, 0.6);
        // Turns on the mod-name line so the expected output shows it is left out; the finally
        // block resets the flag for later tests.
        modNames = true;
        try {
            assertEquals(List.of("Tier 2 focus", "Spell slots: 4"), jade(0.625, 1.05, 0.625));
        } finally {
            modNames = false;
        }
    }

    @Test
    void focusTooltipReadsOnlyTheFocusUnderTheCrosshair() {
        // A phial at the corner spot and a focus at the centre spot share one space, so the
        // crosshair position decides which piece is read.
        top(TestWorld.stack("phial"), 0, 0, 0.1, 0.1);
        top(TestWorld.stack("focus_1"), 0, 0, 0.6, 0.6);
        assertEquals(List.of(), jade(0.125, 1.05, 0.125)); // the phial
        assertEquals(List.of("Tier 1 focus", "Spell slots: 2"), jade(0.625, 1.05, 0.625));
        assertEquals(List.of(), jade(0.5, 0.5, 0.5)); // the stone, no block entity
    }
}
