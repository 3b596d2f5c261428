// Stand-in for Minecraft: DamageTypes, the damage type the coil deals.
package net.minecraft;

public final class class_8111 {
    public static final class_5321<class_1282> field_42336 =
            class_5321.method_29179(class_5321.ofRegistry("damage_type"), class_2960.method_60655("minecraft", "field_42336"));
}
