/*
 * Holds at most one shulker box and exposes it as a 28-slot sided container: slot 0 is the box
 * itself and slots 1 to 27 map onto the box's stored stacks. While a box is held, its stacks live
 * in shulkerContents and are copied back into the box item by saveContentsToHeldShulker, which
 * method_5431, saving and the output push each run first. Items enter through packItem or
 * content-slot writes. The box becomes ready to leave once every slot is at its max count or
 * extraction was requested, and each server tick then tries to push it into a container toward one
 * of SIDE_OUTPUT_DIRECTIONS. Change notification is deferred until enclosing Fabric transactions
 * commit, and sided access is gated on the ENABLED block-state property.
 */
package com.evvalix.shulkerpackermod.block.entity;

import com.evvalix.shulkerpackermod.ShulkerPackerMod;
import com.evvalix.shulkerpackermod.block.ShulkerPackerBlock;

import java.util.stream.IntStream;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1278;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2480;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2614;
import net.minecraft.class_2680;
import net.minecraft.class_7225;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

public class ShulkerPackerBlockEntity extends class_2586 implements class_1278 {
	private static final String HELD_SHULKER_TAG = "HeldShulker";
	private static final String EXTRACTION_REQUESTED_TAG = "ExtractionRequested";
	protected static final int SHULKER_SLOT = 0;
	protected static final int FIRST_CONTENT_SLOT = 1;
	protected static final int SHULKER_CONTENT_SIZE = 27;
	/**
	 * 1 + 27 = 28 slots; isContentSlot accepts 1 to 27, and toContentIndex maps slot 1 to index 0
	 * and slot 27 to index 26.
	 */
	protected static final int CONTAINER_SIZE = FIRST_CONTENT_SLOT + SHULKER_CONTENT_SIZE;
	protected static final int[] SHULKER_ITEM_SLOTS = {SHULKER_SLOT};
	/**
	 * Slots 1 through 27, the only slots exposed on the field_11036 face.
	 */
	protected static final int[] CONTENT_SLOTS = IntStream.range(FIRST_CONTENT_SLOT, CONTAINER_SIZE).toArray();
	protected static final class_2350[] SIDE_OUTPUT_DIRECTIONS = {class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039};
	/**
	 * Set only from stack.method_46651(1) in setHeldShulker or from loaded data, and a loaded
	 * non-shulker item is discarded, so it is either a shulker box or the empty constant.
	 */
	private class_1799 heldShulker = class_1799.field_8037;
	/**
	 * Lets the box leave before it is full; reset whenever the held box is replaced or removed.
	 */
	private boolean extractionRequested;
	/**
	 * Working copy of the held box's 27 stacks, filled by loadContentsFromHeldShulker and cleared
	 * whenever no box is held.
	 */
	protected final class_2371<class_1799> shulkerContents = class_2371.method_10213(SHULKER_CONTENT_SIZE, class_1799.field_8037);

	public ShulkerPackerBlockEntity(class_2338 pos, class_2680 state) {
		this(ShulkerPackerMod.SHULKER_PACKER_BLOCK_ENTITY, pos, state);
	}

