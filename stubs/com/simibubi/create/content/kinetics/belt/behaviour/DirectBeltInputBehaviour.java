// Stand-in for Create's DirectBeltInputBehaviour: only the insertion that the mod's mixin patches.
package com.simibubi.create.content.kinetics.belt.behaviour;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;

public class DirectBeltInputBehaviour {
    private int accepted;

    // Takes count items off the belt in a transaction of its own; returns how many it has taken in all.
    public int defaultInsertionCallback(int count) {
        try (Transaction transaction = Transaction.openOuter()) {
            accepted += count;
            transaction.commit();
        }
        return accepted;
    }
}
