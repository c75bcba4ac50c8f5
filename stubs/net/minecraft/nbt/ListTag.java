// Stand-in for Minecraft's ListTag: a saved list.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public final class ListTag implements Tag {
    private final List<Tag> items = new ArrayList<>();

    public void add(Tag tag) { items.add(tag); }

    public int size() { return items.size(); }

    public Tag get(int index) { return items.get(index); }

    /**
     * A negative index throws here, unlike Minecraft, which returns the fallback.
     */
    public String getStringOr(int index, String fallback) {
        return index < items.size() && items.get(index) instanceof StringTag s ? s.value() : fallback;
    }
}
