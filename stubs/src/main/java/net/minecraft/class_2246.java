// Stand-in for Minecraft: Blocks, the vanilla blocks the mod and the host use.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 AIR = of("air", class_4970.class_2251.method_9637().replaceable());
    public static final class_2248 field_27171 = of("lightning_rod", class_4970.class_2251.method_9637());

    private static class_2248 of(String name, class_4970.class_2251 settings) {
        return new class_2248(settings.method_63500(class_5321.method_29179(class_7924.field_41254, class_2960.method_60655("minecraft", name))));
    }
}
