// Stand-in for Minecraft: ServerWorld. Keeps block states, block entities and living entities,
// ticks the block entities, and records the particles and sounds spawned so the host can show them.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

public class class_3218 extends class_1937 {
    public final Seeds field_9229 = new Seeds();
    public final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    public final List<class_1309> entities = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final class_1282.Sources damageSources = new class_1282.Sources();

    @Override
    public boolean method_8608() {
        return false;
    }

    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2246.AIR.method_9564());
    }

    /**
     * Ignores flags and updates no neighbours, unlike Minecraft.
     */
    public void method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        states.put(pos, state);
        if (old.block() != state.block()) {
            blockEntities.remove(pos);
            old.block().method_66388(old, this, pos, false);
            if (state.block() instanceof class_2343 provider) {
                class_2586 blockEntity = provider.method_10123(pos, state);
                if (blockEntity != null) {
                    blockEntity.field_11863 = this;
                    blockEntities.put(pos, blockEntity);
                }
            }
        }
    }

    public void tick() {
        for (class_2586 blockEntity : List.copyOf(blockEntities.values())) {
            tick(blockEntity);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends class_2586> void tick(T blockEntity) {
        class_2680 state = method_8320(blockEntity.field_11867);
        class_5558<T> ticker = ((class_2343) state.block()).method_31645(this, state, (class_2591<T>) blockEntity.type);
        if (ticker != null) {
            ticker.tick(this, blockEntity.field_11867, state, blockEntity);
        }
    }

    public class_1282.Sources method_48963() {
        return damageSources;
    }

    /**
     * Tests only each entity's position against the box, where Minecraft tests its bounding box.
     */
    public <T> void method_47575(class_5575<T> filter, class_238 box, Predicate<? super T> predicate, List<? super T> result, int limit) {
        for (class_1309 entity : entities) {
            if (result.size() >= limit) {
                return;
            }
            if (filter.type().isInstance(entity) && box.contains(entity.method_19538())) {
                T match = filter.type().cast(entity);
                if (predicate.test(match)) {
                    result.add(match);
                }
            }
        }
    }

    /**
     * Ignores the deltas and speed and only records the particles, where Minecraft sends them to
     * players.
     */
    public void method_65096(class_2398.Type type, double x, double y, double z, int count,
                             double deltaX, double deltaY, double deltaZ, double speed) {
        particles.add(new Particle(type, new class_243(x, y, z), count));
    }

    /**
     * Ignores the excluded player, category and seed and only records the sound.
     */
    public void method_8465(class_1657 except, double x, double y, double z, class_6880<class_3414> sound,
                            class_3419 category, float volume, float pitch, long seed) {
        sounds.add(new Sound(sound.value().id(), new class_243(x, y, z), volume, pitch));
    }

    public record Particle(class_2398.Type type, class_243 pos, int count) {
    }

    public record Sound(class_2960 id, class_243 pos, float volume, float pitch) {
    }

    public static final class Seeds extends Random {
        public long method_43055() {
            return nextLong();
        }
    }
}
