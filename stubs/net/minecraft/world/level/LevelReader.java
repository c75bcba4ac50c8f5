// Stand-in for Minecraft's LevelReader: a readable level with its registries.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;

public interface LevelReader extends BlockGetter {
    RegistryAccess registryAccess();
}
