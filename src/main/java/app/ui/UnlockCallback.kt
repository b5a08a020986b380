/*
 * Receives the outcome of a Bluetooth unlock started elsewhere and turns it into UI callbacks, a
 * reset progress counter and a log entry. Both callbacks first cancel the timeout job, so the
 * timer cannot also report a finish. A rejected result or an exception calls onError and then
 * onFinished, while an accepted result only calls onAccepted.
 */
package app.ui

import android.content.Context
import android.util.Log
import app.util.CollectionsUtil
import androidx.compose.runtime.MutableIntState
import com.oblevex.justinmobile.sdk.ble.IJustinBleResultAndDiscoverCallbacks
import com.oblevex.justinmobile.sdk.common.OpResult
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.JustinResult
import kotlinx.coroutines.Job
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import app.kiosk.LockOperationHandler

class UnlockCallback(
    private val job: Job,
    private val onBusy: (Boolean) -> Unit,
    private val onAccepted: (Boolean) -> Unit,
    private val onError: (String) -> Unit,
    private val onFinished: (Boolean) -> Unit,
    private val logger: LockOperationHandler,
    private val lockId: String,
    private val lockMac: String,
    private val context: Context,
    private val progress: MutableIntState
) : IJustinBleResultAndDiscoverCallbacks {

    override fun onResult(result: JustinResult) {
        // Cancelling first stops the countdown before progress is set back to its full value of
        // 10.
        job.cancel(null)
        progress.intValue = 10
        onBusy(false)

        val groupResult = OpResult.groupOf(result.opResult)
        if (groupResult != com.oblevex.justinmobile.sdk.common.OpResult.Group.ACCEPTED) {
            // runCatching turns any failure while resolving the message into null, and a null or
            // blank message falls back to "Cannot unlock".
            val errorMessage = runCatching {
                val messageRes = BleErrorUtils.resultMessageRes(result)
                // This message is shown with the result code appended
                context.getString(messageRes) + if (messageRes == 2131820620) ": ${result.opResult}" else ""
            }.getOrNull()

            onError(if (errorMessage != null && CollectionsUtil.hasText(errorMessage)) errorMessage else "Cannot unlock")
            onFinished(true)
        } else {
            onAccepted(true)
        }

        // The log entry is written for accepted and rejected results alike, with the payload (or
        // empty text) and the time in yyyy-MM-dd HH:mm:ss form.
        logger.log(
            id = lockId,
            mac = lockMac,
            res = result.payload.orEmpty(),
            code = result.opResult.toString(),
            msg = context.getString(BleErrorUtils.resultMessageRes(result)),
            timestamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        )

        Log.d("Result lock", result.opResult.toString())
    }

    override fun onError(ex: JustinException) {
        job.cancel(null)
        onBusy(false)
        onError(context.getString(BleErrorUtils.exceptionMessageRes(ex)))
        Log.d("OpenSaltoLock", "onFailure: ${ex.message}")
        // An exception carries no payload, so res is empty, and the message falls back to a fixed
        // text when the exception has none.
        logger.log(
            id = lockId,
            mac = lockMac,
            res = "",
            code = ex.code.toString(),
            msg = ex.localizedMessage ?: "Error no clasificado",
            timestamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        )
        // onFinished and the progress reset run only after the log call has returned.
        onFinished(true)
        progress.intValue = 10
    }
}
