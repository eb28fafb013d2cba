// Stand-in for Minecraft's ItemScatterer: drops a stack into the world.
package net.minecraft;

public final class class_1264 {
    public static void method_5449(class_1937 world, double x, double y, double z, class_1799 stack) { world.drops.add(new class_1937.Drop(x, y, z, stack)); }
}
