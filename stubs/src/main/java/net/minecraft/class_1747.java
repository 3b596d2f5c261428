// Stand-in for Minecraft: BlockItem, which places its block as the game does.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1793 settings) {
        super(settings);
        this.block = block;
    }

    public void place(class_1750 context) {
        class_2680 state = block.method_9605(context);
        context.world().method_8652(context.pos(), state, 3);
        block.method_9567(context.world(), context.pos(), state, context.player(), context.stack());
    }
}
