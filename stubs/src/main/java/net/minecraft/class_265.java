// Stand-in for Minecraft: VoxelShape, here a single box.
package net.minecraft;

public record class_265(class_238 box) {
}
