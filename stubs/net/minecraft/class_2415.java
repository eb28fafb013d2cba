// Stand-in for Minecraft's BlockMirror: LEFT_RIGHT flips north and south, FRONT_BACK flips east and west.
package net.minecraft;

public enum class_2415 {
    NONE, LEFT_RIGHT, FRONT_BACK;

    public class_2350 method_10343(class_2350 direction) {
        boolean flips = this == LEFT_RIGHT ? direction.z != 0 : this == FRONT_BACK && direction.x != 0;
        return flips ? direction.method_10153() : direction;
    }
}
