// Stand-in for Minecraft's Screen: a titled GUI screen with its widgets, opened and closed through Minecraft.setScreen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.PreeditEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Called by Minecraft.setScreen: sizes the screen and builds its widgets afresh. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.widgets.clear();
        this.init();
    }

    protected void init() {
    }

    public void tick() {
    }

    /** Escape closes the screen. */
    public boolean keyPressed(KeyEvent event) {
        // Only Escape is handled here, and it always closes the screen. Minecraft's Screen also
        // checks shouldCloseOnEsc, and it passes other keys to focus navigation and to the focused
        // widget.
        if (!event.isEscape()) return false;
        this.onClose();
        return true;
    }

    public boolean charTyped(CharacterEvent event) {
        return false;
    }

    public boolean preeditUpdated(@Nullable PreeditEvent event) {
        return false;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float frameTime) {
    }

    public boolean isInGameUi() {
        return false;
    }

    public void onClose() {
        this.minecraft.setScreen(null);
    }

    /** Called when the screen is replaced or closed. */
    public void removed() {
    }

    public boolean isPauseScreen() {
        return true;
    }

    protected <T extends Button> T addRenderableWidget(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    public List<Button> children() {
        return this.widgets;
    }
}
