// Stand-in for Minecraft's MapColor: the constants the mod names.
package net.minecraft;

public enum class_3620 { field_16005 }
