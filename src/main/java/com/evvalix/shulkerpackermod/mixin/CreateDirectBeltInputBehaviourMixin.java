/*
 * Reroutes the transaction opened by the belt's default insertion callback. It nests inside a
 * transaction the caller already holds open, and is a new outer transaction only when none is
 * open.
 */
package com.evvalix.shulkerpackermod.mixin;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "com/simibubi/create/content/kinetics/belt/behaviour/DirectBeltInputBehaviour", remap = false)
public abstract class CreateDirectBeltInputBehaviourMixin {
    @Redirect(
        method = "defaultInsertionCallback",
        at = @At(
            value = "INVOKE",
            target = "Lnet/fabricmc/fabric/api/transfer/v1/transaction/Transaction;openOuter()Lnet/fabricmc/fabric/api/transfer/v1/transaction/Transaction;",
            remap = false
        ),
        remap = false
    )
    private Transaction shulkerpackermod$openNestedTransactionWhenPresent() {
        return openNestedTransactionWhenPresent();
    }

    // Joins an already open transaction instead of starting a new outer one.
    private static Transaction openNestedTransactionWhenPresent() {
        if (Transaction.getLifecycle() == Transaction.Lifecycle.OPEN) {
            // Nesting under the current transaction means a rollback by the caller also undoes
            // whatever this insertion moved.
            return Transaction.openNested(Transaction.getCurrentUnsafe());
        }

        // With no transaction open, a null parent gives an outer transaction, as openOuter did.
        return Transaction.openNested(null);
    }
}
