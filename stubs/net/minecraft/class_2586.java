// Stand-in for Minecraft's BlockEntity: a block's data at a position in a world.
package net.minecraft;

public abstract class class_2586 {
    final class_2591<?> type;
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    class_2680 state;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) { this.type = type; this.field_11867 = pos; this.state = state; }

    public class_2680 method_11010() { return state; }
    public void method_5431() { if (field_11863 != null) field_11863.method_8455(field_11867, state.method_26204()); }
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {}
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {}

    // Host side: a chunk save and load.
    public class_2487 save() { class_2487 nbt = new class_2487(); method_11007(nbt, null); return nbt; }
    public void load(class_2487 nbt) { method_11014(nbt, null); }
}
