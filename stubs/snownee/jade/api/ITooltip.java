// Stand-in for Jade's ITooltip: the lines of a tooltip, with a list-backed implementation.
package snownee.jade.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component line);

    final class Lines implements ITooltip {
        public final List<Component> lines = new ArrayList<>();

        @Override
        public void add(Component line) {
            lines.add(line);
        }
    }
}
