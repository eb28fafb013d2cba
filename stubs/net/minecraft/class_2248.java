// Stand-in for Minecraft's Block: its properties, canonical states and default state.
package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.function.Function;

public class class_2248 extends class_4970 {
    protected final class_2689 field_10647;
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>();
        method_9515(builder);
        field_10647 = new class_2689(this, builder.properties);
        defaultState = field_10647.method_11664();
    }

    @Override protected MapCodec<? extends class_2248> method_53969() { return method_54094(class_2248::new); }
    protected final void method_9590(class_2680 state) { defaultState = state; }
    public final class_2680 method_9564() { return defaultState; }
    public class_2680 method_9605(class_1750 ctx) { return defaultState; }
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {}
    /**
     * Any other item gives null here, while Minecraft gives air.
     */
    public static class_2248 method_9503(class_1792 item) { return item instanceof class_1747 blockItem ? blockItem.block : null; }
    public static <B extends class_2248> MapCodec<B> method_54094(Function<class_4970.class_2251, B> constructor) { return new MapCodec<>(); }
}
