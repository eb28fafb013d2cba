/*
 * Keeps every interaction, redstone, drop and comparator behaviour of ShulkerPackerBlock, but
 * creates a ShulkerUnpackerBlockEntity and ticks it through that class's own serverTick.
 */
package com.evvalix.shulkerpackermod.block;

import com.evvalix.shulkerpackermod.ShulkerPackerMod;
import com.evvalix.shulkerpackermod.block.entity.ShulkerUnpackerBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

public class ShulkerUnpackerBlock extends ShulkerPackerBlock {
    /**
     * Typed with the parent's block class so that it fits the inherited method_53969 signature,
     * while the factory still builds ShulkerUnpackerBlock instances.
     */
    public static final MapCodec<ShulkerPackerBlock> CODEC = method_54094(ShulkerUnpackerBlock::new);

    public ShulkerUnpackerBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<ShulkerPackerBlock> method_53969() {
        return CODEC;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ShulkerUnpackerBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 world,
            class_2680 state,
            class_2591<T> type
    ) {
        // As in the parent, no ticker exists while field_9236 is set.
        if (world.field_9236) {
            return null;
        }

        // Must match SHULKER_UNPACKER_BLOCK_ENTITY. The inherited ticker is bound to the packer's
        // type and ticks a ShulkerPackerBlockEntity.
        return method_31618(
                type,
                ShulkerPackerMod.SHULKER_UNPACKER_BLOCK_ENTITY,
                (tickerWorld, pos, tickerState, blockEntity) -> ShulkerUnpackerBlockEntity.serverTick(
                        tickerWorld,
                        pos,
                        tickerState,
                        blockEntity
                )
        );
    }
}
