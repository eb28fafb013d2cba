package com.evvalix.shulkerpackermod;

import static com.evvalix.shulkerpackermod.ShulkerPackerMod.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;

class ShulkerPackerModTest {
    @Test
    void startRegistersBothBlocksAndPutsTheirItemsIntoTheRedstoneTab() {
        new ShulkerPackerMod().onInitialize();

        assertEquals(Map.of(id("shulker_packer"), SHULKER_PACKER_BLOCK, id("shulker_unpacker"), SHULKER_UNPACKER_BLOCK), class_7923.field_41175);
        assertEquals(Map.of(id("shulker_packer"), SHULKER_PACKER_ITEM, id("shulker_unpacker"), SHULKER_UNPACKER_ITEM), class_7923.field_41178);
        assertEquals(Map.of(id("shulker_packer"), SHULKER_PACKER_BLOCK_ENTITY, id("shulker_unpacker"), SHULKER_UNPACKER_BLOCK_ENTITY), class_7923.field_41181);
        List<class_1792> entries = new ArrayList<>();
        ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688, class_2960.method_60656("redstone_blocks"))).invoker().modifyEntries(entries::add);
        assertEquals(List.of(SHULKER_PACKER_ITEM, SHULKER_UNPACKER_ITEM), entries);
    }
}