	protected ShulkerPackerBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
		super(type, pos, state);
	}

	public static boolean isShulkerBox(class_1799 stack) {
		return !stack.method_7960() && class_2248.method_9503(stack.method_7909()) instanceof class_2480;
	}

	/**
	 * Ticks only try to push out a ready box; filling happens through the container methods.
	 */
	public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, ShulkerPackerBlockEntity packer) {
		packer.tryMoveHeldShulkerToAdjacentContainer();
	}

	public boolean hasShulker() {
		return !heldShulker.method_7960();
	}

	/**
	 * An empty stack clears the holder, and a non-shulker stack changes nothing but still runs
	 * method_5431. A new box replaces any held one without saving or returning it, loads its
	 * stored stacks, and is pushed out at once if it is already ready.
	 */
	public void setHeldShulker(class_1799 stack) {
		if (stack.method_7960()) {
			heldShulker = class_1799.field_8037;
			extractionRequested = false;
			clearShulkerContents();
		} else if (isShulkerBox(stack)) {
			heldShulker = stack.method_46651(1);
			extractionRequested = false;
			loadContentsFromHeldShulker();
			tryMoveHeldShulkerToAdjacentContainer();
		}
		method_5431();
	}

	public class_1799 removeHeldShulker() {
		class_1799 removed = removeHeldShulkerNoUpdate();
		method_5431();
		return removed;
	}

	/**
	 * Writes shulkerContents into the box before detaching it so the returned box carries the
	 * current items; no method_5431 here, which is why method_5441 uses this variant.
	 */
	public class_1799 removeHeldShulkerNoUpdate() {
		if (heldShulker.method_7960()) {
			return class_1799.field_8037;
		}

		saveContentsToHeldShulker();
		class_1799 removed = heldShulker;
		heldShulker = class_1799.field_8037;
		extractionRequested = false;
		clearShulkerContents();
		return removed;
	}

	public void requestExtraction() {
		if (hasShulker() && !extractionRequested) {
			extractionRequested = true;
			method_5431();
		}
	}

	/**
	 * Rejects nested shulker boxes and any stack that finds neither an empty slot nor a matching
	 * non-full stack.
	 */
	public boolean canPackItem(class_1799 stack) {
		return hasShulker() && !isShulkerBox(stack) && canFitInHeldShulker(stack);
	}

	/**
	 * Works on a separate remaining stack and returns whatever did not fit, or the empty constant
	 * if everything fit.
	 */
	public class_1799 packItem(class_1799 stack) {
		if (!canPackItem(stack)) {
			return stack;
		}

		class_1799 remaining = stack.method_7972();
		int originalCount = remaining.method_7947();

		// First pass tops up matching stacks in slot order before opening new slots; e.g. 40 items
		// with a stored 50 of max 64 put 14 here and 26 in the first empty slot.
		for (int i = 0; i < shulkerContents.size() && !remaining.method_7960(); i++) {
			class_1799 stored = shulkerContents.get(i);
			if (canMergeItems(stored, remaining)) {
				moveIntoStoredStack(stored, remaining);
			}
		}

		for (int i = 0; i < shulkerContents.size() && !remaining.method_7960(); i++) {
			if (shulkerContents.get(i).method_7960()) {
				// Each empty slot takes at most method_58350(remaining), so one incoming stack can
				// spread over several empty slots.
				int movedCount = Math.min(remaining.method_7947(), method_58350(remaining));
				shulkerContents.set(i, remaining.method_46651(movedCount));
				remaining.method_7934(movedCount);
			}
		}

		// Notifies and tries to output only when at least one item moved.
		if (remaining.method_7947() != originalCount) {
			method_5431();
			tryMoveHeldShulkerToAdjacentContainer();
		}

		return remaining.method_7960() ? class_1799.field_8037 : remaining;
	}

	public int getAnalogOutputSignal() {
		if (!hasShulker()) {
			return 0;
		}

		int occupiedStacks = 0;
		for (class_1799 stack : shulkerContents) {
			if (!stack.method_7960()) {
				occupiedStacks++;
			}
		}

		// Scales occupied slots, not item counts, to 0 to 15 and rounds up so one item gives at
		// least 1: 1 slot gives ceil(0.56) = 1, 14 slots give ceil(7.78) = 8, 27 slots give 15.
		return occupiedStacks == 0 ? 0 : (int) Math.ceil(occupiedStacks * 15.0D / SHULKER_CONTENT_SIZE);
	}

	@Override
	public int method_5439() {
		return CONTAINER_SIZE;
	}

	@Override
	public boolean method_5442() {
		// Empty only when no box is held and shulkerContents has no items.
		if (!heldShulker.method_7960()) {
			return false;
		}

		for (class_1799 stack : shulkerContents) {
			if (!stack.method_7960()) {
				return false;
			}
		}

		return true;
	}

	@Override
	public class_1799 method_5438(int slot) {
		if (slot == SHULKER_SLOT) {
			return heldShulker;
		}

		// Content slots read as empty while no box is held, as do out-of-range slots.
		if (isContentSlot(slot) && hasShulker()) {
			return shulkerContents.get(toContentIndex(slot));
		}

		return class_1799.field_8037;
	}

	@Override
	public class_1799 method_5434(int slot, int amount) {
		if (amount <= 0) {
			return class_1799.field_8037;
		}

		// Slot 0 always hands over the whole box, whatever the amount.
		if (slot == SHULKER_SLOT) {
			return removeHeldShulker();
		}

		if (isContentSlot(slot) && hasShulker()) {
			class_1799 removed = class_1262.method_5430(shulkerContents, toContentIndex(slot), amount);
			if (!removed.method_7960()) {
				method_5431();
			}
			return removed;
		}

		return class_1799.field_8037;
	}

	@Override
	public class_1799 method_5441(int slot) {
		// Content-slot removal here does not run method_5431.
		if (slot == SHULKER_SLOT) {
			return removeHeldShulkerNoUpdate();
		}

		if (isContentSlot(slot) && hasShulker()) {
			return class_1262.method_5428(shulkerContents, toContentIndex(slot));
		}

		return class_1799.field_8037;
	}

	@Override
	public void method_5447(int slot, class_1799 stack) {
		if (slot == SHULKER_SLOT) {
			setHeldShulker(stack);
			return;
		}

		// Empty stacks clear a slot; other stacks must pass method_5437, so shulker boxes and
		// writes made with no box held are dropped silently.
		if (isContentSlot(slot) && hasShulker() && (stack.method_7960() || method_5437(slot, stack))) {
			shulkerContents.set(toContentIndex(slot), stack);
			// Trims the just-stored stack in place to the slot limit.
			stack.method_58408(method_58350(stack));
			method_5431();
			tryMoveHeldShulkerToAdjacentContainer();
		}
	}

	@Override
	public boolean method_5443(class_1657 player) {
		return class_1263.method_49105(this, player);
	}

	@Override
	public boolean method_5437(int slot, class_1799 stack) {
		// A box enters only an empty holder, so insertion never replaces a held box.
		if (slot == SHULKER_SLOT) {
			return !hasShulker() && isShulkerBox(stack);
		}

		return isContentSlot(slot) && hasShulker() && !isShulkerBox(stack);
	}

	@Override
	public boolean method_49104(class_1263 target, int slot, class_1799 stack) {
		// Only slot 0 can be taken, and only once the box is full or extraction was requested.
		return slot == SHULKER_SLOT && isHeldShulkerReadyForOutput();
	}

	@Override
	public void method_5448() {
		heldShulker = class_1799.field_8037;
		extractionRequested = false;
		clearShulkerContents();
		method_5431();
	}

	@Override
	public int[] method_5494(class_2350 direction) {
		// The field_11036 face sees the content slots for filling; every other face sees only slot
		// 0.
		if (direction == class_2350.field_11036) {
			return CONTENT_SLOTS;
		}

		return SHULKER_ITEM_SLOTS;
	}

	@Override
	public boolean method_5492(int slot, class_1799 stack, class_2350 direction) {
		if (!isEnabled()) {
			return false;
		}
		if (direction == class_2350.field_11036) {
			return isContentSlot(slot) && method_5437(slot, stack);
		}
		// The field_11033 face accepts nothing; the remaining faces accept only a box into an
		// empty holder.
		return direction != class_2350.field_11033 && slot == SHULKER_SLOT && method_5437(slot, stack);
	}

	@Override
	public boolean method_5493(int slot, class_1799 stack, class_2350 direction) {
		// Sided extraction is limited to a ready box through the field_11033 face.
		return isEnabled() && direction == class_2350.field_11033 && slot == SHULKER_SLOT && isHeldShulkerReadyForOutput();
	}

	@Override
	public void method_5431() {
		// Saves first so the box item matches shulkerContents even when notification is deferred.
		// In an open transaction, notification waits until both the current and the outermost
		// transaction commit, so a simulated or aborted insert sets no changed flag and sends no
		// comparator update; while CLOSING it is skipped.
		saveContentsToHeldShulker();
		Transaction.Lifecycle transactionLifecycle = Transaction.getLifecycle();
		if (transactionLifecycle == Transaction.Lifecycle.OPEN) {
			getOpenTransaction().addCloseCallback((closedTransaction, result) -> {
				if (result.wasCommitted()) {
					closedTransaction.addOuterCloseCallback(outerResult -> {
						if (outerResult.wasCommitted()) {
							markChangedAndUpdateComparators();
						}
					});
				}
			});
			return;
		}
		if (transactionLifecycle == Transaction.Lifecycle.CLOSING) {
			return;
		}

		markChangedAndUpdateComparators();
	}

	private void markChangedAndUpdateComparators() {
		super.method_5431();
		// field_11863 can be null before the entity is placed in a world, and comparators are
		// updated only on the server.
		if (field_11863 != null && !field_11863.field_9236) {
			field_11863.method_8455(field_11867, method_11010().method_26204());
		}
	}

	private static TransactionContext getOpenTransaction() {
		// Returns null outside OPEN; method_5431 checks OPEN before calling it.
		return Transaction.getLifecycle() == Transaction.Lifecycle.OPEN ? Transaction.getCurrentUnsafe() : null;
	}

	@Override
	protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
		super.method_11014(tag, registries);
		// 10 is the NBT compound type; a missing entry or a non-shulker item leaves the holder
		// empty.
		if (tag.method_10573(HELD_SHULKER_TAG, 10)) {
			heldShulker = class_1799.method_57359(registries, tag.method_10562(HELD_SHULKER_TAG));
			if (!isShulkerBox(heldShulker)) {
				heldShulker = class_1799.field_8037;
			}
		} else {
			heldShulker = class_1799.field_8037;
		}
		// The request flag is restored only together with a box.
		extractionRequested = tag.method_10577(EXTRACTION_REQUESTED_TAG) && hasShulker();
		loadContentsFromHeldShulker();
	}

	@Override
	protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
		super.method_11007(tag, registries);
		// Flushes the working stacks so the saved box is current; with no box neither key is
		// written, which method_11014 reads back as empty and not requested.
		saveContentsToHeldShulker();
		if (!heldShulker.method_7960()) {
			tag.method_10566(HELD_SHULKER_TAG, heldShulker.method_57376(registries, new class_2487()));
			tag.method_10556(EXTRACTION_REQUESTED_TAG, extractionRequested);
		}
	}

	private void loadContentsFromHeldShulker() {
		clearShulkerContents();
		if (!heldShulker.method_7960()) {
			// A box without the contents component falls back to class_9288.field_49334 before
			// copying into shulkerContents.
			heldShulker.method_57825(class_9334.field_49622, class_9288.field_49334).method_57492(shulkerContents);
		}
	}

	private void saveContentsToHeldShulker() {
		if (heldShulker.method_7960()) {
			return;
		}

		class_9288 contents = class_9288.method_57493(shulkerContents);
		// Contents equal to class_9288.field_49334 remove the component instead of storing it.
		if (class_9288.field_49334.equals(contents)) {
			heldShulker.method_57381(class_9334.field_49622);
		} else {
			heldShulker.method_57379(class_9334.field_49622, contents);
		}
	}

	private void clearShulkerContents() {
		for (int i = 0; i < shulkerContents.size(); i++) {
			shulkerContents.set(i, class_1799.field_8037);
		}
	}

	/**
	 * True if any slot is empty or holds a matching stack below its max; an empty input never
	 * fits.
	 */
	private boolean canFitInHeldShulker(class_1799 stack) {
		if (stack.method_7960()) {
			return false;
		}

		for (class_1799 stored : shulkerContents) {
			if (stored.method_7960() || canMergeItems(stored, stack)) {
				return true;
			}
		}

		return false;
	}

	protected boolean tryMoveHeldShulkerToAdjacentContainer() {
		// Pushes only outside any transaction, on the server, while enabled, with a box held and
		// when shouldExtractHeldShulker allows, so simulated inserts never move the box.
		if (Transaction.getLifecycle() != Transaction.Lifecycle.NONE || field_11863 == null || field_11863.field_9236 || !isEnabled() || !hasShulker() || !shouldExtractHeldShulker()) {
			return false;
		}

		saveContentsToHeldShulker();
		class_1799 readyShulker = method_5438(SHULKER_SLOT);
		for (class_2350 direction : SIDE_OUTPUT_DIRECTIONS) {
			class_1263 container = class_2614.method_11250(field_11863, field_11867.method_10093(direction));
			if (container == null) {
				continue;
			}

			// Each side gets a fresh copy, so a refused or partial insert leaves the held box for
			// the next side; the box leaves only when one container takes all of it, trying sides
			// in SIDE_OUTPUT_DIRECTIONS order.
			class_1799 remaining = class_2614.method_11260(this, container, readyShulker.method_7972(), direction.method_10153());
			if (remaining.method_7960()) {
				// Detaches without notifying, then runs method_5431 once.
				removeHeldShulkerNoUpdate();
				method_5431();
				return true;
			}
		}

		return false;
	}

	private boolean isHeldShulkerReadyForOutput() {
		return hasShulker() && (extractionRequested || isHeldShulkerFull());
	}

	/**
	 * Every one of the 27 slots must be non-empty and at its max count; one empty slot makes the
	 * box not full.
	 */
	private boolean isHeldShulkerFull() {
		if (!hasShulker()) {
			return false;
		}

		for (class_1799 stack : shulkerContents) {
			if (stack.method_7960() || stack.method_7947() < getMaxStoredCount(stack)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Stacks already at max are skipped, so both packing passes move past full slots.
	 */
	private static boolean canMergeItems(class_1799 stored, class_1799 incoming) {
		return !stored.method_7960()
			&& stored.method_7947() < getMaxStoredCount(stored)
			&& class_1799.method_31577(stored, incoming);
	}

	private static void moveIntoStoredStack(class_1799 stored, class_1799 remaining) {
		// E.g. stored 60 of max 64 and 10 remaining: 4 move and 6 stay in remaining.
		int movedCount = Math.min(remaining.method_7947(), getMaxStoredCount(stored) - stored.method_7947());
		if (movedCount > 0) {
			stored.method_7933(movedCount);
			remaining.method_7934(movedCount);
		}
	}

	private static int getMaxStoredCount(class_1799 stack) {
		return stack.method_7914();
	}

	protected boolean isHeldShulkerEmpty() {
		for (class_1799 stack : shulkerContents) {
			if (!stack.method_7960()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * The packer outputs when full or requested; subclasses replace this rule.
	 */
	protected boolean shouldExtractHeldShulker() {
		return isHeldShulkerReadyForOutput();
	}

	protected boolean isEnabled() {
		// Gates sided insertion, sided extraction and the automatic push.
		return method_11010().method_11654(ShulkerPackerBlock.ENABLED);
	}

	protected static boolean isContentSlot(int slot) {
		return slot >= FIRST_CONTENT_SLOT && slot < CONTAINER_SIZE;
	}

	protected static int toContentIndex(int slot) {
		return slot - FIRST_CONTENT_SLOT;
	}
}
