package notification.fetch

import android.util.Log
import com.valrelor.oncenotificationmanager.features.notificationManager.data.NotificationRepositoryImpl
import kotlinx.coroutines.CoroutineScope

class FetchAppsLambda(
    val notificationRepositoryImpl: NotificationRepositoryImpl,
    val applicationCode: String
) : suspend (CoroutineScope) -> Int? {
    // The id of the listed application whose code is applicationCode. No match, an empty list or
    // a failed call yields 0; a failure logs only the exception message.
    override suspend fun invoke(coroutineScope: CoroutineScope): Int? = try {
        val service = notificationRepositoryImpl.apiNotificationService

        val responseApps = service.listApplications()

        val apps = responseApps.body()
        Log.i("APLICACIONES", "APLICACIONES -> ${responseApps.body()}")
        apps?.firstOrNull { app -> app.code == applicationCode }?.id ?: 0
    } catch (ex: Exception) {
        Log.i("APLICACIONES", "APLICACIONES -> ${ex.message}")
        0
    }
}
