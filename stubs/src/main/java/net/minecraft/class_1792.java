// Stand-in for Minecraft: Item, with its Settings.
package net.minecraft;

public class class_1792 {
    private final class_1793 settings;

    /**
     * Unlike Minecraft's Item, settings without a registry key are not refused here.
     */
    public class_1792(class_1793 settings) {
        this.settings = settings;
    }

    public int getMaxCount() {
        return settings.maxCount;
    }

    @Override
    public String toString() {
        return settings.key.value().toString();
    }

    public static class class_1793 {
        private class_5321<class_1792> key;
        private int maxCount = 64;

        public class_1793 method_63686(class_5321<class_1792> key) {
            this.key = key;
            return this;
        }

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_63685() {
            return this;
        }
    }
}
