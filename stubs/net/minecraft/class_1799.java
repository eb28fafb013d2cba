// Stand-in for Minecraft's ItemStack: an item, a count and components (here only the container), saved as NBT.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count;
    private final Map<class_9334<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item, int count) { this.item = item; this.count = count; }

    public boolean method_7960() { return item == null || count <= 0; }
    public int method_7947() { return method_7960() ? 0 : count; }
    /**
     * An empty stack gives null here, while Minecraft gives the air item.
     */
    public class_1792 method_7909() { return method_7960() ? null : item; }
    public int method_7914() { return item.maxCount; }
    public class_1799 method_7972() { return method_46651(count); }
    public void method_7934(int amount) { count -= amount; }
    public void method_7933(int amount) { count += amount; }
    public void method_58408(int max) { count = Math.min(count, max); }

    public class_1799 method_46651(int newCount) {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    public class_1799 method_7971(int amount) {
        class_1799 split = method_46651(Math.min(amount, method_7947()));
        method_7934(split.method_7947());
        return split;
    }

    public static boolean method_31577(class_1799 a, class_1799 b) { return a.method_7909() == b.method_7909() && a.components.equals(b.components); }

    @SuppressWarnings("unchecked")
    public <T> T method_57825(class_9334<? extends T> type, T fallback) { return (T) components.getOrDefault(type, fallback); }
    public <T> void method_57379(class_9334<? super T> type, T value) { components.put(type, value); }
    public void method_57381(class_9334<?> type) { components.remove(type); }

    /**
     * The container is saved here under its own "container" key, with one compound per slot index.
     * Minecraft writes it inside a components compound as a list of slot and item entries and
     * leaves out empty slots.
     */
    public class_2487 method_57376(class_7225.class_7874 registries, class_2487 nbt) {
        nbt.put("id", class_7923.field_41178.idOf(item).toString());
        nbt.method_10569("count", count);
        class_9288 contents = method_57825(class_9334.field_49622, null);
        if (contents != null) {
            class_2487 slots = new class_2487();
            for (int i = 0; i < contents.stacks.size(); i++) {
                class_1799 stack = contents.stacks.get(i);
                slots.method_10566(String.valueOf(i), stack.method_7960() ? new class_2487() : stack.method_57376(registries, new class_2487()));
            }
            nbt.method_10566("container", slots);
        }
        return nbt;
    }

    public static class_1799 method_57359(class_7225.class_7874 registries, class_2487 nbt) {
        class_1792 item = nbt.get("id") instanceof String id ? class_7923.field_41178.get(class_2960.of(id)) : null;
        if (item == null) return field_8037;
        class_1799 stack = new class_1799(item, nbt.method_10550("count"));
        class_2487 slots = nbt.method_10562("container");
        List<class_1799> contents = new ArrayList<>();
        for (int i = 0; slots.containsKey(String.valueOf(i)); i++) contents.add(method_57359(registries, slots.method_10562(String.valueOf(i))));
        if (nbt.containsKey("container")) stack.method_57379(class_9334.field_49622, class_9288.method_57493(contents));
        return stack;
    }
}
