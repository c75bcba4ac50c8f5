// Stand-in for Minecraft's StateDefinition: every combination of a block's property values, as states.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S extends BlockState> {
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private final List<S> all = new ArrayList<>();

    private StateDefinition(O owner, List<Property<?>> properties, StateFactory<O, S> factory) {
        // This stub keeps properties in the order they were added; Minecraft sorts them by name,
        // so getPossibleStates lists states in another order.
        this.properties = List.copyOf(properties);
        List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (Property<?> property : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> partial : combinations) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> more = new LinkedHashMap<>(partial);
                    more.put(property, value);
                    next.add(more);
                }
            }
            combinations = next;
        }
        for (Map<Property<?>, Comparable<?>> values : combinations) {
            S state = factory.create(owner, Map.copyOf(values), this);
            states.put(values, state);
            all.add(state);
        }
    }

    public S any() { return all.getFirst(); }

    public List<S> getPossibleStates() { return all; }

    public List<Property<?>> getProperties() { return properties; }

    S with(Map<Property<?>, Comparable<?>> values) { return states.get(values); }

    interface StateFactory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, ?> definition);
    }

    public static final class Builder<O, S extends BlockState> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /**
         * This stub makes no checks; Minecraft's builder throws on a repeated property name or a
         * property with fewer than two values.
         */
        public Builder<O, S> add(Property<?>... more) {
            properties.addAll(List.of(more));
            return this;
        }

        @SuppressWarnings("unchecked")
        public StateDefinition<O, S> create() {
            return new StateDefinition<>(owner, properties,
                    (o, values, definition) -> (S) new BlockState((Block) o, values, (StateDefinition<Block, BlockState>) definition));
        }
    }
}
