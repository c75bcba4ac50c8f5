// Stand-in for Minecraft's key event: a GLFW key code with its scancode and modifier bits.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public static final int KEY_A = 65;
    public static final int KEY_C = 67;
    public static final int KEY_V = 86;
    public static final int KEY_X = 88;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_ENTER = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_DELETE = 261;
    public static final int KEY_RIGHT = 262;
    public static final int KEY_LEFT = 263;
    public static final int KEY_DOWN = 264;
    public static final int KEY_UP = 265;
    public static final int KEY_HOME = 268;
    public static final int KEY_END = 269;
    public static final int KEY_KP_ENTER = 335;
    public static final int MOD_SHIFT = 1;
    public static final int MOD_CONTROL = 2;

    public boolean isUp() {
        return this.key == KEY_UP;
    }

    public boolean isDown() {
        return this.key == KEY_DOWN;
    }

    public boolean isConfirmation() {
        return this.key == KEY_ENTER || this.key == KEY_KP_ENTER;
    }

    public boolean isEscape() {
        return this.key == KEY_ESCAPE;
    }

    public boolean hasShiftDown() {
        return (this.modifiers & MOD_SHIFT) != 0;
    }

    public boolean hasControlDown() {
        return (this.modifiers & MOD_CONTROL) != 0;
    }
}
