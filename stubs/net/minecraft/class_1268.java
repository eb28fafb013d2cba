// Stand-in for Minecraft's Hand: the constants the mod names.
package net.minecraft;

public enum class_1268 { MAIN_HAND }
