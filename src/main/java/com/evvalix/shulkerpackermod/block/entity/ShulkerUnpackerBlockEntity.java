/*
 * Reverses the packer: a box enters through the side faces and its stacks leave only through the
 * field_11033 face, released by counted requests. Each requestExtraction adds one whole-stack
 * request when isStackModeEnabled is true, otherwise one single-item request, capped by what the
 * box holds. Successful removals use requests up; clearing happens whenever the held box changes,
 * and saving keeps them alongside the box. Once the box is empty, ticks push it into a side
 * container, and only when none is adjacent may it be pulled out through field_11033.
 */
package com.evvalix.shulkerpackermod.block.entity;

import com.evvalix.shulkerpackermod.ShulkerPackerMod;

import java.util.stream.IntStream;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2614;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

public class ShulkerUnpackerBlockEntity extends ShulkerPackerBlockEntity {
	private static final String CONTENT_OUTPUT_REQUESTS_TAG = "ContentOutputRequests";
	private static final String STACK_OUTPUT_REQUESTS_TAG = "StackOutputRequests";
	private static final int[] EMPTY_SLOTS = new int[0];
	/**
	 * Content slots 1 to 27 first, then slot 0, all exposed on the field_11033 face.
	 */
	private static final int[] OUTPUT_SLOTS = IntStream.concat(IntStream.of(CONTENT_SLOTS), IntStream.of(SHULKER_SLOT)).toArray();
	/**
	 * Single items still owed; stackOutputRequests counts whole stacks owed, and while any stack
	 * request is pending it is served first.
	 */
	private int itemOutputRequests;
	private int stackOutputRequests;

	public ShulkerUnpackerBlockEntity(class_2338 pos, class_2680 state) {
		super(ShulkerPackerMod.SHULKER_UNPACKER_BLOCK_ENTITY, pos, state);
	}

