// Stand-in for Mojang's DynamicOps: how a Codec reads and writes one data format.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface DynamicOps<T> {
    T createString(String value);

    T createInt(int value);

    T createList(List<T> values);

    T createMap(Map<String, T> values);

    Optional<String> getStringValue(T input);

    Optional<Number> getNumberValue(T input);

    Optional<List<T>> getList(T input);

    Optional<Map<String, T>> getMap(T input);
}
