/*
 * Lets the player rewrite the lines of one label piece, found by index inside an amalgam block
 * entity. The lines are copied into a working array at construction. A TextFieldHelper edits
 * whichever entry the line cursor selects, and each edit goes through setMessage into that array
 * and, while isValid holds, into a preview on the block entity. Every tick rechecks isValid and
 * closes the screen if the piece vanished, changed look or the player moved too far. Every way of
 * closing reaches removed, which sends the whole array and stops text input.
 */
package com.jaltavo.thaumicdecoration.client;

import com.jaltavo.amalgam.AmalgamBlockEntity;
import com.jaltavo.thaumicdecoration.block.amalgam.LabelPiece;
import com.jaltavo.thaumicdecoration.compat.ThaumaturgeCompat;
import com.jaltavo.thaumicdecoration.network.UpdateLabelPayload;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.IMEPreeditOverlay;
import net.minecraft.client.gui.font.TextFieldHelper;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.PreeditEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Screen for editing the text lines of a placed label. Each change is previewed
 * on the label in the world, and the lines are sent to the server when the
 * screen closes.
 */
public class LabelEditScreen extends Screen {
    private static final Identifier LABEL_TEXTURE = Identifier.fromNamespaceAndPath(
        "thaumic_decoration", "textures/block/label.png");
    private static final Identifier THAUMATURGE_LABEL_TEXTURE = Identifier.fromNamespaceAndPath(
        "thaumaturge", "textures/entity/label.png");
    /** Size of the label texture, in texels. */
    private static final int LABEL_PIXELS = 7;
    /** Unscaled GUI pixels drawn per label texel. */
    private static final int FONT_PIXELS_PER_LABEL_PIXEL = 8;
    /**
     * Applied after centring, so the 56-unit label (7 texels times 8) covers 112 screen pixels.
     */
    private static final float SCALE = 2.0F;
    /**
     * Screen y of the label's centre; the pose is moved here before scaling.
     */
    private static final int LABEL_CENTER_Y = 110;

    private final AmalgamBlockEntity space;
    private final int index;
    /**
     * Look captured when the screen opened; isValid compares against it so that a different label
     * at the same index is not edited.
     */
    private final LabelPiece.Look look;
    /**
     * Working copy of the lines, one entry per label line; the helper and the renderer read it,
     * and removed sends it.
     */
    private final String[] messages;
    /**
     * Counts ticks for the caret blink.
     */
    private int frame;
    /**
     * Index of the line being edited, kept within 0 to LabelPiece.LINES - 1 by the key handlers.
     */
    private int line;
    /**
     * Created in init; the key, character and render handlers use it without a null check, so they
     * rely on init having run.
     */
    private @Nullable TextFieldHelper field;
    /**
     * IME composition overlay, null when no composition is in progress.
     */
    private @Nullable IMEPreeditOverlay preedit;

    public LabelEditScreen(AmalgamBlockEntity space, int index, LabelPiece label) {
        super(Component.translatable("gui.thaumic_decoration.label.edit"));
        this.space = space;
        this.index = index;
        this.look = label.look();
        // toArray gives a fresh array, so edits stay local until they are previewed or sent.
        this.messages = label.top().lines().toArray(new String[0]);
    }

