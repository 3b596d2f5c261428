// Stand-in for Minecraft: ItemGroups, the key of the group the mod lists its item in.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_1761> field_40198 =
            class_5321.method_29179(class_5321.ofRegistry("item_group"), class_2960.method_60655("minecraft", "field_40198"));
}
