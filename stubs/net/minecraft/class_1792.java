// Stand-in for Minecraft's Item: an item and its max stack count.
package net.minecraft;

public class class_1792 {
    final int maxCount;
    public class_1792(class_1793 settings) { maxCount = settings.maxCount; }

    public static class class_1793 {
        int maxCount = 64;
        public class_1793 maxCount(int count) { maxCount = count; return this; }
    }
}
