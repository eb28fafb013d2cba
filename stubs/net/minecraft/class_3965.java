// Stand-in for Minecraft's BlockHitResult: the mod only hands it on.
package net.minecraft;

public class class_3965 {}
