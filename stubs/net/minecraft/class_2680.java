// Stand-in for Minecraft's BlockState: a block with property values; the same block and values give the same object.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2680 {
    private final class_2689 manager;
    private final Map<class_2769<?>, Object> values;

    class_2680(class_2689 manager, Map<class_2769<?>, Object> values) { this.manager = manager; this.values = values; }

    public <T> class_2680 method_11657(class_2769<T> property, T value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No such property on this block");
        Map<class_2769<?>, Object> changed = new HashMap<>(values);
        changed.put(property, value);
        return manager.state(changed);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_11654(class_2769<T> property) { return (T) values.get(property); }
    public class_2248 method_26204() { return manager.block; }
    public boolean method_27852(class_2248 block) { return manager.block == block; }

    // Host side: what Minecraft calls through a state. An item use that passes goes on to the empty-hand use.
    public Enum<?> use(class_1937 world, class_2338 pos, class_1657 player, class_1799 stack) {
        class_9062 result = manager.block.method_55765(stack, this, world, pos, player, class_1268.MAIN_HAND, null);
        return result == class_9062.field_47731 ? manager.block.method_55766(this, world, pos, player, null) : result;
    }
    public int comparatorOutput(class_1937 world, class_2338 pos) { return manager.block.method_9498(this) ? manager.block.method_9572(this, world, pos) : 0; }
    public class_2680 rotate(class_2470 rotation) { return manager.block.method_9598(this, rotation); }
    public class_2680 mirror(class_2415 mirror) { return manager.block.method_9569(this, mirror); }
}
