// Stand-in for Minecraft's Registries.
package net.minecraft;

import java.util.List;

public final class class_7923 {
    public static final class_2378<class_1299> field_41177 = new class_2378<>();

    static {
        // Registers only five types, unlike the real full registry.
        for (String mob : List.of("zombie", "skeleton", "creeper", "cow")) {
            field_41177.register("minecraft:" + mob, new class_1299(true));
        }
        field_41177.register("minecraft:item", new class_1299(false));
    }
}
