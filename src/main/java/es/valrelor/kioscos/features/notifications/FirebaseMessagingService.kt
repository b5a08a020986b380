package es.valrelor.kioscos.features.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import app.data.PreferenceKeys
import app.notifications.RegisterDeviceAction
import core.data.preferences.read
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.KioscosApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import storage.getToken

/**
 * A fixed notification id of 1 means each new message replaces the one already shown instead of
 * stacking.
 */
class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Data-only messages carry no notification part, so the default title and body are used
        // instead.
        val title = remoteMessage.notification?.title ?: "Título predeterminado"
        val body = remoteMessage.notification?.body ?: "Cuerpo predeterminado"

        // On Android 8 and later, this id must match a registered channel or nothing is shown.
        val notificationBuilder = NotificationCompat.Builder(this, "once_notification_channel")
            .setSmallIcon(R.drawable.ic_logout)
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_HIGH)

        val notification = notificationBuilder.build()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(
            NotificationChannel("once_notification_channel", getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH)
        )

        notificationManager.notify(1, notification)
    }

    // A new push token replaces the registered one: with a session, the device registers again with
    // it, as after the login (DeviceIdSyncSuspend).
    override fun onNewToken(token: String) {
        val dataStore = (application as KioscosApplication).appComponent.dataStore.get()
        val user = runBlocking {
            if (dataStore.getToken().isEmpty()) null else dataStore.read(PreferenceKeys.USER).first()
        } ?: return
        val androidId: String = Settings.Secure.getString(contentResolver, "android_id")
        GlobalScope.launch(f6.I_2.b, block = RegisterDeviceAction(token, androidId, user))
    }
}
