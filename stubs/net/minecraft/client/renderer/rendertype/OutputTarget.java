// Stand-in for Minecraft's render output targets.
package net.minecraft.client.renderer.rendertype;

public enum OutputTarget { MAIN_TARGET, ITEM_ENTITY_TARGET }
