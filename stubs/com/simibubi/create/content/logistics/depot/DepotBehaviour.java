// Stand-in for Create's DepotBehaviour: only the insertion that the mod's mixin patches.
package com.simibubi.create.content.logistics.depot;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;

public class DepotBehaviour {
    private int held;

    // Inserts count items from the side in a transaction of its own; returns what the depot then holds.
    public int tryInsertingFromSide(int count) {
        try (Transaction transaction = Transaction.openOuter()) {
            held += count;
            transaction.commit();
        }
        return held;
    }
}
