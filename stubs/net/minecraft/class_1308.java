// Stand-in for Minecraft's MobEntity.
package net.minecraft;

public class class_1308 extends class_1297 {
    class_1308(class_1299 type, class_3218 world) {
        super(type, world);
    }
}
