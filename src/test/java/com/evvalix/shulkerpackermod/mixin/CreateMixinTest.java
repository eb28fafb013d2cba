package com.evvalix.shulkerpackermod.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour;
import com.simibubi.create.content.logistics.depot.DepotBehaviour;
import host.Host;
import java.lang.reflect.Method;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import org.junit.jupiter.api.Test;

class CreateMixinTest {
    @Test
    void createInsertionsNestInAnOpenTransactionOnlyWhenTheHostAppliedTheMixins() throws Exception {
        ClassLoader loader = Host.start();
        for (String method : new String[] {"tryInsertingFromSide", "defaultInsertionCallback"}) {
            Class<?> patched = loader.loadClass((method.startsWith("try") ? DepotBehaviour.class : DirectBeltInputBehaviour.class).getName());
            Object behaviour = patched.getConstructor().newInstance();
            Method insert = patched.getMethod(method, int.class);
            try (Transaction outer = Transaction.openOuter()) {
                assertEquals(2, insert.invoke(behaviour, 2));
                assertSame(outer, Transaction.getCurrentUnsafe());
                assertEquals(Transaction.Lifecycle.OPEN, Transaction.getLifecycle());
            }
            assertEquals(5, insert.invoke(behaviour, 3));
            assertEquals(Transaction.Lifecycle.NONE, Transaction.getLifecycle());
        }

        try (Transaction outer = Transaction.openOuter()) {
            assertThrows(IllegalStateException.class, () -> new DepotBehaviour().tryInsertingFromSide(1));
            assertThrows(IllegalStateException.class, () -> new DirectBeltInputBehaviour().defaultInsertionCallback(1));
        }
    }
}
