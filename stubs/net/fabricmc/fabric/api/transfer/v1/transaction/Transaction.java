// Stand-in for Fabric API's Transaction: transactions nested on the current thread, with close and outer-close callbacks.
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements TransactionContext, AutoCloseable {
    public enum Lifecycle { NONE, OPEN, CLOSING, OUTER_CLOSING }

    private static final ThreadLocal<List<Transaction>> OPEN = ThreadLocal.withInitial(ArrayList::new);
    private static final ThreadLocal<List<OuterCloseCallback>> OUTER_CALLBACKS = ThreadLocal.withInitial(ArrayList::new);
    private static final ThreadLocal<Lifecycle> LIFECYCLE = ThreadLocal.withInitial(() -> Lifecycle.NONE);
    private final List<CloseCallback> closeCallbacks = new ArrayList<>();
    private boolean closed;

    public static Transaction openOuter() {
        if (LIFECYCLE.get() != Lifecycle.NONE) throw new IllegalStateException("A transaction is already open on this thread");
        return open();
    }

    public static Transaction openNested(TransactionContext parent) {
        if (parent == null) return openOuter();
        if (parent != getCurrentUnsafe() || LIFECYCLE.get() != Lifecycle.OPEN) throw new IllegalStateException("The parent is not the current open transaction");
        return open();
    }

    private static Transaction open() {
        Transaction transaction = new Transaction();
        OPEN.get().add(transaction);
        LIFECYCLE.set(Lifecycle.OPEN);
        return transaction;
    }

    public static Lifecycle getLifecycle() { return LIFECYCLE.get(); }
    public static TransactionContext getCurrentUnsafe() { return OPEN.get().isEmpty() ? null : OPEN.get().get(OPEN.get().size() - 1); }

    @Override public void addCloseCallback(CloseCallback callback) { closeCallbacks.add(callback); }
    @Override public void addOuterCloseCallback(OuterCloseCallback callback) { OUTER_CALLBACKS.get().add(callback); }

    public void commit() { close(Result.COMMITTED); }
    public void abort() { close(Result.ABORTED); }
    @Override public void close() { if (!closed) abort(); }

    private void close(Result result) {
        if (closed || getCurrentUnsafe() != this) throw new IllegalStateException("Only the innermost open transaction can be closed");
        closed = true;
        LIFECYCLE.set(Lifecycle.CLOSING);
        // Close callbacks run here in the order they were added, while Fabric API runs a
        // transaction's close callbacks last-to-first.
        closeCallbacks.forEach(callback -> callback.onClose(this, result));
        List<Transaction> open = OPEN.get();
        open.remove(open.size() - 1);
        if (!open.isEmpty()) {
            LIFECYCLE.set(Lifecycle.OPEN);
            return;
        }
        LIFECYCLE.set(Lifecycle.OUTER_CLOSING);
        OUTER_CALLBACKS.get().forEach(callback -> callback.afterOuterClose(result));
        OUTER_CALLBACKS.get().clear();
        LIFECYCLE.set(Lifecycle.NONE);
    }
}
