// Stand-in for Minecraft's RegistryWrapper: the registry lookup handed to NBT calls (the stand-ins need none).
package net.minecraft;

public interface class_7225 {
    interface class_7874 {}
}
