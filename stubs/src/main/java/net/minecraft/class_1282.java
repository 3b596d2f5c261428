// Stand-in for Minecraft: DamageSource, and the world's factory of them.
package net.minecraft;

public record class_1282(class_5321<class_1282> type) {
    public static final class Sources {
        public class_1282 method_48795(class_5321<class_1282> type) {
            return new class_1282(type);
        }
    }
}