    @Override
    protected void init() {
        // Paired with stopTextInput in removed.
        this.minecraft.textInputManager().startTextInput();
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> this.onDone())
            .bounds(this.width / 2 - 100, this.height / 4 + 144, 200, 20)
            .build());
        // The getter reads messages through the current line, so moving the line switches what the
        // helper edits without rebuilding it; the last argument is the check new text must pass,
        // keeping a line no wider than LabelPiece.MAX_LINE_WIDTH font pixels.
        this.field = new TextFieldHelper(
            () -> this.messages[this.line],
            this::setMessage,
            TextFieldHelper.createClipboardGetter(this.minecraft),
            TextFieldHelper.createClipboardSetter(this.minecraft),
            s -> this.minecraft.font.width(s) <= LabelPiece.MAX_LINE_WIDTH);
    }

    @Override
    public void tick() {
        // Drives the blink in renderText: six ticks shown, six hidden.
        this.frame++;
        // Closing here still runs removed, so the lines typed so far are sent.
        if (!this.isValid()) this.onDone();
    }

    private boolean isValid() {
        // Null when no LabelPiece sits at the index any more.
        LabelPiece label = this.space.piece(this.index, LabelPiece.class);
        return this.minecraft != null
            && this.minecraft.player != null
            && !this.space.isRemoved()
            && label != null
            && label.look().equals(this.look)
            && !this.space.playerIsTooFarAwayToEdit(this.minecraft.player.getUUID());
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.isUp()) {
            // floorMod wraps up from the first line to the last: floorMod(-1, LINES) is LINES - 1,
            // where % would give -1 and break the array index.
            this.line = Math.floorMod(this.line - 1, LabelPiece.LINES);
            // The old cursor offset may lie past the end of the new line, so it is reset to the
            // end.
            this.field.setCursorToEnd();
            return true;
        }

        if (event.isDown() || event.isConfirmation()) {
            // Down and Enter both advance, wrapping from the last line back to 0.
            this.line = (this.line + 1) % LabelPiece.LINES;
            this.field.setCursorToEnd();
            return true;
        }

        // Other keys go to the helper for editing, cursor moves and clipboard, then to Screen's
        // default handling such as Escape.
        return this.field.keyPressed(event) || super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // Typed characters are always consumed, even when the helper rejects them.
        this.field.charTyped(event);
        return true;
    }

    @Override
    public boolean preeditUpdated(@Nullable PreeditEvent event) {
        // A null event ends composition; the overlay is only placed and shown in renderText.
        this.preedit = event == null ? null : new IMEPreeditOverlay(event, this.font, LabelPiece.LINE_HEIGHT);
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float frameTime) {
        super.extractRenderState(graphics, mouseX, mouseY, frameTime);
        graphics.centeredText(this.font, this.title, this.width / 2, 40, 0xFFFFFFFF);
        this.renderLabel(graphics);
    }

    @Override
    public boolean isInGameUi() {
        return true;
    }

    @Override
    public void onClose() {
        // Escape and other close requests go through onDone, like the Done button.
        this.onDone();
    }

    @Override
    public void removed() {
        // Runs however the screen is left, including the automatic close in tick, and sends all
        // lines, changed or not.
        ClientPacketDistributor.sendToServer(new UpdateLabelPayload(
            this.space.getBlockPos(), this.index, List.of(this.messages)));
        this.minecraft.textInputManager().stopTextInput();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void setMessage(String text) {
        // The array keeps the text even when the label is no longer valid; only the preview is
        // skipped then.
        this.messages[this.line] = text;
        if (this.isValid()) {
            this.space.preview(this.index, LabelPiece.class, label -> label.withLine(this.line, text));
        }
    }

    private void onDone() {
        // Clearing the screen makes the game call removed on this screen, which does the sending.
        this.minecraft.setScreen(null);
    }

    /**
     * Draws the label texture scaled up in the middle of the screen, with the
     * text lines over it.
     */
    private void renderLabel(GuiGraphicsExtractor graphics) {
        Matrix3x2fStack pose = graphics.pose();
        // Translate then scale: everything drawn until popMatrix uses label units with the origin
        // at the label's centre.
        pose.pushMatrix();
        pose.translate(this.width / 2.0F, LABEL_CENTER_Y);
        pose.scale(SCALE, SCALE);

        // 7 texels × 8 = 56 units, centred by the -size / 2 offsets below.
        int size = LABEL_PIXELS * FONT_PIXELS_PER_LABEL_PIXEL;
        if (ThaumaturgeCompat.isLoaded()) {
            // Stretches a 14×14 region starting at (1, 1) of a 16×16 texture over the label.
            graphics.blit(RenderPipelines.GUI_TEXTURED, THAUMATURGE_LABEL_TEXTURE,
                -size / 2, -size / 2, 1, 1, size, size, 14, 14, 16, 16);
        } else {
            // Stretches the 7×7 region at the texture's origin over the label.
            graphics.blit(RenderPipelines.GUI_TEXTURED, LABEL_TEXTURE,
                -size / 2, -size / 2, 0, 0, size, size, LABEL_PIXELS, LABEL_PIXELS, 16, 16);
        }

        // The same downward shift the world renderer adds, so the lines sit where they will on the
        // placed label.
        pose.translate(0, LabelPiece.TEXT_SHIFT_DOWN);
        this.renderText(graphics);
        pose.popMatrix();
    }

    private void renderText(GuiGraphicsExtractor graphics) {
        Matrix3x2fStack pose = graphics.pose();

        int color = LabelRenderer.TEXT_COLOR;
        // True for frames 0–5, false for 6–11, and so on.
        boolean wink = this.frame / 6 % 2 == 0;
        // Both are character offsets into the current line; selection equals position when nothing
        // is selected.
        int position = this.field.getCursorPos();
        int selection = this.field.getSelectionPos();
        // Puts the first line half the block's height above the origin, centring all lines
        // vertically: n lines of height h begin at -n·h/2.
        int y = -LabelPiece.LINES * LabelPiece.LINE_HEIGHT / 2;

        for (int i = 0; i < this.messages.length; i++) {
            String message = this.messages[i];
            // Only the drawn text is shaped; caret and selection widths below are measured on the
            // unshaped message.
            String shaped = this.font.isBidirectional() ? this.font.bidirectionalShaping(message) : message;

            pose.pushMatrix();
            // lineStartX centres each line: a width of 21 starts at -10.
            pose.translate(LabelRenderer.lineStartX(this.font.width(shaped)), y + i * LabelPiece.LINE_HEIGHT);
            graphics.text(this.font, shaped, 0, 0, color, false);

            if (i == this.line && position >= 0) {
                // The offset is clamped to the line length before the prefix width is taken.
                int cursorX = this.font.width(message.substring(0, Math.min(position, message.length())));
                if (wink) {
                    // A caret at the end is drawn as an underscore after the text; inside the text
                    // it is a one-pixel bar spanning the line height plus one pixel above.
                    if (position >= message.length()) {
                        graphics.text(this.font, "_", cursorX, 0, color, false);
                    } else {
                        graphics.fill(cursorX, -1, cursorX + 1, LabelPiece.LINE_HEIGHT, color);
                    }
                }

                if (selection != position) {
                    // The highlight runs from the smaller offset to the larger: cursor 5 with
                    // selection 2 spans from the width of the first 2 characters to that of the
                    // first 5.
                    int selectionX = this.font.width(message.substring(0, Math.min(position, selection)));
                    int selectionEnd = this.font.width(message.substring(0, Math.max(position, selection)));
                    graphics.textHighlight(selectionX, 0, selectionEnd, LabelPiece.LINE_HEIGHT, true);
                }

                if (this.preedit != null) {
                    // Maps the caret's local spot through the translate and scale to screen
                    // coordinates, so the IME window appears at the caret.
                    Vector2f spot = pose.transformPosition(new Vector2f(cursorX, 0));
                    this.preedit.updateInputPosition((int) spot.x, (int) spot.y);
                    graphics.setPreeditOverlay(this.preedit);
                }
            }
            pose.popMatrix();
        }
    }
}
