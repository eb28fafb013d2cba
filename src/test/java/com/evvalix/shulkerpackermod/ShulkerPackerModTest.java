package com.evvalix.shulkerpackermod;

import static com.evvalix.shulkerpackermod.ShulkerPackerMod.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import host.Host;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;

class ShulkerPackerModTest {
    @Test
    void hostStartRegistersBothBlocksAndPutsTheirItemsIntoTheRedstoneTab() throws Exception {
        Host.start();

        assertSame(SHULKER_PACKER_BLOCK, class_7923.field_41175.get(id("shulker_packer")));
        assertSame(SHULKER_PACKER_ITEM, class_7923.field_41178.get(id("shulker_packer")));
        assertSame(SHULKER_PACKER_BLOCK_ENTITY, class_7923.field_41181.get(id("shulker_packer")));
        assertSame(SHULKER_UNPACKER_BLOCK, class_7923.field_41175.get(id("shulker_unpacker")));
        assertSame(SHULKER_UNPACKER_ITEM, class_7923.field_41178.get(id("shulker_unpacker")));
        assertSame(SHULKER_UNPACKER_BLOCK_ENTITY, class_7923.field_41181.get(id("shulker_unpacker")));
        List<class_1792> entries = new ArrayList<>();
        ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688, class_2960.method_60656("redstone_blocks"))).invoker().modifyEntries(entries::add);
        assertEquals(List.of(SHULKER_PACKER_ITEM, SHULKER_UNPACKER_ITEM), entries);
    }
}
