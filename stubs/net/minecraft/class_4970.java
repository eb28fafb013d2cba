// Stand-in for Minecraft's AbstractBlock: block settings and the hooks that the world and a block state call.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public abstract class class_4970 {
    protected abstract MapCodec<? extends class_2248> method_53969();
    protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) { return class_9062.field_47731; }
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) { return class_1269.field_5811; }
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {}
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {}
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Unlike Minecraft, this stub does not check that the old state has a block entity; any
        // change of block removes it.
        if (!state.method_27852(newState.method_26204())) world.removeBlockEntity(pos);
    }
    protected boolean method_9498(class_2680 state) { return false; }
    protected int method_9572(class_2680 state, class_1937 world, class_2338 pos) { return 0; }
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) { return state; }
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) { return state; }

    public static class class_2251 {
        public static class_2251 method_9637() { return new class_2251(); }
        /**
         * These settings ignore their arguments, whereas Minecraft's store the map color, tool
         * need, strength and sounds.
         */
        public class_2251 method_31710(class_3620 color) { return this; }
        public class_2251 method_29292() { return this; }
        public class_2251 method_9629(float hardness, float resistance) { return this; }
        public class_2251 method_9626(class_2498 sounds) { return this; }
    }
}
