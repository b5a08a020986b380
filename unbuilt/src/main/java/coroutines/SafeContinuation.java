/*
 * Wraps a continuation so a result reaches the delegate only through a compare-and-set on the
 * volatile result field, done with resultUpdater. The field starts as COROUTINE_SUSPENDED, so the
 * first resumeWith swaps in RESUMED and forwards the value, and any later call throws. The context
 * and the caller frame both come from the delegate.
 */
package coroutines;

import frames.StackFrame;

import app.coroutines.CoroutineSingletons;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeContinuation implements Continuation, StackFrame {
    /**
     * The updater finds the field named result by reflection, so renaming that field makes class
     * initialization fail.
     */
    public static final AtomicReferenceFieldUpdater resultUpdater = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");
    public final Continuation delegate;
    private volatile Object result;

    public SafeContinuation(Continuation continuation) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        this.delegate = continuation;
        // Starting at COROUTINE_SUSPENDED makes resumeWith forward to the delegate rather than
        // store the value.
        this.result = coroutineSingletons;
    }

    @Override
    public final StackFrame getCallerFrame() {
        Continuation continuation = this.delegate;
        // Null when the delegate has no frame of its own.
        if (continuation instanceof StackFrame) {
            return (StackFrame) continuation;
        }
        return null;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override
    public final void resumeWith(Object obj) {
        while (true) {
            Object obj2 = this.result;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
            if (obj2 != coroutineSingletons) {
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (obj2 == coroutineSingletons2) {
                    AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = resultUpdater;
                    do {
                        // Only the thread that wins this swap to RESUMED calls the delegate; if
                        // another thread changes the state first, the inner loop ends and the
                        // outer loop re-reads it, which then throws.
                        if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineSingletons2, CoroutineSingletons.RESUMED)) {
                            this.delegate.resumeWith(obj);
                            return;
                        }
                    } while (atomicReferenceFieldUpdater.get(this) == coroutineSingletons2);
                    continue;
                }
                // Reached when result is RESUMED or already holds a stored value.
                throw new IllegalStateException("Already resumed");
            }
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2 = resultUpdater;
            do {
                // In the UNDECIDED state the value is stored for a later reader instead of being
                // forwarded.
                if (atomicReferenceFieldUpdater2.compareAndSet(this, coroutineSingletons, obj)) {
                    return;
                }
            } while (atomicReferenceFieldUpdater2.get(this) == coroutineSingletons);
        }
    }

    @Override
    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }
}
