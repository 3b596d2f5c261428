// Stand-in for Minecraft: PlayerEntity.
package net.minecraft;

public class class_1657 extends class_1309 {
    public class_1657(class_243 pos) {
        super(pos, 1.8f, 20);
    }
}
