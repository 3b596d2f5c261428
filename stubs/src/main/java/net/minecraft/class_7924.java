// Stand-in for Minecraft: RegistryKeys, the keys of the registries.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_3414>> field_41225 = class_5321.ofRegistry("sound_event");
    public static final class_5321<class_2378<class_2248>> field_41254 = class_5321.ofRegistry("block");
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.ofRegistry("item");
}
