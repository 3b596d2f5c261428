// Stand-in for Minecraft: ItemGroup; its listing runs through ItemGroupEvents.
package net.minecraft;

public final class class_1761 {
}
