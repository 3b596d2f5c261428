// Stand-in for Minecraft: EnumProperty; a block's states start at its first value.
package net.minecraft;

public record class_2754<T extends Enum<T>>(Class<T> type) {
}
