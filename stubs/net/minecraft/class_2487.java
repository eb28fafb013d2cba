// Stand-in for Minecraft's NbtCompound: named booleans (type 1), ints (3), strings (8) and compounds (10).
package net.minecraft;

import java.util.HashMap;

public class class_2487 extends HashMap<String, Object> {
    public boolean method_10573(String key, int type) {
        Object value = get(key);
        // Type 99 matches nothing here, while Minecraft treats it as any number type.
        return type == (value instanceof Boolean ? 1 : value instanceof Integer ? 3 : value instanceof String ? 8 : value instanceof class_2487 ? 10 : -1);
    }

    public class_2487 method_10562(String key) { return get(key) instanceof class_2487 compound ? compound : new class_2487(); }
    public boolean method_10577(String key) { return get(key) instanceof Boolean value && value; }
    public int method_10550(String key) { return get(key) instanceof Integer value ? value : 0; }
    public void method_10566(String key, class_2487 value) { put(key, value); }
    public void method_10556(String key, boolean value) { put(key, value); }
    public void method_10569(String key, int value) { put(key, value); }
}
