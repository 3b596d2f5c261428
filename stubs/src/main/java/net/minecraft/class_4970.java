// Stand-in for Minecraft: AbstractBlock, with its Settings.
package net.minecraft;

public abstract class class_4970 {
    final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    protected void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
    }

    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    /**
     * Full cube here, where Minecraft uses the outline shape, or none for blocks that do not
     * collide.
     */
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    protected boolean method_9579(class_2680 state) {
        return false;
    }

    public static class class_2251 {
        class_5321<class_2248> key;
        boolean replaceable;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_63500(class_5321<class_2248> key) {
            this.key = key;
            return this;
        }

        /**
         * This and the setters through method_9626 store nothing, where Minecraft records each
         * setting.
         */
        public class_2251 method_22488() {
            return this;
        }

        public class_2251 method_26236(ContextPredicate solid) {
            return this;
        }

        public class_2251 method_9632(float strength) {
            return this;
        }

        public class_2251 method_9626(class_2498 sounds) {
            return this;
        }

        class_2251 replaceable() {
            this.replaceable = true;
            return this;
        }
    }

    public interface ContextPredicate {
        boolean test(class_2680 state, class_1922 world, class_2338 pos);
    }
}
