// Stand-in for Minecraft's ItemActionResult; field_47731 passes on to the empty-hand use.
package net.minecraft;

public enum class_9062 {
    SUCCESS, CONSUME, field_47731;

    public static class_9062 method_55644(boolean client) { return client ? SUCCESS : CONSUME; }
}
