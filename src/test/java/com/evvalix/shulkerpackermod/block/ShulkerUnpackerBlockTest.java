package com.evvalix.shulkerpackermod.block;

import static com.evvalix.shulkerpackermod.ShulkerPackerMod.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evvalix.shulkerpackermod.block.entity.ShulkerPackerBlockEntity;
import com.evvalix.shulkerpackermod.block.entity.ShulkerUnpackerBlockEntity;
import java.util.List;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class ShulkerUnpackerBlockTest extends WorldFixture {
    final ShulkerUnpackerBlockEntity unpacker = place(POS, SHULKER_UNPACKER_BLOCK);

    void pulse(class_2350 side) {
        lever(side, true);
        lever(side, false);
    }

    @Test
    void placingCreatesAnUnpackerWithItsOwnTickerAndThePackersHandUseAndRedstone() {
        class_2680 state = world.getState(POS);
        assertNotNull(SHULKER_UNPACKER_BLOCK.method_31645(world, state, SHULKER_UNPACKER_BLOCK_ENTITY));
        assertNull(SHULKER_UNPACKER_BLOCK.method_31645(world, state, SHULKER_PACKER_BLOCK_ENTITY));
        use(box(List.of()));
        assertTrue(unpacker.hasShulker());
        lever(NORTH, true);
        assertFalse(world.getState(POS).method_11654(ShulkerPackerBlock.ENABLED));
    }

    @Test
    void aBoxEntersOnlyFromTheFourSidesWhileEnabledAndItemsNever() {
        for (class_2350 side : List.of(UP, DOWN)) assertEquals(1, insert(unpacker, box(List.of()), side).method_7947());
        for (class_2350 side : List.of(NORTH, EAST, SOUTH, WEST)) {
            assertTrue(insert(unpacker, box(List.of(stack(STONE, 1))), side).method_7960());
            assertEquals(1, insert(unpacker, box(List.of()), side).method_7947());
            for (class_2350 any : class_2350.values()) assertEquals(1, insert(unpacker, stack(STONE, 1), any).method_7947());
            unpacker.removeHeldShulker();
        }
        lever(NORTH, true);
        assertEquals(1, insert(unpacker, box(List.of()), EAST).method_7947());
    }

    @Test
    void eachSignalInFrontLetsTheHopperBelowPullOneItemAndRequestsAreCappedAtWhatIsStored() {
        unpacker.setHeldShulker(box(List.of(stack(STONE, 5))));
        assertFalse(hopperBelow.pullFrom(unpacker));
        pulse(SOUTH);
        assertTrue(hopperBelow.pullFrom(unpacker));
        assertFalse(hopperBelow.pullFrom(unpacker));
        assertEquals(1, hopperBelow.method_5438(0).method_7947());

        unpacker.setHeldShulker(box(List.of(stack(STONE, 1))));
        pulse(SOUTH);
        pulse(SOUTH);
        unpacker.packItem(stack(STONE, 5));
        assertTrue(hopperBelow.pullFrom(unpacker));
        assertFalse(hopperBelow.pullFrom(unpacker));

        // A hopper with no room for the item leaves the request and the box as they are.
        unpacker.setHeldShulker(box(List.of(stack(STONE, 1))));
        for (int slot = 0; slot < 5; slot++) hopperBelow.method_5447(slot, stack(PEARL, 1));
        pulse(SOUTH);
        assertFalse(hopperBelow.pullFrom(unpacker));
        hopperBelow.method_5447(4, class_1799.field_8037);
        assertTrue(hopperBelow.pullFrom(unpacker));
        assertSame(STONE, hopperBelow.method_5438(4).method_7909());
    }

    @Test
    void withASignalAboveEachRequestLetsTheHopperTakeAWholeStackOnlyWhenItHasRoom() {
        unpacker.setHeldShulker(box(List.of(stack(STONE, 64), stack(PEARL, 16))));
        lever(UP, true);
        for (int i = 0; i < 3; i++) pulse(SOUTH);
        unpacker.packItem(stack(STONE, 64));
        for (int slot = 0; slot < 4; slot++) hopperBelow.method_5447(slot, box(List.of()));
        hopperBelow.method_5447(4, stack(STONE, 10));
        assertFalse(hopperBelow.pullFrom(unpacker));
        for (int expected : new int[] {64, 16}) {
            hopperBelow.method_5447(4, class_1799.field_8037);
            assertTrue(hopperBelow.pullFrom(unpacker));
            assertEquals(expected, hopperBelow.method_5438(4).method_7947());
        }
        hopperBelow.method_5447(4, class_1799.field_8037);
        assertFalse(hopperBelow.pullFrom(unpacker));
    }

    @Test
    void theEmptiedBoxGoesToASideContainerOnTheNextTickElseToTheHopperBelow() {
        unpacker.setHeldShulker(box(List.of(stack(STONE, 1))));
        pulse(SOUTH);
        assertTrue(hopperBelow.pullFrom(unpacker));
        ShulkerPackerBlockEntity west = place(POS.method_10093(WEST), SHULKER_PACKER_BLOCK);
        assertFalse(hopperBelow.pullFrom(unpacker));
        world.tick();
        assertTrue(west.hasShulker());
        assertFalse(unpacker.hasShulker());

        unpacker.setHeldShulker(box(List.of()));
        ShulkerPackerBlockEntity east = place(POS.method_10093(EAST), SHULKER_PACKER_BLOCK);
        pulse(SOUTH);
        assertTrue(east.hasShulker());

        ShulkerUnpackerBlockEntity alone = place(new class_2338(9, 64, 9), SHULKER_UNPACKER_BLOCK);
        alone.setHeldShulker(box(List.of()));
        assertTrue(hopperBelow.pullFrom(alone));
    }

    @Test
    void contentNeverLeavesThroughRemoveAndANewOrRemovedBoxClearsTheRequests() {
        unpacker.setHeldShulker(box(List.of(stack(STONE, 5))));
        pulse(SOUTH);
        assertTrue(unpacker.method_5441(1).method_7960());
        assertEquals(5, unpacker.method_5438(1).method_7947());
        unpacker.setHeldShulker(unpacker.removeHeldShulker());
        assertFalse(hopperBelow.pullFrom(unpacker));
        pulse(SOUTH);
        unpacker.setHeldShulker(box(List.of(stack(STONE, 5))));
        assertFalse(hopperBelow.pullFrom(unpacker));
    }

    @Test
    void loadedRequestsAreClampedToWhatIsStoredAndDroppedWithAnEmptyBox() {
        unpacker.setHeldShulker(box(List.of(stack(STONE, 2))));
        pulse(SOUTH);
        class_2487 nbt = unpacker.save();
        assertEquals(1, nbt.method_10550("ContentOutputRequests"));
        nbt.method_10569("ContentOutputRequests", 99);
        ShulkerUnpackerBlockEntity loaded = new ShulkerUnpackerBlockEntity(POS, world.getState(POS));
        loaded.load(nbt);
        loaded.packItem(stack(STONE, 5));
        assertTrue(hopperBelow.pullFrom(loaded));
        assertTrue(hopperBelow.pullFrom(loaded));
        assertFalse(hopperBelow.pullFrom(loaded));

        nbt.method_10566("HeldShulker", box(List.of()).method_57376(null, new class_2487()));
        loaded.load(nbt);
        loaded.packItem(stack(STONE, 5));
        assertFalse(hopperBelow.pullFrom(loaded));
    }
}
