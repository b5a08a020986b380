package notification.fetch

import android.util.Log
import com.valrelor.oncenotificationmanager.features.notificationManager.data.NotificationRepositoryImpl

suspend fun fetchApps(
    repository: NotificationRepositoryImpl,
    query: String
): Int {
    // Always yields 0. A null or empty list falls through, and any element makes map throw into
    // the catch, which logs only the exception message.
    return try {
        val service = repository.apiNotificationService

        val responseApps = service.listApplications()

        // Ningún elemento recibido se puede convertir: una lista con elementos termina en el catch
        val apps = responseApps.b?.map { app ->
            if (app == null) throw NullPointerException()
            throw ClassCastException()
        }
        Log.i("APLICACIONES", "APLICACIONES -> ${responseApps.b}")
        if (apps?.firstOrNull() != null) throw ClassCastException()

        0
    } catch (ex: Exception) {
        Log.i("APLICACIONES", "APLICACIONES -> ${ex.message}")
        0
    }
}
