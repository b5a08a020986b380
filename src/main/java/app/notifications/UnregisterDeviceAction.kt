/*
 * Builds a suspending action that, when run, fetches the repository from ModuleHolderLike and
 * unregisters the given token.
 */
package app.notifications

import com.valrelor.oncenotificationmanager.features.notificationManager.domain.repository.NotificationRepository
import kotlinx.coroutines.CoroutineScope

internal fun UnregisterDeviceAction(deviceToken: String): suspend CoroutineScope.() -> Unit = {
    val repository: NotificationRepository = ModuleHolderLike.repository.value

    val token = deviceToken

    repository.unregisterDevice(token)
}
