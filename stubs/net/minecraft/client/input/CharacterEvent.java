// Stand-in for Minecraft's character event: one typed code point with its modifier bits.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {}
