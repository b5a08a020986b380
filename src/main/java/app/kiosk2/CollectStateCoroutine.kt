/*
 * Suspends until the flow completes, passing each emitted result to a SendLogsCollector.
 */
package app.kiosk2

import kotlinx.coroutines.flow.Flow
suspend fun collectState(flow: Flow<Result<Unit>>) {
    flow.collect(SendLogsCollector())
}
