// Stand-in for NeoForge's ModelEvent: the model events the bakery posts on the mod bus.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.model.UnbakedModelLoader;

public final class ModelEvent {
    private ModelEvent() {
    }

    /** Collects the model loaders by the id a model's "loader" names. */
    public static final class RegisterLoaders extends Event implements IModBusEvent {
        private final Map<Identifier, UnbakedModelLoader<?>> loaders;

        public RegisterLoaders(Map<Identifier, UnbakedModelLoader<?>> loaders) {
            this.loaders = loaders;
        }

        public void register(Identifier id, UnbakedModelLoader<?> loader) {
            if (loaders.putIfAbsent(id, loader) != null) throw new IllegalStateException("Loader already registered: " + id);
        }
    }
}
