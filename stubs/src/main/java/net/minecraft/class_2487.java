// Stand-in for Minecraft: NbtCompound.
package net.minecraft;

public final class class_2487 {
}
