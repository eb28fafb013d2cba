// Stand-in for Minecraft's BlockRenderType: the constants the mod names.
package net.minecraft;

public enum class_2464 { field_11458 }
