// Stand-in for Minecraft: HostileEntity.
package net.minecraft;

public class class_1588 extends class_1309 {
    public class_1588(class_243 pos, float height, float health) {
        super(pos, height, health);
    }
}
