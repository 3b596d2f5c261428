// Stand-in for Minecraft: ParticleTypes, named here by their fields.
package net.minecraft;

public final class class_2398 {
    public static final Type field_29644 = new Type("field_29644");
    public static final Type field_17909 = new Type("field_17909");
    public static final Type field_22246 = new Type("field_22246");
    public static final Type field_11207 = new Type("field_11207");
    public static final Type field_11240 = new Type("field_11240");

    /**
     * Only a name, unlike Minecraft's particle types.
     */
    public record Type(String name) {
    }
}
