/*
 * Builds the packer and unpacker blocks, their block items and their block-entity types as static
 * constants, then registers each one under the mod's namespace when the loader calls onInitialize.
 * Because the constants are created during static initialisation, they all exist before any
 * registration call uses them. Registration also adds both items to the redstone_blocks item group
 * through a Fabric event, then logs a load message.
 */
package com.evvalix.shulkerpackermod;

import com.evvalix.shulkerpackermod.block.ShulkerPackerBlock;
import com.evvalix.shulkerpackermod.block.ShulkerUnpackerBlock;
import com.evvalix.shulkerpackermod.block.entity.ShulkerPackerBlockEntity;
import com.evvalix.shulkerpackermod.block.entity.ShulkerUnpackerBlockEntity;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShulkerPackerMod implements ModInitializer {
    public static final String MOD_ID = "shulkerpackermod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Both blocks are built from the same settings chain, so a change to strength or sound here
     * must be repeated for SHULKER_UNPACKER_BLOCK to keep the two alike.
     */
    public static final ShulkerPackerBlock SHULKER_PACKER_BLOCK = new ShulkerPackerBlock(
            class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16005)
                    .method_29292()
                    .method_9629(3.5F, 6.0F)
                    .method_9626(class_2498.field_11533)
    );

    public static final class_1747 SHULKER_PACKER_ITEM = new class_1747(SHULKER_PACKER_BLOCK, new class_1792.class_1793());

    /**
     * The factory and block passed here decide which block entity a placed packer gets, and the
     * ticker in ShulkerPackerBlock matches against this exact instance.
     */
    public static final class_2591<ShulkerPackerBlockEntity> SHULKER_PACKER_BLOCK_ENTITY =
            class_2591.class_2592.method_20528(ShulkerPackerBlockEntity::new, SHULKER_PACKER_BLOCK).method_11034(null);

    public static final ShulkerUnpackerBlock SHULKER_UNPACKER_BLOCK = new ShulkerUnpackerBlock(
            class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16005)
                    .method_29292()
                    .method_9629(3.5F, 6.0F)
                    .method_9626(class_2498.field_11533)
    );

    public static final class_1747 SHULKER_UNPACKER_ITEM = new class_1747(SHULKER_UNPACKER_BLOCK, new class_1792.class_1793());

    public static final class_2591<ShulkerUnpackerBlockEntity> SHULKER_UNPACKER_BLOCK_ENTITY =
            class_2591.class_2592.method_20528(ShulkerUnpackerBlockEntity::new, SHULKER_UNPACKER_BLOCK).method_11034(null);

    /**
     * Unlike id(), this key is built from the path alone without MOD_ID, so it names a group
     * outside this mod's namespace.
     */
    private static final class_5321<class_1761> REDSTONE_BLOCKS = class_5321.method_29179(
            class_7924.field_44688,
            class_2960.method_60656("redstone_blocks")
    );

    /**
     * Joins MOD_ID with path; for example, id("shulker_packer") gives namespace shulkerpackermod
     * with path shulker_packer, and every registration below goes through it.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // The block, the item and the block-entity type for each machine share one id, so the
        // three packer entries all use shulker_packer.
        class_2378.method_10230(class_7923.field_41175, id("shulker_packer"), SHULKER_PACKER_BLOCK);
        class_2378.method_10230(class_7923.field_41178, id("shulker_packer"), SHULKER_PACKER_ITEM);
        class_2378.method_10230(class_7923.field_41181, id("shulker_packer"), SHULKER_PACKER_BLOCK_ENTITY);
        class_2378.method_10230(class_7923.field_41175, id("shulker_unpacker"), SHULKER_UNPACKER_BLOCK);
        class_2378.method_10230(class_7923.field_41178, id("shulker_unpacker"), SHULKER_UNPACKER_ITEM);
        class_2378.method_10230(class_7923.field_41181, id("shulker_unpacker"), SHULKER_UNPACKER_BLOCK_ENTITY);

        // The listener runs whenever that group's entries are built, and it appends the packer and
        // then the unpacker.
        ItemGroupEvents.modifyEntriesEvent(REDSTONE_BLOCKS).register(entries -> {
            entries.method_45421(SHULKER_PACKER_ITEM);
            entries.method_45421(SHULKER_UNPACKER_ITEM);
        });

        LOGGER.info("Loaded {}", MOD_ID);
    }
}
