// Stand-in for Minecraft's SoundEvents: the constants the mod names.
package net.minecraft;

public enum class_3417 { field_14751, field_14825, field_15197 }
