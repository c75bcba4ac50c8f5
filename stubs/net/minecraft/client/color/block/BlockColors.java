// Stand-in for Minecraft's block colour handlers: none are registered, so nothing is tinted through them.
package net.minecraft.client.color.block;

public class BlockColors {
}
