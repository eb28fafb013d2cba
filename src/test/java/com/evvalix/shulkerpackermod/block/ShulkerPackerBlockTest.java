package com.evvalix.shulkerpackermod.block;

import static com.evvalix.shulkerpackermod.ShulkerPackerMod.*;
import static com.evvalix.shulkerpackermod.block.ShulkerPackerBlock.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evvalix.shulkerpackermod.block.entity.ShulkerPackerBlockEntity;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class ShulkerPackerBlockTest extends WorldFixture {
    final ShulkerPackerBlockEntity packer = place(POS, SHULKER_PACKER_BLOCK);

    @Test
    void placingFacesAwayFromThePlayerAndTicksOnlyOnTheServer() {
        class_2680 state = world.getState(POS);
        assertSame(SHULKER_PACKER_BLOCK.method_9564().method_11657(FACING, SOUTH), state);
        assertTrue(state.method_11654(ENABLED));
        assertFalse(state.method_11654(TRIGGERED));
        assertNotNull(packer);
        assertNotNull(SHULKER_PACKER_BLOCK.method_31645(world, state, SHULKER_PACKER_BLOCK_ENTITY));
        assertNull(SHULKER_PACKER_BLOCK.method_31645(new class_1937(true), state, SHULKER_PACKER_BLOCK_ENTITY));
    }

    @Test
    void aUsedShulkerBoxIsHeldOnceAndASecondIsRefused() {
        class_1799 first = box(List.of(stack(STONE, 5)));
        use(first);
        assertTrue(first.method_7960());
        assertEquals(5, packer.method_5438(1).method_7947());
        assertEquals(List.of(class_3417.field_14751), world.sounds);
        class_1799 second = box(List.of());
        use(second);
        assertEquals(1, second.method_7947());
        assertTrue(packer.hasShulker());
        assertTrue(player.inventory.isEmpty());

        player.method_31549().field_7477 = true;
        use(second);
        assertEquals(1, second.method_7947());
        assertTrue(packer.hasShulker());
    }

    @Test
    void usedItemsTopUpMatchingStacksBeforeEmptySlotsAndTheHandKeepsTheRest() {
        class_1799 hand = stack(PEARL, 16);
        assertEquals(class_1269.field_5811, use(hand));
        List<class_1799> contents = new ArrayList<>(List.of(class_1799.field_8037, stack(PEARL, 10)));
        contents.addAll(slots(25, stack(STONE, 64)));
        packer.setHeldShulker(box(contents));

        player.method_31549().field_7477 = true;
        use(hand);
        assertEquals(16, hand.method_7947());
        assertEquals(10, packer.method_5438(1).method_7947());
        assertEquals(16, packer.method_5438(2).method_7947());
        player.method_31549().field_7477 = false;
        use(hand);
        assertEquals(10, hand.method_7947());
        assertEquals(16, packer.method_5438(1).method_7947());
        assertEquals(List.of(class_3417.field_15197, class_3417.field_15197), world.sounds);
        use(hand);
        assertEquals(10, hand.method_7947());
        assertTrue(packer.hasShulker());

        packer.setHeldShulker(box(List.of()));
        assertEquals(1, insert(packer, box(List.of()), UP).method_7947());
        assertTrue(packer.method_5438(1).method_7960());
    }

    @Test
    void anEmptyHandTakesTheBoxWithItsContentsOrDropsItWhenThePlayerHasNoRoom() {
        packer.setHeldShulker(box(List.of(stack(STONE, 5))));
        packer.packItem(stack(STONE, 3));
        use(class_1799.field_8037);
        assertFalse(packer.hasShulker());
        assertEquals(8, contents(player.inventory.get(0)).get(0).method_7947());

        packer.setHeldShulker(box(List.of()));
        class_1657 fullPlayer = new class_1657(0);
        world.getState(POS).use(world, POS, fullPlayer, class_1799.field_8037);
        assertEquals(1, fullPlayer.dropped.size());
        assertEquals(class_1269.field_5811, use(class_1799.field_8037));
    }

    @Test
    void hoppersFeedItemsFromAboveAndABoxFromAnySideButTheBottomWhileEnabled() {
        assertEquals(1, insert(packer, box(List.of()), DOWN).method_7947());
        for (class_2350 side : List.of(NORTH, EAST, SOUTH, WEST)) {
            assertTrue(insert(packer, box(List.of()), side).method_7960());
            packer.removeHeldShulker();
        }
        packer.setHeldShulker(box(List.of()));
        assertTrue(insert(packer, stack(STONE, 10), UP).method_7960());
        assertEquals(10, packer.method_5438(1).method_7947());

        lever(NORTH, true);
        assertEquals(3, insert(packer, stack(STONE, 3), UP).method_7947());
        packer.removeHeldShulker();
        assertEquals(1, insert(packer, box(List.of()), EAST).method_7947());
    }

    @Test
    void aFullOrRequestedBoxGoesOnTheNextTickToTheFirstSideContainerThatTakesItElseToAHopperBelow() {
        ShulkerPackerBlockEntity north = place(POS.method_10093(NORTH), SHULKER_PACKER_BLOCK);
        ShulkerPackerBlockEntity east = place(POS.method_10093(EAST), SHULKER_PACKER_BLOCK);
        north.setHeldShulker(box(List.of()));
        packer.setHeldShulker(box(List.of(stack(STONE, 7))));
        world.tick();
        assertTrue(packer.hasShulker());
        assertFalse(hopperBelow.pullFrom(packer));

        packer.requestExtraction();
        assertTrue(packer.hasShulker());
        world.tick();
        assertFalse(packer.hasShulker());
        assertEquals(7, east.method_5438(1).method_7947());

        ShulkerPackerBlockEntity alone = place(new class_2338(9, 64, 9), SHULKER_PACKER_BLOCK);
        alone.setHeldShulker(box(slots(27, stack(PEARL, 16))));
        world.tick();
        assertTrue(hopperBelow.pullFrom(alone));
        assertEquals(27, contents(hopperBelow.method_5438(0)).stream().filter(s -> s.method_7947() == 16).count());
    }

    @Test
    void aSignalBehindDisablesAndARisingSignalInFrontAsksForTheBoxOnce() {
        lever(NORTH, true);
        assertFalse(world.getState(POS).method_11654(ENABLED));
        lever(NORTH, false);
        assertTrue(world.getState(POS).method_11654(ENABLED));

        packer.setHeldShulker(box(List.of()));
        lever(SOUTH, true);
        assertTrue(world.getState(POS).method_11654(TRIGGERED));
        assertTrue(hopperBelow.pullFrom(packer));
        packer.setHeldShulker(box(List.of()));
        lever(UP, true);
        assertFalse(hopperBelow.pullFrom(packer));
    }

    @Test
    void theComparatorCountsOccupiedSlots() {
        assertEquals(0, world.getState(POS).comparatorOutput(world, POS));
        packer.setHeldShulker(box(List.of()));
        assertEquals(0, world.getState(POS).comparatorOutput(world, POS));
        for (int[] slotsAndSignal : new int[][] {{1, 1}, {14, 8}, {27, 15}}) {
            packer.setHeldShulker(box(slots(slotsAndSignal[0], stack(STONE, 1))));
            assertEquals(slotsAndSignal[1], world.getState(POS).comparatorOutput(world, POS));
        }
    }

    @Test
    void replacingTheBlockDropsTheBoxAtItsCentreButAStateChangeDropsNothing() {
        packer.setHeldShulker(box(List.of(stack(STONE, 3))));
        world.method_8652(POS, world.getState(POS).method_11657(TRIGGERED, true), 3);
        assertTrue(world.drops.isEmpty());
        world.method_8652(POS, new class_2248(class_4970.class_2251.method_9637()).method_9564(), 3);
        assertEquals(1, world.drops.size());
        class_1937.Drop drop = world.drops.get(0);
        assertEquals(List.of(0.5, 64.5, 0.5), List.of(drop.x(), drop.y(), drop.z()));
        assertEquals(3, contents(drop.stack()).get(0).method_7947());
        assertNull(world.method_8321(POS));
    }

    @Test
    void savedNbtLoadsTheBoxItsContentsAndTheRequestButNoOtherItem() {
        packer.setHeldShulker(box(List.of(class_1799.field_8037, stack(STONE, 3))));
        packer.requestExtraction();
        class_2487 nbt = packer.save();
        ShulkerPackerBlockEntity loaded = new ShulkerPackerBlockEntity(POS, world.getState(POS));
        loaded.load(nbt);
        assertEquals(3, loaded.method_5438(2).method_7947());
        assertTrue(loaded.method_49104(null, 0, loaded.method_5438(0)));

        nbt.method_10566("HeldShulker", stack(STONE, 1).method_57376(null, new class_2487()));
        loaded.load(nbt);
        assertFalse(loaded.hasShulker());
    }

    @Test
    void rotatingAndMirroringChangeOnlyFacing() {
        class_2680 state = world.getState(POS).method_11657(ENABLED, false);
        assertSame(state.method_11657(FACING, WEST), state.rotate(class_2470.CLOCKWISE_90));
        assertSame(state.method_11657(FACING, NORTH), state.mirror(class_2415.LEFT_RIGHT));
    }

    @Test
    void insideATransactionComparatorsHearOnlyAfterTheOuterCommitAndNoBoxLeaves() {
        packer.setHeldShulker(box(List.of()));
        for (boolean[] commits : new boolean[][] {{true, true}, {false, true}, {true, false}}) {
            world.comparatorUpdates.clear();
            try (Transaction outer = Transaction.openOuter()) {
                try (Transaction inner = Transaction.openNested(outer)) {
                    insert(packer, stack(STONE, 1), UP);
                    if (commits[0]) inner.commit();
                }
                assertTrue(world.comparatorUpdates.isEmpty());
                if (commits[1]) outer.commit();
            }
            assertEquals(commits[0] && commits[1], !world.comparatorUpdates.isEmpty());
        }

        place(POS.method_10093(EAST), SHULKER_PACKER_BLOCK);
        packer.requestExtraction();
        try (Transaction transaction = Transaction.openOuter()) {
            world.tick();
            assertTrue(packer.hasShulker());
        }
        world.tick();
        assertFalse(packer.hasShulker());
    }
}
