// Stand-in for Fabric API's Event.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Used by the host: calls the listeners in the order they registered. */
    public void invoke(Consumer<T> call) {
        listeners.forEach(call);
    }

    /** Used by the host when it starts the mods again. */
    public void clear() {
        listeners.clear();
    }
}
