package app.kiosk2

import data.ResultFlow

/**
 * Suspends until the flow completes; each emission goes to SendLogsCollector.
 */
suspend fun collectState(flow: ResultFlow) {
    flow.collect(SendLogsCollector())
}
