/*
 * Implements a machine block that holds at most one shulker box in its block entity, packs items
 * used on it into that box, hands the box back through the stackless interaction and drops it when
 * the block is replaced. Redstone is read relative to FACING: a signal from the opposite side
 * clears ENABLED, and a rising edge on the facing side asks the block entity for an extraction.
 * TRIGGERED stores the last facing-side level so that the edge can be detected. The comparator
 * reading comes from the block entity, and ShulkerUnpackerBlock inherits all of this while
 * swapping in its own block entity and ticker.
 */
package com.evvalix.shulkerpackermod.block;

import com.evvalix.shulkerpackermod.ShulkerPackerMod;
import com.evvalix.shulkerpackermod.block.entity.ShulkerPackerBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9062;

public class ShulkerPackerBlock extends class_2237 {
    public static final MapCodec<ShulkerPackerBlock> CODEC = method_54094(ShulkerPackerBlock::new);

    /**
     * The constructor sets defaults for these three properties, so each of them must also be
     * listed in method_9515.
     */
    public static final class_2746 ENABLED = class_2741.field_12515;
    public static final class_2746 TRIGGERED = class_2741.field_12522;
    public static final class_2753 FACING = class_2741.field_12481;

    public ShulkerPackerBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(
                field_10647.method_11664()
                        .method_11657(ENABLED, true)
                        .method_11657(TRIGGERED, false)
                        .method_11657(FACING, class_2350.field_11043)
        );
    }

    @Override
    protected MapCodec<ShulkerPackerBlock> method_53969() {
        return CODEC;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ShulkerPackerBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // No ticker is returned while field_9236 is set, so serverTick runs only when that flag is
        // clear.
        if (world.field_9236) {
            return null;
        }

        // The ticker applies only to SHULKER_PACKER_BLOCK_ENTITY and ticks a
        // ShulkerPackerBlockEntity, which is why the unpacker overrides this method.
        return method_31618(
                type,
                ShulkerPackerMod.SHULKER_PACKER_BLOCK_ENTITY,
                (tickerWorld, pos, tickerState, blockEntity) -> ShulkerPackerBlockEntity.serverTick(
                        tickerWorld,
                        pos,
                        tickerState,
                        blockEntity
                )
        );
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // The block faces opposite the direction the placement context reports; for example, a
        // reported north gives FACING south.
        return method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    @Override
    protected class_9062 method_55765(
            class_1799 stack,
            class_2680 state,
            class_1937 world,
            class_2338 pos,
            class_1657 player,
            class_1268 hand,
            class_3965 hit
    ) {
        // Without a ShulkerPackerBlockEntity at pos, the interaction passes with field_47731.
        if (!(world.method_8321(pos) instanceof ShulkerPackerBlockEntity blockEntity)) {
            return class_9062.field_47731;
        }

        // A shulker box in hand is inserted rather than packed, and if a box is already held the
        // result is field_47732 with nothing changed.
        if (ShulkerPackerBlockEntity.isShulkerBox(stack)) {
            if (blockEntity.hasShulker()) {
                return class_9062.field_47732;
            }

            if (!world.field_9236) {
                // With field_7477 set, the hand stack is left as it is; otherwise one item is
                // taken from it.
                class_1799 shulker = player.method_31549().field_7477 ? stack.method_46651(1) : stack.method_7971(1);
                blockEntity.setHeldShulker(shulker);
                world.method_8396(null, pos, class_3417.field_14751, class_3419.field_15245, 0.7F, 1.0F);
            }

            return class_9062.method_55644(world.field_9236);
        }

        // The interaction is claimed with field_47732 only when a box is held and the hand is not
        // empty; otherwise it passes.
        if (!blockEntity.canPackItem(stack)) {
            return blockEntity.hasShulker() && !stack.method_7960() ? class_9062.field_47732 : class_9062.field_47731;
        }

        if (!world.field_9236) {
            // packItem returns what did not fit, so the packed amount is the difference; for
            // example, 64 in hand with a remainder of 10 gives 54 packed.
            int originalCount = stack.method_7947();
            class_1799 remainder = blockEntity.packItem(stack);
            int packedCount = originalCount - remainder.method_7947();

            // The hand is reduced and the sound played only if at least one item went in, and with
            // field_7477 set the hand stays full.
            if (packedCount > 0) {
                if (!player.method_31549().field_7477) {
                    stack.method_7934(packedCount);
                }

                world.method_8396(null, pos, class_3417.field_15197, class_3419.field_15245, 0.25F, 1.4F);
            }
        }

        return class_9062.method_55644(world.field_9236);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // With no block entity or no held box there is nothing to hand back, so the interaction
        // passes.
        if (!(world.method_8321(pos) instanceof ShulkerPackerBlockEntity blockEntity) || !blockEntity.hasShulker()) {
            return class_1269.field_5811;
        }

        if (!world.field_9236) {
            class_1799 heldShulker = blockEntity.removeHeldShulker();
            // If method_7270 reports failure, the box goes through method_7328 instead, so it
            // leaves the block either way.
            if (!player.method_7270(heldShulker)) {
                player.method_7328(heldShulker, false);
            }
            world.method_8396(null, pos, class_3417.field_14825, class_3419.field_15245, 0.7F, 1.0F);
        }

        return class_1269.method_29236(world.field_9236);
    }

    @Override
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        // Signals are re-read only when oldState belongs to a different block, not when this block
        // merely changes its own properties.
        if (!oldState.method_27852(state.method_26204())) {
            updateEnabledState(world, pos, state);
        }
    }

    @Override
    protected void method_9612(
            class_2680 state,
            class_1937 world,
            class_2338 pos,
            class_2248 sourceBlock,
            class_2338 sourcePos,
            boolean notify
    ) {
        // Every neighbour notification re-reads both relevant sides, which keeps ENABLED and
        // TRIGGERED current.
        updateEnabledState(world, pos, state);
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // The held box is dropped only when the block itself is replaced, not on a property
        // change, and neighbours are notified before the parent's removal runs.
        if (!state.method_27852(newState.method_26204())) {
            if (world.method_8321(pos) instanceof ShulkerPackerBlockEntity blockEntity) {
                class_1799 heldShulker = blockEntity.removeHeldShulkerNoUpdate();
                if (!heldShulker.method_7960()) {
                    // Adding 0.5 to each coordinate drops the box at the block's centre; for
                    // example, pos (10, 64, -3) gives (10.5, 64.5, -2.5).
                    class_1264.method_5449(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, heldShulker);
                }
                world.method_8455(pos, this);
            }
            super.method_9536(state, world, pos, newState, moved);
        }
    }

    @Override
    protected boolean method_9498(class_2680 state) {
        return true;
    }

    @Override
    protected int method_9572(class_2680 state, class_1937 world, class_2338 pos) {
        // The level is whatever getAnalogOutputSignal reports, and it is 0 if the expected block
        // entity is absent.
        if (world.method_8321(pos) instanceof ShulkerPackerBlockEntity blockEntity) {
            return blockEntity.getAnalogOutputSignal();
        }
        return 0;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(ENABLED, TRIGGERED, FACING);
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Rotating or mirroring only remaps FACING, so the extraction side and the disabling side
        // turn with the block.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_11657(FACING, mirror.method_10343(state.method_11654(FACING)));
    }

    // Power from behind disables the block; a rising edge on the facing side requests an extraction.
    private void updateEnabledState(class_1937 world, class_2338 pos, class_2680 state) {
        // For FACING north, power from the south side clears ENABLED and power from the north side
        // counts towards extraction.
        class_2350 extractionSide = state.method_11654(FACING);
        boolean shouldBeEnabled = !hasSignalOnSide(world, pos, extractionSide.method_10153());
        boolean extractionPowered = hasSignalOnSide(world, pos, extractionSide);
        boolean wasExtractionPowered = state.method_11654(TRIGGERED);

        // An extraction is requested only on a rising edge; a lever held on therefore triggers
        // once, and a new pulse is needed to trigger again.
        if (!world.field_9236 && extractionPowered && !wasExtractionPowered && world.method_8321(pos) instanceof ShulkerPackerBlockEntity blockEntity) {
            blockEntity.requestExtraction();
        }

        class_2680 updatedState = state.method_11657(ENABLED, shouldBeEnabled).method_11657(TRIGGERED, extractionPowered);
        // method_11657 hands back a shared state object, so reference inequality means a property
        // really changed, and the world is written only then.
        if (updatedState != state) {
            world.method_8652(pos, updatedState, 2);
        }
    }

    private static boolean hasSignalOnSide(class_1937 world, class_2338 pos, class_2350 side) {
        // Reads the neighbour in direction side, with side given as the direction the signal is
        // taken from.
        return world.method_49807(pos.method_10093(side), side);
    }
}
