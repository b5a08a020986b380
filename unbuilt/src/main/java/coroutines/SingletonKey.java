/*
 * Provides one shared ScanRecordEntry key instance with default identity equality.
 */
package coroutines;

public final class SingletonKey implements ScanRecordEntry {
    public static final SingletonKey INSTANCE = new SingletonKey();
}
