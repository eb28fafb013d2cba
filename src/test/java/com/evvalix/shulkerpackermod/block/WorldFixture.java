package com.evvalix.shulkerpackermod.block;

import com.evvalix.shulkerpackermod.block.entity.ShulkerPackerBlockEntity;
import java.util.Collections;
import java.util.List;
import net.minecraft.*;

/** A server world with one player facing north, and the items the host would have: shulker boxes, stone and ender pearls. */
abstract class WorldFixture {
    static final class_1792 BOX = item("shulker_box", new class_1747(new class_2480(class_4970.class_2251.method_9637()), new class_1792.class_1793().maxCount(1)));
    static final class_1792 STONE = item("stone", new class_1792(new class_1792.class_1793()));
    static final class_1792 PEARL = item("ender_pearl", new class_1792(new class_1792.class_1793().maxCount(16)));
    static final class_2338 POS = new class_2338(0, 64, 0);
    static final class_2350 NORTH = class_2350.field_11043, SOUTH = class_2350.field_11035, EAST = class_2350.field_11034, WEST = class_2350.field_11039;
    static final class_2350 UP = class_2350.field_11036, DOWN = class_2350.field_11033;
    final class_1937 world = new class_1937(false);
    final class_1657 player = new class_1657(36);
    final class_2614 hopperBelow = new class_2614();

    private static class_1792 item(String path, class_1792 item) { return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(path), item); }

    static class_1799 stack(class_1792 item, int count) { return new class_1799(item, count); }

    static class_1799 box(List<class_1799> contents) {
        class_1799 box = new class_1799(BOX, 1);
        box.method_57379(class_9334.field_49622, class_9288.method_57493(contents));
        return box;
    }

    static List<class_1799> slots(int count, class_1799 each) { return Collections.nCopies(count, each); }

    static class_2371<class_1799> contents(class_1799 box) {
        class_2371<class_1799> slots = class_2371.method_10213(27, class_1799.field_8037);
        box.method_57825(class_9334.field_49622, class_9288.field_49334).method_57492(slots);
        return slots;
    }

    /** Placed by the fixture's player, so that FACING is south and the back is north. */
    <T extends ShulkerPackerBlockEntity> T place(class_2338 pos, ShulkerPackerBlock block) {
        world.method_8652(pos, block.method_9605(new class_1750(NORTH)), 3);
        @SuppressWarnings("unchecked") T placed = (T) world.method_8321(pos);
        return placed;
    }

    Enum<?> use(class_1799 hand) { return world.getState(POS).use(world, POS, player, hand); }

    static class_1799 insert(class_1263 into, class_1799 stack, class_2350 side) { return class_2614.method_11260(null, into, stack, side); }

    void lever(class_2350 side, boolean on) { world.setRedstoneSource(POS.method_10093(side), on); }
}
