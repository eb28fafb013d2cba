// Stand-in for Minecraft's ItemActionResult; field_47731 passes on to the empty-hand use, field_47732 skips it.
package net.minecraft;

public enum class_9062 {
    SUCCESS, CONSUME, field_47731, field_47732;

    public static class_9062 method_55644(boolean client) { return client ? SUCCESS : CONSUME; }
}
