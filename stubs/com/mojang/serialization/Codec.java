// Stand-in for Mojang's Codec: writes a value to a data format and reads it back.
// Failing to read or write throws IllegalArgumentException.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Unlike DataFixerUpper's Codec, encode here takes no prefix and returns the written value itself,
 * and decode returns only the value, like parse, rather than a DataResult pairing it with the
 * remaining input.
 */
public interface Codec<A> {
    <T> T encode(DynamicOps<T> ops, A value);

    <T> A decode(DynamicOps<T> ops, T input);

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> T encode(DynamicOps<T> ops, String value) { return ops.createString(value); }

        @Override
        public <T> String decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).orElseThrow(() -> new IllegalArgumentException("Not a string: " + input));
        }
    };

    Codec<Integer> INT = new Codec<>() {
        @Override
        public <T> T encode(DynamicOps<T> ops, Integer value) { return ops.createInt(value); }

        @Override
        public <T> Integer decode(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).orElseThrow(() -> new IllegalArgumentException("Not a number: " + input)).intValue();
        }
    };

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> T encode(DynamicOps<T> ops, List<A> values) {
                List<T> out = new ArrayList<>();
                for (A value : values) out.add(element.encode(ops, value));
                return ops.createList(out);
            }

            @Override
            public <T> List<A> decode(DynamicOps<T> ops, T input) {
                List<A> out = new ArrayList<>();
                for (T each : ops.getList(input).orElseThrow(() -> new IllegalArgumentException("Not a list: " + input)))
                    out.add(element.decode(ops, each));
                return out;
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> inner = this;
        return new Codec<>() {
            @Override
            public <T> T encode(DynamicOps<T> ops, S value) { return inner.encode(ops, from.apply(value)); }

            @Override
            public <T> S decode(DynamicOps<T> ops, T input) { return to.apply(inner.decode(ops, input)); }
        };
    }
}
