/*
 * Tests label editing from end to end. An empty-hand use on a label piece in the amalgam block at
 * POS opens LabelEditScreen on the client, keys edit the lines there, and closing sends an
 * UpdateLabelPayload. The server applies the payload only for the player and label piece it
 * recorded when the editor opened. Other tests check that formatting codes are stripped and line
 * length and count are limited, by the server and by both LabelText codecs, and that written text
 * stays on the label item when it is picked, dropped and placed again. Helpers read lines from
 * world.level or world.client, so each check can tell the server copy apart from the client copy.
 */
package com.jaltavo.thaumicdecoration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltavo.amalgam.AmalgamBlock;
import com.jaltavo.amalgam.AmalgamBlockEntity;
import com.jaltavo.thaumicdecoration.block.amalgam.LabelPiece;
import com.jaltavo.thaumicdecoration.client.LabelEditScreen;
import com.jaltavo.thaumicdecoration.compat.ThaumaturgeCompat;
import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModDataComponents;
import com.jaltavo.thaumicdecoration.item.LabelText;
import com.jaltavo.thaumicdecoration.network.UpdateLabelPayload;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class LabelEditingTest {
    private static final BlockPos STONE = BlockPos.ZERO;
    /**
     * Labels are placed on the stone's top face and live as pieces of the block at POS.
     */
    private static final BlockPos POS = STONE.offset(0, 1, 0);
    /** Labels go on the floor of POS at x 0.1 (left cell) or 0.9 (right cell); the right one is the edited one. */
    private static final double LEFT = 0.1, RIGHT = 0.9;
    /**
     * x 0.75 is within the right label's cell. y 0.001 is just above the floor, so the hit falls
     * on the flat label.
     */
    private static final BlockHitResult HIT = TestWorld.hit(POS, Direction.UP, 0.75, 0.001, 0.5);

    /** A world with a stone block and plain labels on it, placed from left to right. */
    private static TestWorld labelled(double... xs) {
        // Every x places a plain label on the stone's top at z 0.5, and every placement must
        // succeed. An x of LEFT followed by RIGHT gives piece 0 on the left and piece 1 on the
        // right.
        TestWorld world = new TestWorld().stone(STONE);
        for (double x : xs) assertEquals(InteractionResult.SUCCESS, put(world, TestWorld.stack("label"), x));
        return world;
    }

    private static InteractionResult put(TestWorld world, ItemStack stack, double x) {
        // The Vec3 is in world coordinates, and y 1 is the stone's top face.
        return world.use(stack, STONE, Direction.UP, new Vec3(x, 1, 0.5));
    }

    /** An empty-hand use on the right label. */
    private static InteractionResult touch(TestWorld world) {
        return world.use(ItemStack.EMPTY, POS, Direction.UP, HIT.getLocation());
    }

    private static AmalgamBlockEntity space(Level level) {
        // The cast fails if POS holds no amalgam entity, for example once its last label is
        // broken.
        return (AmalgamBlockEntity) level.getBlockEntity(POS);
    }

    /** The lines of the label under HIT. */
    private static List<String> lines(Level level) {
        AmalgamBlockEntity space = space(level);
        // pieceAt finds the index of the piece under HIT, and top() is the uppermost label of that
        // piece's pile.
        return space.piece(AmalgamBlock.pieceAt(space, HIT.getLocation()), LabelPiece.class).top().lines();
    }

    private static List<String> five(String... lines) {
        // Pads to five entries, the number of lines a stored label always reads back with in these
        // tests.
        List<String> out = new ArrayList<>(Arrays.asList(lines));
        while (out.size() < 5) out.add("");
        return out;
    }

    private static Screen screen() {
        // Null when no screen is open, which is how the tests see that the editor has closed.
        return Minecraft.getInstance().screen;
    }

    private static void type(String text) {
        // Each char goes to whatever screen is open at that moment, as a typed character.
        text.chars().forEach(c -> screen().charTyped(new CharacterEvent(c, 0)));
    }

    private static void key(int key) {
        screen().keyPressed(new KeyEvent(key, 0, 0));
    }

    private static void send(List<String> lines) {
        // Sends what the editor would send for piece 0 at POS. The server decides whether the
        // sending player may write it.
        ClientPacketDistributor.sendToServer(new UpdateLabelPayload(POS, 0, lines));
    }

    @Test
    void editingRoundTripsThroughThePayloadsAndTheScreen() {
        TestWorld world = labelled(LEFT, RIGHT);
        // SUCCESS_SERVER is returned when the editor opens.
        assertEquals(InteractionResult.SUCCESS_SERVER, touch(world));
        Screen screen = assertInstanceOf(LabelEditScreen.class, screen());
        assertTrue(Minecraft.getInstance().textInputManager().active);

        type("Hello");
        key(KeyEvent.KEY_BACKSPACE);
        // Edits show on the client copy at once, while the server copy stays blank until the
        // editor is closed.
        assertEquals(five("Hell"), lines(world.client));
        assertEquals(five(), lines(world.level));
        key(KeyEvent.KEY_ENTER);
        type("ABCDEFGHIJ"); // 52 pixels hold eight 6-pixel glyphs
        key(KeyEvent.KEY_DOWN);
        // The cursor was at the end of the eight-character line, so DOWN and then UP bring it back
        // there and the BACKSPACE below removes H.
        key(KeyEvent.KEY_UP); // back on a longer line, the cursor goes to its end
        key(KeyEvent.KEY_BACKSPACE);
        key(KeyEvent.KEY_UP);
        key(KeyEvent.KEY_BACKSPACE);
        key(KeyEvent.KEY_UP); // wraps to the last line
        type("z");
        List<String> edited = List.of("Hel", "ABCDEFG", "", "", "z");
        assertEquals(edited, lines(world.client));

        // The screen's first child is its Done button.
        screen.children().getFirst().onPress(); // Done
        assertNull(screen());
        // Closing the editor also turns text input off again.
        assertFalse(Minecraft.getInstance().textInputManager().active);
        assertEquals(edited, lines(world.level));
        assertEquals(edited, lines(world.client));
        // Piece 0, the left label, stays blank, so the edit went only to the label that was
        // opened.
        assertEquals(five(), space(world.level).piece(0, LabelPiece.class).top().lines());
    }

    @Test
    void escapeOrALabelThatWentOrChangedClosesTheEditor() {
        TestWorld world = labelled(RIGHT);
        touch(world);
        type("Ink");
        // Escape closes the editor and still sends what was typed, as the server copy shows.
        key(KeyEvent.KEY_ESCAPE);
        assertNull(screen());
        assertEquals(five("Ink"), lines(world.level));

        touch(world);
        // The label is broken while its editor is open.
        assertTrue(ServerPlayerGameMode.destroyBlock(world.player, HIT));
        // The open screen notices on its next tick that the label is gone, and closes.
        screen().tick();
        assertNull(screen());
        assertTrue(world.client.getBlockState(POS).isAir());

        put(world, TestWorld.stack("label"), RIGHT);
        touch(world);
        // A second label clicked onto the right label turns it into a pile.
        assertEquals(InteractionResult.SUCCESS, world.use(TestWorld.stack("label"), POS, Direction.UP, HIT.getLocation()));
        screen().tick(); // the label is now a pile, with another look
        assertNull(screen());
    }

    @Test
    void onlyTheRecordedEditorOpensAndWritesALabel() {
        TestWorld world = labelled(RIGHT);
        // An aspect label goes in the left cell next to the plain one.
        put(world, ThaumaturgeCompat.aspectLabel(Identifier.fromNamespaceAndPath("thaumaturge", "ignis")), LEFT);
        // x 0.25 falls on the aspect label, and no editor opens for it.
        assertEquals(InteractionResult.PASS, world.use(ItemStack.EMPTY, POS, Direction.UP, new Vec3(0.25, 1.001, 0.5)));
        world.player.getAbilities().mayBuild = false;
        // Without build rights the plain label does not open either.
        assertEquals(InteractionResult.PASS, touch(world));
        world.player.getAbilities().mayBuild = true;
        assertNull(screen());
        // A payload sent before any editor has opened changes nothing.
        send(List.of("early")); // nobody edits yet
        assertEquals(five(), lines(world.level));

        // A second server player stands where the first one does, so distance plays no part in
        // what follows.
        ServerPlayer other = new ServerPlayer(world.level, UUID.randomUUID());
        other.setPos(world.player.position());
        assertEquals(InteractionResult.SUCCESS_SERVER, touch(world));
        // While the first player edits, the second cannot open the same label.
        assertEquals(InteractionResult.PASS,
                ServerPlayerGameMode.useItemOn(other, world.level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, HIT));
        PayloadRegistrar.deliver(new UpdateLabelPayload(POS, 0, List.of("other")), false, other);
        // Neither the other player's payload nor one delivered as world.clientPlayer is the
        // recorded editor's, so both are dropped.
        PayloadRegistrar.deliver(new UpdateLabelPayload(POS, 0, List.of("client")), false, world.clientPlayer);
        assertEquals(five(), lines(world.level));
        type("mine");
        key(KeyEvent.KEY_ESCAPE);
        // The recorded editor's own edit still lands when it is closed.
        assertEquals(five("mine"), lines(world.level));
    }

    @Test
    void anEditNeverLandsOnALabelItsPlayerDidNotOpen() {
        TestWorld world = new TestWorld().stone(STONE);
        // Each pair is (x, z) on the stone's top. Placed in this order, they give pieces 0, 1 and
        // 2.
        double[][] cells = {{LEFT, LEFT}, {RIGHT, LEFT}, {LEFT, RIGHT}};
        for (double[] at : cells) assertEquals(InteractionResult.SUCCESS, world.use(TestWorld.stack("label"), STONE, Direction.UP, new Vec3(at[0], 1, at[1])));
        assertEquals(InteractionResult.SUCCESS_SERVER,
                world.use(ItemStack.EMPTY, POS, Direction.UP, new Vec3(RIGHT, 1.001, LEFT))); // index 1
        type("Aer");
        ServerPlayer other = new ServerPlayer(world.level, UUID.randomUUID());
        other.setPos(world.player.position());
        // The other player breaks piece 0, so the opened piece moves down to index 0 while its
        // editor is still open.
        ServerPlayerGameMode.destroyBlock(other, TestWorld.hit(POS, Direction.UP, LEFT, 0.001, LEFT)); // index 0
        screen().tick();
        // The shift in indices closes the editor instead of letting its text land on another
        // piece.
        assertNull(screen());
        assertEquals(2, space(world.level).pieces().size());
        // Neither remaining label received "Aer".
        for (int i = 0; i < 2; i++) assertEquals(five(), space(world.level).piece(i, LabelPiece.class).top().lines());
    }

    @Test
    void theServerCleansTheSentLinesAndThePayloadRefusesTooMuch() {
        TestWorld world = labelled(RIGHT);
        touch(world);
        send(List.of("\u00a7cRed \u00a7lbold", "x".repeat(70), "ok"));
        // The server strips the codes, cuts the long line to 64 characters and pads the text to
        // five lines. The client receives the same cleaned lines.
        List<String> cleaned = List.of("Red bold", "x".repeat(64), "ok", "", "");
        assertEquals(cleaned, lines(world.level));
        assertEquals(cleaned, lines(world.client));
        // 257 characters, and six lines below, are more than the payload accepts, so send throws
        // before anything reaches the server.
        assertThrows(IllegalArgumentException.class, () -> send(List.of("x".repeat(257))));
        assertThrows(IllegalArgumentException.class, () -> send(five("a", "b", "c", "d", "e", "f")));
    }

    @Test
    void aWrittenLabelTravelsAsItsItem() {
        TestWorld world = labelled(LEFT);
        var labelText = ThaumicDecorationModDataComponents.LABEL_TEXT.get();
        ItemStack written = TestWorld.stack("label");
        // A three-line written label whose middle line is blank.
        written.set(labelText, new LabelText(List.of("Salt", "", "Ink")));
        assertEquals(InteractionResult.SUCCESS, put(world, written, RIGHT));
        assertEquals(five("Salt", "", "Ink"), lines(world.level));

        ItemStack picked = ServerPlayerGameMode.pickBlock(world.player, HIT);
        assertEquals(five("Salt", "", "Ink"), picked.get(labelText).lines());
        // Picking the left label gives a plain item with no component changes.
        assertTrue(ServerPlayerGameMode.pickBlock(world.player, TestWorld.hit(POS, Direction.UP, 0.25, 0.001, 0.5))
                .isComponentsPatchEmpty());
        List<Component> tooltip = picked.getTooltipLines(Item.TooltipContext.of(world.level), world.player, TooltipFlag.NORMAL);
        // The tooltip lists the item name and then only the non-blank lines, so the blank middle
        // line is left out.
        assertEquals(List.of(picked.getHoverName().getString(), "Salt", "Ink"), tooltip.stream().map(Component::getString).toList());
        // Both text lines are shown in gray.
        assertEquals(List.of(ChatFormatting.GRAY, ChatFormatting.GRAY), tooltip.subList(1, 3).stream().map(c -> c.getStyle().getColor()).toList());

        ServerPlayerGameMode.destroyBlock(world.player, HIT); // the left label keeps the block
        // Only the right label was broken, so the first drop is its item.
        ItemStack dropped = world.level.drops().getFirst();
        assertEquals(picked.get(labelText), dropped.get(labelText));
        // Placing the dropped item again gives the same text on the server and on the client.
        assertEquals(InteractionResult.SUCCESS, put(world, dropped, RIGHT));
        assertEquals(five("Salt", "", "Ink"), lines(world.level));
        assertEquals(five("Salt", "", "Ink"), lines(world.client));
    }

    /** The lines written as a looser wire form would, to test what LabelText's own one reads. */
    private static ByteBuf wire(List<String> lines) {
        // Limits of 100 characters and 9 entries are looser than LabelText's, so the test can feed
        // in data that LabelText's own stream codec must reject.
        ByteBuf buf = Unpooled.buffer();
        ByteBufCodecs.stringUtf8(100).apply(ByteBufCodecs.list(9)).encode(buf, lines);
        return buf;
    }

    @Test
    void bothLabelTextCodecsCleanAndTheWireRefusesLongText() {
        // Six entries: a coloured line, a line of 70 y, a bold code before 64 z, then "4", "5" and
        // "6".
        List<String> raw = List.of("\u00a7aGreen", "y".repeat(70), "\u00a7l" + "z".repeat(64), "4", "5", "6");
        var saved = Codec.STRING.listOf().encode(NbtOps.INSTANCE, raw);
        // The saved-data codec strips codes, cuts lines to 64 characters and keeps only the first
        // five. The z line is measured after its code is stripped, so it stays whole at 64.
        assertEquals(List.of("Green", "y".repeat(64), "z".repeat(64), "4", "5"),
                LabelText.CODEC.decode(NbtOps.INSTANCE, saved).lines());
        LabelText text = new LabelText(List.of("a"));
        // Text encoded and decoded again comes back padded to five lines.
        assertEquals(five("a"), LabelText.CODEC.decode(NbtOps.INSTANCE, LabelText.CODEC.encode(NbtOps.INSTANCE, text)).lines());

        // The stream codec strips codes and pads to five in the same way.
        assertEquals(five("Green", "z".repeat(64)),
                LabelText.STREAM_CODEC.decode(wire(List.of("\u00a7aGreen", "z".repeat(64)))).lines());
        ByteBuf buf = Unpooled.buffer();
        LabelText.STREAM_CODEC.encode(buf, text);
        assertEquals(text, LabelText.STREAM_CODEC.decode(buf));
        // Unlike the saved-data codec, the stream codec refuses a 65-character line outright
        // instead of cutting it.
        assertThrows(IllegalArgumentException.class, () -> LabelText.STREAM_CODEC.decode(wire(List.of("z".repeat(65)))));
        // Six lines are likewise refused rather than cut to five.
        assertThrows(IllegalArgumentException.class, () -> LabelText.STREAM_CODEC.decode(wire(five("1", "2", "3", "4", "5", "6"))));
    }
}
