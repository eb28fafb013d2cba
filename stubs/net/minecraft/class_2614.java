// Stand-in for Minecraft's HopperBlockEntity: a five-slot inventory, the world's inventory lookup and the hopper's transfers.
package net.minecraft;

import java.util.stream.IntStream;

public class class_2614 implements class_1263 {
    private final class_2371<class_1799> items = class_2371.method_10213(5, class_1799.field_8037);

    @Override public int method_5439() { return items.size(); }
    @Override public boolean method_5442() { return items.stream().allMatch(class_1799::method_7960); }
    @Override public class_1799 method_5438(int slot) { return items.get(slot); }
    @Override public class_1799 method_5434(int slot, int amount) { return class_1262.method_5430(items, slot, amount); }
    @Override public class_1799 method_5441(int slot) { return class_1262.method_5428(items, slot); }
    @Override public void method_5447(int slot, class_1799 stack) { items.set(slot, stack); }
    @Override public void method_5431() {}
    @Override public boolean method_5443(class_1657 player) { return true; }
    @Override public void method_5448() { items.replaceAll(stack -> class_1799.field_8037); }

    /**
     * Only block entities are looked up here, while Minecraft also finds container blocks and
     * entities with inventories at that position.
     */
    public static class_1263 method_11250(class_1937 world, class_2338 pos) {
        return world.method_8321(pos) instanceof class_1263 inventory ? inventory : null;
    }

    // Fills the slots that side reaches, first fit, up to each slot's limit; returns what is left.
    public static class_1799 method_11260(class_1263 from, class_1263 to, class_1799 stack, class_2350 side) {
        class_1278 sided = to instanceof class_1278 s && side != null ? s : null;
        for (int slot : slotsReached(to, sided, side)) {
            if (stack.method_7960()) break;
            if (!to.method_5437(slot, stack) || sided != null && !sided.method_5492(slot, stack, side)) continue;
            class_1799 held = to.method_5438(slot);
            if (held.method_7960()) {
                // Filling an empty slot here does not mark the target dirty. Minecraft marks it
                // dirty after any transfer and sets a cooldown when the target is a hopper that
                // was empty.
                to.method_5447(slot, stack.method_7971(to.method_58350(stack)));
            } else if (class_1799.method_31577(held, stack)) {
                int moved = Math.min(stack.method_7947(), to.method_58350(held) - held.method_7947());
                if (moved > 0) {
                    held.method_7933(moved);
                    stack.method_7934(moved);
                    to.method_5431();
                }
            }
        }
        return stack;
    }

    private static int[] slotsReached(class_1263 inventory, class_1278 sided, class_2350 side) {
        return sided != null ? sided.method_5494(side) : IntStream.range(0, inventory.method_5439()).toArray();
    }

    // Host side: this hopper, placed under `above`, pulls one item (what one removal hands out) through its bottom.
    public boolean pullFrom(class_1263 above) {
        class_1278 sided = above instanceof class_1278 s ? s : null;
        for (int slot : slotsReached(above, sided, class_2350.field_11033)) {
            class_1799 stack = above.method_5438(slot);
            if (stack.method_7960() || !above.method_49104(this, slot, stack) || sided != null && !sided.method_5493(slot, stack, class_2350.field_11033)) continue;
            class_1799 before = stack.method_7972();
            if (method_11260(above, this, above.method_5434(slot, 1), null).method_7960()) return true;
            above.method_5447(slot, before);
        }
        return false;
    }
}
