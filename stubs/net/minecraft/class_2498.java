// Stand-in for Minecraft's BlockSoundGroup: the constants the mod names.
package net.minecraft;

public enum class_2498 { field_11533 }