	public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, ShulkerUnpackerBlockEntity unpacker) {
		unpacker.tryMoveHeldShulkerToAdjacentContainer();
	}

	@Override
	public void setHeldShulker(class_1799 stack) {
		// Cleared before super so requests made for a previous box never apply to the new one.
		clearOutputRequests();
		super.setHeldShulker(stack);
	}

	@Override
	public class_1799 removeHeldShulkerNoUpdate() {
		clearOutputRequests();
		return super.removeHeldShulkerNoUpdate();
	}

	@Override
	public void requestExtraction() {
		// With an empty box the call only tries to push the box out. Caps keep requests at what is
		// stored: with 3 items and 3 pending item requests, another request stays at 3.
		if (!hasShulker()) {
			return;
		}

		if (isHeldShulkerEmpty()) {
			tryMoveHeldShulkerToAdjacentContainer();
			return;
		}

		if (isStackModeEnabled()) {
			stackOutputRequests = Math.min(stackOutputRequests + 1, getStoredStackCount());
		} else {
			itemOutputRequests = Math.min(itemOutputRequests + 1, getStoredItemCount());
		}
		method_5431();
	}

	@Override
	public boolean method_5437(int slot, class_1799 stack) {
		// Content slots reject every direct insert; only an empty holder takes a box.
		return slot == SHULKER_SLOT && !hasShulker() && isShulkerBox(stack);
	}

	/**
	 * A content slot can be pulled only while a request is pending and the target can absorb what
	 * it releases: one item, or the whole stack for a stack request.
	 */
	@Override
	public boolean method_49104(class_1263 target, int slot, class_1799 stack) {
		if (isContentSlot(slot)) {
			if (!hasShulker()) {
				return false;
			}
			if (stackOutputRequests > 0) {
				return canMoveFullStackToTarget(target, stack);
			}
			// Probes with a one-count copy, matching what method_5434 removes in item mode.
			return itemOutputRequests > 0 && canMoveFullStackToTarget(target, stack.method_46651(1));
		}
		return slot == SHULKER_SLOT && canExtractEmptyShulkerThroughBottom();
	}

	@Override
	public class_1799 method_5434(int slot, int amount) {
		if (amount <= 0) {
			return class_1799.field_8037;
		}

		if (isContentSlot(slot)) {
			if (hasShulker() && hasContentOutputRequest()) {
				int contentIndex = toContentIndex(slot);
				// A stack request takes the whole slot whatever amount is asked; an item request
				// takes at most one. E.g. a request for 1 from a slot of 32 with a stack request
				// pending removes all 32.
				int removeAmount = stackOutputRequests > 0 ? shulkerContents.get(contentIndex).method_7947() : Math.min(amount, 1);
				class_1799 removed = class_1262.method_5430(shulkerContents, contentIndex, removeAmount);
				if (!removed.method_7960()) {
					// Only a removal that yields items uses up a request, and it may empty the
					// box, so the output push is tried at once.
					consumeOutputRequest(removed);
					method_5431();
					tryMoveHeldShulkerToAdjacentContainer();
				}
				return removed;
			}
			return class_1799.field_8037;
		}

		return super.method_5434(slot, amount);
	}

	@Override
	public class_1799 method_5441(int slot) {
		if (isContentSlot(slot)) {
			// Content slots refuse this removal so stacks never leave without a request.
			return class_1799.field_8037;
		}

		return super.method_5441(slot);
	}

	@Override
	public void method_5448() {
		clearOutputRequests();
		super.method_5448();
	}

	@Override
	public int[] method_5494(class_2350 direction) {
		// The field_11036 face exposes nothing; the field_11033 face exposes content and box
		// slots; the others expose only slot 0.
		if (direction == class_2350.field_11033) {
			return OUTPUT_SLOTS;
		}
		if (direction == class_2350.field_11036) {
			return EMPTY_SLOTS;
		}

		return SHULKER_ITEM_SLOTS;
	}

	@Override
	public boolean method_5492(int slot, class_1799 stack, class_2350 direction) {
		// A box enters only through faces other than field_11036 and field_11033.
		return isEnabled() && direction != class_2350.field_11036 && direction != class_2350.field_11033 && slot == SHULKER_SLOT && method_5437(slot, stack);
	}

	@Override
	public boolean method_5493(int slot, class_1799 stack, class_2350 direction) {
		if (!isEnabled() || direction != class_2350.field_11033) {
			return false;
		}

		if (isContentSlot(slot)) {
			return hasShulker() && hasContentOutputRequest();
		}

		return slot == SHULKER_SLOT && canExtractEmptyShulkerThroughBottom();
	}

	@Override
	protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
		super.method_11014(tag, registries);
		// Loaded counts are re-capped against the loaded stacks and zeroed for an empty or missing
		// box, so saved counts cannot release more than the box holds.
		itemOutputRequests = hasShulker() && !isHeldShulkerEmpty() ? Math.min(tag.method_10550(CONTENT_OUTPUT_REQUESTS_TAG), getStoredItemCount()) : 0;
		stackOutputRequests = hasShulker() && !isHeldShulkerEmpty() ? Math.min(tag.method_10550(STACK_OUTPUT_REQUESTS_TAG), getStoredStackCount()) : 0;
	}

	@Override
	protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
		super.method_11007(tag, registries);
		// Zero counts and box-less states are not written.
		if (hasShulker() && itemOutputRequests > 0) {
			tag.method_10569(CONTENT_OUTPUT_REQUESTS_TAG, itemOutputRequests);
		}
		if (hasShulker() && stackOutputRequests > 0) {
			tag.method_10569(STACK_OUTPUT_REQUESTS_TAG, stackOutputRequests);
		}
	}

	private boolean hasContentOutputRequest() {
		return itemOutputRequests > 0 || stackOutputRequests > 0;
	}

	private void consumeOutputRequest(class_1799 removed) {
		if (stackOutputRequests > 0) {
			stackOutputRequests--;
		} else {
			// Item requests drop by the removed count, floored at zero.
			itemOutputRequests = Math.max(0, itemOutputRequests - removed.method_7947());
		}
	}

	private void clearOutputRequests() {
		itemOutputRequests = 0;
		stackOutputRequests = 0;
	}

	private boolean isStackModeEnabled() {
		// False while no world is set.
		return field_11863 != null && field_11863.method_49807(field_11867.method_10084(), class_2350.field_11036);
	}

	/**
	 * Checks capacity without changing the target: over slots that accept the stack, an empty slot
	 * adds min(max stack, slot limit) and a matching slot adds the gap below its limit. E.g. 20
	 * items: a matching slot at 50 of 64 gives 14, and an empty slot covers the other 6.
	 */
	private static boolean canMoveFullStackToTarget(class_1263 target, class_1799 stack) {
		if (target == null || stack.method_7960()) {
			return false;
		}

		int remaining = stack.method_7947();
		for (int slot = 0; slot < target.method_5439(); slot++) {
			if (!target.method_5437(slot, stack)) {
				continue;
			}

			class_1799 targetStack = target.method_5438(slot);
			if (targetStack.method_7960()) {
				remaining -= Math.min(stack.method_7914(), target.method_58350(stack));
			} else if (class_1799.method_31577(targetStack, stack)) {
				int maxStackSize = Math.min(targetStack.method_7914(), target.method_58350(targetStack));
				remaining -= Math.max(0, maxStackSize - targetStack.method_7947());
			}

			if (remaining <= 0) {
				return true;
			}
		}

		return false;
	}

	private boolean canExtractEmptyShulkerThroughBottom() {
		// Bottom extraction of an empty box is allowed only with no side container, so side output
		// takes precedence.
		return hasShulker() && isHeldShulkerEmpty() && !hasAdjacentSideOutputContainer();
	}

	private boolean hasAdjacentSideOutputContainer() {
		if (field_11863 == null) {
			return false;
		}

		for (class_2350 direction : SIDE_OUTPUT_DIRECTIONS) {
			if (class_2614.method_11250(field_11863, field_11867.method_10093(direction)) != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Total items across all 27 slots, the cap for item requests.
	 */
	private int getStoredItemCount() {
		int itemCount = 0;
		for (class_1799 stack : shulkerContents) {
			itemCount += stack.method_7947();
		}
		return itemCount;
	}

	/**
	 * Non-empty slots, the cap for stack requests.
	 */
	private int getStoredStackCount() {
		int stackCount = 0;
		for (class_1799 stack : shulkerContents) {
			if (!stack.method_7960()) {
				stackCount++;
			}
		}
		return stackCount;
	}

	@Override
	protected boolean shouldExtractHeldShulker() {
		// Unlike the packer, the box leaves as soon as it is empty, not when full.
		return isHeldShulkerEmpty();
	}
}
