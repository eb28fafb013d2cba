// Stand-in for Minecraft's Properties: ENABLED, TRIGGERED and horizontal FACING.
package net.minecraft;

public final class class_2741 {
    public static final class_2746 field_12515 = new class_2746();
    public static final class_2746 field_12522 = new class_2746();
    public static final class_2753 field_12481 = new class_2753();
}
