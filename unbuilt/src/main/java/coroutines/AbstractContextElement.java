/*
 * Base for a context element that stores its own key and delegates minusKey, plus and get to
 * ScreenUtilsKt helpers. fold calls the operation once, with the initial value and this element,
 * and getKey returns the key given at construction.
 */
package coroutines;

import functions.SuspendFunction;

import app.ui3.ScreenUtilsKt;

public abstract class AbstractContextElement implements BeaconFrame {
    public final ScanRecordEntry key;

    public AbstractContextElement(ScanRecordEntry scanRecordEntry) {
        this.key = scanRecordEntry;
    }

    @Override
    public CoroutineContext minusKey(ScanRecordEntry scanRecordEntry) {
        return ScreenUtilsKt.minusKey(this, scanRecordEntry);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return ScreenUtilsKt.plusContext(this, coroutineContext);
    }

    @Override
    public BeaconFrame get(ScanRecordEntry scanRecordEntry) {
        return ScreenUtilsKt.findElement(this, scanRecordEntry);
    }

    @Override
    public final Object fold(Object obj, SuspendFunction suspendFunction) {
        // A lone element has nothing else to fold over, so the result is a single call.
        return suspendFunction.invoke(obj, this);
    }

    @Override
    public final ScanRecordEntry getKey() {
        return this.key;
    }
}
