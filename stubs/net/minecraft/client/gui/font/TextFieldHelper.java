// Stand-in for Minecraft's TextFieldHelper: edits a string through a getter and setter, with cursor, selection and clipboard.
package net.minecraft.client.gui.font;

import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

public class TextFieldHelper {
    private final Supplier<String> getMessage;
    private final Consumer<String> setMessage;
    private final Supplier<String> getClipboard;
    private final Consumer<String> setClipboard;
    private final Predicate<String> validator;
    private int cursorPos;
    private int selectionPos;

    public TextFieldHelper(Supplier<String> getMessage, Consumer<String> setMessage, Supplier<String> getClipboard,
                           Consumer<String> setClipboard, Predicate<String> validator) {
        this.getMessage = getMessage;
        this.setMessage = setMessage;
        this.getClipboard = getClipboard;
        this.setClipboard = setClipboard;
        this.validator = validator;
        this.setCursorToEnd();
    }

    public static Supplier<String> createClipboardGetter(Minecraft minecraft) {
        return () -> minecraft.clipboard;
    }

    public static Consumer<String> createClipboardSetter(Minecraft minecraft) {
        return text -> minecraft.clipboard = text;
    }

    public boolean charTyped(CharacterEvent event) {
        String typed = allowed(Character.toString(event.codepoint()));
        if (typed.isEmpty()) return false;
        this.insertText(typed);
        return true;
    }

    public boolean keyPressed(KeyEvent event) {
        String message = this.message();
        boolean select = event.hasShiftDown();
        if (event.hasControlDown()) {
            switch (event.key()) {
                case KeyEvent.KEY_A -> {
                    this.selectionPos = 0;
                    this.cursorPos = message.length();
                }
                case KeyEvent.KEY_C -> this.setClipboard.accept(this.selected(message));
                case KeyEvent.KEY_V -> this.insertText(allowed(this.getClipboard.get()));
                case KeyEvent.KEY_X -> {
                    this.setClipboard.accept(this.selected(message));
                    this.delete(message, 0);
                }
                // Any other key with Control held ends here unhandled. In this stub, Control with
                // Left, Right, Backspace or Delete therefore does nothing, whereas Minecraft's
                // helper moves or deletes by whole words.
                default -> {
                    return false;
                }
            }
            return true;
        }
        switch (event.key()) {
            case KeyEvent.KEY_BACKSPACE -> this.delete(message, -1);
            case KeyEvent.KEY_DELETE -> this.delete(message, 1);
            case KeyEvent.KEY_LEFT -> this.moveTo(this.cursorPos - 1, select, message);
            case KeyEvent.KEY_RIGHT -> this.moveTo(this.cursorPos + 1, select, message);
            case KeyEvent.KEY_HOME -> this.moveTo(0, select, message);
            case KeyEvent.KEY_END -> this.moveTo(message.length(), select, message);
            default -> {
                return false;
            }
        }
        return true;
    }

    public void setCursorToEnd() {
        this.cursorPos = this.selectionPos = this.getMessage.get().length();
    }

    public int getCursorPos() {
        return this.cursorPos;
    }

    public int getSelectionPos() {
        return this.selectionPos;
    }

    /** The current text, with cursor and selection pulled back inside it (the text may have been swapped). */
    private String message() {
        String message = this.getMessage.get();
        this.cursorPos = Math.clamp(this.cursorPos, 0, message.length());
        this.selectionPos = Math.clamp(this.selectionPos, 0, message.length());
        return message;
    }

    private String selected(String message) {
        return message.substring(Math.min(this.cursorPos, this.selectionPos), Math.max(this.cursorPos, this.selectionPos));
    }

    /** Puts the text in place of the selection, unless the result fails the validator. */
    private void insertText(String text) {
        String message = this.message();
        int start = Math.min(this.cursorPos, this.selectionPos);
        String result = message.substring(0, start) + text + message.substring(Math.max(this.cursorPos, this.selectionPos));
        if (!this.validator.test(result)) return;
        this.setMessage.accept(result);
        this.cursorPos = this.selectionPos = start + text.length();
    }

    /** Removes the selection, or with none the character on the given side of the cursor (-1 before, 1 after). */
    private void delete(String message, int side) {
        int start = Math.min(this.cursorPos, this.selectionPos);
        int end = Math.max(this.cursorPos, this.selectionPos);
        if (start == end) {
            start = Math.max(0, start + Math.min(side, 0));
            end = Math.min(message.length(), end + Math.max(side, 0));
        }
        if (start == end) return;
        this.setMessage.accept(message.substring(0, start) + message.substring(end));
        this.cursorPos = this.selectionPos = start;
    }

    private void moveTo(int position, boolean select, String message) {
        this.cursorPos = Math.clamp(position, 0, message.length());
        if (!select) this.selectionPos = this.cursorPos;
    }

    /** Drops control characters and the formatting sign, which cannot be typed into text. */
    private static String allowed(String text) {
        StringBuilder kept = new StringBuilder();
        text.chars().filter(c -> c >= ' ' && c != 127 && c != '\u00a7').forEach(c -> kept.append((char) c));
        return kept.toString();
    }
}
