// Stand-in for Minecraft's ItemGroup: only the entries that the host fills it with.
package net.minecraft;

public class class_1761 {
    public interface class_7704 { void method_45421(class_1792 item); }
}
