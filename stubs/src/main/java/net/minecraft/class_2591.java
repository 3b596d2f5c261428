// Stand-in for Minecraft: BlockEntityType.
package net.minecraft;

public final class class_2591<T extends class_2586> {
}
