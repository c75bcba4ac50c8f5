// Stand-in for FML's ModContainer: a loaded mod and its info.
package net.neoforged.fml;

public final class ModContainer {
    private final String displayName;

    ModContainer(String displayName) {
        this.displayName = displayName;
    }

    public ModInfo getModInfo() { return () -> displayName; }

    /** What the mod's metadata says of it. */
    public interface ModInfo {
        String getDisplayName();
    }
}
