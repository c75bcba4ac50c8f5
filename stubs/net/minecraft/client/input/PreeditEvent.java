// Stand-in for Minecraft's IME pre-edit event: the text being composed; the host has no input method, so it carries nothing.
package net.minecraft.client.input;

public record PreeditEvent() {}
