// Stand-in for Minecraft: Properties.
package net.minecraft;

public final class class_2741 {
    public static final class_2754<class_2350> field_12481 = new class_2754<>(class_2350.class);
}
