// Stand-in for Minecraft's EntityType.
package net.minecraft;

public final class class_1299 {
    final boolean mob;

    class_1299(boolean mob) {
        this.mob = mob;
    }
}
