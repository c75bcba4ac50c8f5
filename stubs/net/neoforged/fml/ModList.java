// Stand-in for FML's ModList: the mods the host loaded, with their display names.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private ModList() {}

    public static ModList get() { return INSTANCE; }

    /** The host adds each mod it loads. */
    public void add(String id, String displayName) { mods.put(id, new ModContainer(displayName)); }

    public boolean isLoaded(String id) { return mods.containsKey(id); }

    public Optional<ModContainer> getModContainerById(String id) { return Optional.ofNullable(mods.get(id)); }

    public Set<String> ids() { return mods.keySet(); }
}
