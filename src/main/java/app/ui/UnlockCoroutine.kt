/*
 * Starts a Bluetooth unlock with a digital key built from the given binary data and races it
 * against a ten-second countdown kept in the shared progress state. When an answer arrives, the
 * unlock callback cancels the countdown; if no answer comes, the countdown ends the attempt
 * itself. Exceptions thrown while building the key or starting the unlock are reported at once,
 * together with their error code.
 */
package app.ui

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableIntState
import com.oblevex.justinmobile.obscured.KeyHolder
import com.oblevex.justinmobile.sdk.ble.JustinBle
import com.oblevex.justinmobile.sdk.common.TechnologyVersion
import com.oblevex.justinmobile.sdk.common.UnlockingMode
import com.oblevex.justinmobile.sdk.common.UnlockingParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.DigitalKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.kiosk.LockOperationHandler

fun CoroutineScope.unlockCoroutine(
    shouldContinue: Boolean,
    dynamicKeyBinaryData: String,
    context: Context,
    onBusy: (Boolean) -> Unit,
    onErrorMessage: (String) -> Unit,
    onFinished: (Boolean) -> Unit,
    progress: MutableIntState,
    onAccepted: (Boolean) -> Unit,
    logger: LockOperationHandler,
    lockId: String,
    lockMac: String
) {
    if (shouldContinue) {
        // Counts the progress down once per second and gives up after ten seconds
        val stopTimerJob = launch {
            repeat(10) {
                delay(1000)
                // Counts down from whatever value progress holds, so a start of 10 reads 0 after
                // the ten ticks.
                progress.intValue = progress.intValue - 1
            }
            // Reached only when no callback cancelled the job within ten seconds; it clears the
            // busy flag, reports the finish and restores the counter to 10.
            if (shouldContinue) {
                onBusy(false)
                onFinished(true)
                progress.intValue = 10
            }
        }

        try {
            val digitalKey = DigitalKey(dynamicKeyBinaryData)
            val unlockingParamsBuilder = UnlockingParams.Builder()
            unlockingParamsBuilder.unlockingMode = UnlockingMode.STANDARD_MODE
            unlockingParamsBuilder.maxVersion = TechnologyVersion.V1
            JustinBle.getInstance(context).startUnlocking(
                KeyHolder(digitalKey, 5),
                UnlockCallback(stopTimerJob, onBusy, onAccepted, onErrorMessage, onFinished, logger, lockId, lockMac, context, progress),
                UnlockingParams(UnlockingMode.STANDARD_MODE, TechnologyVersion.V1)
            )
        } catch (ex: JustinException) {
            ex.printStackTrace()
            stopTimerJob.cancel(null)
            onBusy(false)
            // For code 402 the message shows the key data between dashes; for any other code it
            // shows the numeric code. In both cases the localized message follows.
            val errorMessage = if (ex.code == 402) {
                "Binario: -$dynamicKeyBinaryData-\n" + context.getString(BleErrorUtils.exceptionMessageRes(ex))
            } else {
                "Error: ${ex.code}\n" + context.getString(BleErrorUtils.exceptionMessageRes(ex))
            }
            onErrorMessage(errorMessage)
            onFinished(true)
            progress.intValue = 10
            Log.d("OpenSaltoLock", "onFailure: ${ex.message}")
        }
    } else {
        // When the attempt should not continue, no timer starts and no unlock runs; only the busy
        // flag is cleared.
        onBusy(false)
    }
}
