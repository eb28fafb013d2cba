// Stand-in for Fabric API's TransactionContext: an open transaction that takes callbacks.
package net.fabricmc.fabric.api.transfer.v1.transaction;

public interface TransactionContext {
    void addCloseCallback(CloseCallback callback);
    void addOuterCloseCallback(OuterCloseCallback callback);

    enum Result {
        ABORTED, COMMITTED;
        public boolean wasCommitted() { return this == COMMITTED; }
    }

    interface CloseCallback { void onClose(TransactionContext transaction, Result result); }
    interface OuterCloseCallback { void afterOuterClose(Result result); }
}
