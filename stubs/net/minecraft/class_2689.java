// Stand-in for Minecraft's StateManager: a block's properties and the canonical state for each set of values.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class class_2689 {
    final class_2248 block;
    private final Map<Map<class_2769<?>, Object>, class_2680> states = new HashMap<>();
    private final class_2680 defaultState;

    class_2689(class_2248 block, List<class_2769<?>> properties) {
        this.block = block;
        Map<class_2769<?>, Object> values = new HashMap<>();
        properties.forEach(property -> values.put(property, property.initial));
        defaultState = state(values);
    }

    /**
     * States are made here on first request, while Minecraft builds every combination of values up
     * front.
     */
    class_2680 state(Map<class_2769<?>, Object> values) { return states.computeIfAbsent(values, key -> new class_2680(this, key)); }
    public class_2680 method_11664() { return defaultState; }

    public static class class_2690<O, S> {
        final List<class_2769<?>> properties = new ArrayList<>();
        public class_2690<O, S> method_11667(class_2769<?>... added) { properties.addAll(List.of(added)); return this; }
    }
}
