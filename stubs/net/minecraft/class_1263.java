// Stand-in for Minecraft's Inventory: numbered slots of stacks.
package net.minecraft;

public interface class_1263 {
    int method_5439();
    boolean method_5442();
    class_1799 method_5438(int slot);
    class_1799 method_5434(int slot, int amount);
    class_1799 method_5441(int slot);
    void method_5447(int slot, class_1799 stack);
    void method_5431();
    boolean method_5443(class_1657 player);
    void method_5448();
    default boolean method_5437(int slot, class_1799 stack) { return true; }
    default boolean method_49104(class_1263 target, int slot, class_1799 stack) { return true; }
    default int method_58350(class_1799 stack) { return Math.min(64, stack.method_7914()); }

    static boolean method_49105(class_2586 blockEntity, class_1657 player) {
        // The player is ignored here, while Minecraft also requires the player to be within reach.
        return blockEntity.field_11863 != null && blockEntity.field_11863.method_8321(blockEntity.field_11867) == blockEntity;
    }
}
