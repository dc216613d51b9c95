// Stand-in for Minecraft's Registry.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> values = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    void register(String id, T value) {
        // An invalid id becomes a null key here; Minecraft throws.
        class_2960 identifier = class_2960.method_12829(id);
        values.put(identifier, value);
        ids.put(value, identifier);
    }

    /** Used by the host. */
    public T get(class_2960 id) {
        return values.get(id);
    }

    /** getId */
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }
}
