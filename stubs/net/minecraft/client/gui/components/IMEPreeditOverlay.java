// Stand-in for Minecraft's IME pre-edit overlay: the text being composed (the host shows none).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.PreeditEvent;

public class IMEPreeditOverlay {
    public IMEPreeditOverlay(PreeditEvent event, Font font, int lineHeight) {
    }

    public void updateInputPosition(int x, int y) {
    }
}
