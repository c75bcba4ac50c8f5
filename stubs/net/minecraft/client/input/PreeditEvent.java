// Stand-in for Minecraft's IME pre-edit event: the text being composed and the caret in it.
package net.minecraft.client.input;

public record PreeditEvent(String fullText, int caretPosition) {}
