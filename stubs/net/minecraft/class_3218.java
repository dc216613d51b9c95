// Stand-in for Minecraft's ServerWorld.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;

public class class_3218 {
    private final List<class_1297> entities = new ArrayList<>();

    /** isClient */
    public boolean method_8608() {
        return false;
    }

    /** iterateEntities */
    public Iterable<class_1297> method_27909() {
        return entities;
    }

    /** Used by the host: adds an entity and fires ENTITY_LOAD. */
    public void spawn(class_1299 type) {
        class_1297 entity = type.mob ? new class_1308(type, this) : new class_1297(type, this);
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.invoke(listener -> listener.onLoad(entity, this));
    }

    void remove(class_1297 entity) {
        entities.remove(entity);
    }
}
