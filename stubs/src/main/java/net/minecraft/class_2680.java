// Stand-in for Minecraft: BlockState, a block with a value for each of its properties.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public record class_2680(class_2248 block, Map<class_2754<?>, Object> values) {
    /**
     * Adds an absent property, where Minecraft throws.
     */
    public <T extends Enum<T>> class_2680 method_11657(class_2754<T> property, T value) {
        Map<class_2754<?>, Object> changed = new HashMap<>(values);
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    /**
     * An absent property gives null, where Minecraft throws.
     */
    public <T extends Enum<T>> T method_11654(class_2754<T> property) {
        return property.type().cast(values.get(property));
    }

    public boolean method_28498(class_2754<?> property) {
        return values.containsKey(property);
    }

    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }

    public boolean method_45474() {
        return block.settings.replaceable;
    }
}
