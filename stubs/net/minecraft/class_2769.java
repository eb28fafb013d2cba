// Stand-in for Minecraft's Property: a block-state property with the value a block's first state takes.
package net.minecraft;

public class class_2769<T> {
    final T initial;
    class_2769(T initial) { this.initial = initial; }
}
