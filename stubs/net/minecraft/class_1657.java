// Stand-in for Minecraft's PlayerEntity: abilities, an inventory of a given number of slots, and what it dropped.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 {
    private final class_1656 abilities = new class_1656();
    private final int slots;
    public final List<class_1799> inventory = new ArrayList<>();
    public final List<class_1799> dropped = new ArrayList<>();

    public class_1657(int slots) { this.slots = slots; }

    public class_1656 method_31549() { return abilities; }
    public boolean method_7270(class_1799 stack) { return inventory.size() < slots && inventory.add(stack); }
    public void method_7328(class_1799 stack, boolean retainOwnership) { dropped.add(stack); }
}
