package app.notifications

import com.valrelor.oncenotificationmanager.features.notificationManager.domain.repository.NotificationRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Holds the push repository for the device actions, taken from Koin the first time it is read.
 */
internal object ModuleHolderLike : KoinComponent {
    val repository: Lazy<NotificationRepository> = inject()
}
