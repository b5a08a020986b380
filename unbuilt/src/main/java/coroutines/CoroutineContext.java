/*
 * Contract for a keyed set of elements that can be combined, reduced by key, looked up and folded.
 */
package coroutines;

import functions.SuspendFunction;

public interface CoroutineContext {
    CoroutineContext minusKey(ScanRecordEntry scanRecordEntry);

    CoroutineContext plus(CoroutineContext coroutineContext);

    BeaconFrame get(ScanRecordEntry scanRecordEntry);

    Object fold(Object obj, SuspendFunction operation);
}
