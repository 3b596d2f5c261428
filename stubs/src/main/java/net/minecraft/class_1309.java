// Stand-in for Minecraft: LivingEntity, with a position, a height and health.
package net.minecraft;

public class class_1309 {
    private final class_243 pos;
    private final float height;
    private float health;

    public class_1309(class_243 pos, float height, float health) {
        this.pos = pos;
        this.height = height;
        this.health = health;
    }

    /**
     * Unlike LivingEntity, damage here ignores the source, armour and the invulnerability ticks
     * that follow a hit.
     */
    public void method_64397(class_3218 world, class_1282 source, float amount) {
        health = Math.max(0, health - amount);
    }

    public class_243 method_19538() {
        return pos;
    }

    public float method_17682() {
        return height;
    }

    public boolean method_5805() {
        return health > 0;
    }

    public boolean method_7325() {
        return false;
    }

    public float getHealth() {
        return health;
    }
}
