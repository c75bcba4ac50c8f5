// Stand-in for Minecraft's client: the one instance the host creates, with its level, player, font, options, screen and buffers.
package net.minecraft.client;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    /** GUI size of a 1280 x 720 window at GUI scale 3. */
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    public @Nullable ClientLevel level;
    public @Nullable Player player;
    public final Font font = new Font();
    public final Options options = new Options();
    public @Nullable Screen screen;
    /** The text on the system clipboard. */
    public String clipboard = "";
    private final TextInputManager textInput = new TextInputManager();
    private final RenderBuffers renderBuffers = new RenderBuffers(new MultiBufferSource.BufferSource());
    private final BlockColors blockColors = new BlockColors();
    private final ModelManager modelManager = new ModelManager();

    /** Creating the client makes it the one {@link #getInstance()} returns. */
    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Closes the open screen, if any, and opens the given one at the window's GUI size. */
    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public TextInputManager textInputManager() {
        return this.textInput;
    }

    public RenderBuffers renderBuffers() {
        return this.renderBuffers;
    }

    public BlockColors getBlockColors() {
        return this.blockColors;
    }

    public ModelManager getModelManager() {
        return this.modelManager;
    }

    /** Whether the window takes text input (and shows the IME) for the open screen. */
    public static final class TextInputManager {
        public boolean active;

        public void startTextInput() {
            this.active = true;
        }

        public void stopTextInput() {
            this.active = false;
        }
    }

    public static final class Options {
        public boolean ambientOcclusion = true;

        public Supplier<Boolean> ambientOcclusion() {
            return () -> this.ambientOcclusion;
        }
    }

    public record RenderBuffers(MultiBufferSource.BufferSource bufferSource) {}
}
