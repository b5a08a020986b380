package app.kiosk2

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

/** Receives the outcome of one lock-log request; a failed send was kept by the repository for later. */
class SendLogsCollector : FlowCollector<Result<Unit>> {
    override suspend fun emit(value: Result<Unit>) {
        value.exceptionOrNull()?.let { Log.w("SendLockLogs", "Lock log not sent: ${it.message}") }
    }
}
