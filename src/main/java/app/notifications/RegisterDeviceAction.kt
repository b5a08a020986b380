/*
 * Builds a suspending action that registers a device token with the notification repository,
 * sending token, bundle id, app version and the SDK level as OS version.
 */
package app.notifications

import com.valrelor.oncenotificationmanager.features.notificationManager.domain.repository.NotificationRepository
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import app.request.UserTokenRequestModel

/**
 * The repository is read from ModuleHolderLike each time the returned action runs, not when it is
 * built.
 */
internal fun RegisterDeviceAction(
    deviceToken: String,
    bundleId: String,
    appVersion: String
): suspend CoroutineScope.() -> Unit = {
    val repository: NotificationRepository = ModuleHolderLike.repository.value

    val token = deviceToken
    val androidVersion = Build.VERSION.SDK_INT.toString()

    // DEVICE INFORMATION (read, but not sent)
    val phoneManufacturer: String = Build.MANUFACTURER
    val deviceModel: String = Build.MODEL

    repository.registerDevice(
        UserTokenRequestModel(
            token,
            bundleId,
            appVersion,
            osVersion = androidVersion
        )
    )
}
