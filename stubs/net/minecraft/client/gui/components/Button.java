// Stand-in for Minecraft's Button: runs its action when pressed; the host draws no screens, so its label and box are not kept.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
    private final OnPress onPress;

    private Button(OnPress onPress) {
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(onPress);
    }

    public void onPress() {
        this.onPress.onPress(this);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static final class Builder {
        private final OnPress onPress;

        private Builder(OnPress onPress) {
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            return this;
        }

        public Button build() {
            return new Button(this.onPress);
        }
    }
}
