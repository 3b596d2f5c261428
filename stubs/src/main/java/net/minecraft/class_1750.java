// Stand-in for Minecraft: ItemPlacementContext, a player placing a stack at a position.
package net.minecraft;

public record class_1750(class_3218 world, class_1657 player, class_1799 stack, class_2338 pos, class_2350 playerFacing) {
    public class_2350 method_8042() {
        return playerFacing;
    }
}
