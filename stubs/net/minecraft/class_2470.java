// Stand-in for Minecraft's BlockRotation: clockwise quarter turns about the vertical axis.
package net.minecraft;

import java.util.List;

public enum class_2470 {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public class_2350 method_10503(class_2350 direction) {
        List<class_2350> clockwise = List.of(class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039);
        int index = clockwise.indexOf(direction);
        return index < 0 ? direction : clockwise.get((index + ordinal()) % 4);
    }
}
