// Stand-in for Minecraft: Registry, entries by key; a key given twice is refused.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2378<T> {
    private final class_5321<class_2378<T>> key;
    private final Map<class_5321<T>, T> entries = new LinkedHashMap<>();

    class_2378(class_5321<class_2378<T>> key) {
        this.key = key;
    }

    /**
     * Registration is never frozen here, unlike Minecraft's registries, which refuse new entries
     * once frozen.
     */
    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        if (registry.entries.putIfAbsent(key, entry) != null) {
            throw new IllegalStateException("Duplicate registration for " + key.value());
        }
        return entry;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        return method_39197(registry, class_5321.method_29179(registry.key, id), entry);
    }

    public class_6880<T> method_47983(T value) {
        return entries.entrySet().stream().filter(entry -> entry.getValue() == value)
                .map(entry -> new class_6880<>(entry.getKey(), value))
                .findFirst().orElseThrow(() -> new IllegalStateException("Unregistered " + value));
    }
}
