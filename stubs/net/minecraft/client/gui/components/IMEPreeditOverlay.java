// Stand-in for Minecraft's IME pre-edit overlay: the text being composed and where on screen it is shown.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.PreeditEvent;

public class IMEPreeditOverlay {
    public final PreeditEvent event;
    public int x;
    public int y;

    public IMEPreeditOverlay(PreeditEvent event, Font font, int lineHeight) {
        this.event = event;
    }

    public void updateInputPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
