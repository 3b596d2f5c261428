// Stand-in for Minecraft: World; every world here is a server world.
package net.minecraft;

public abstract class class_1937 implements class_1922 {
    public abstract boolean method_8608();
}
