/*
 * Turns each incoming push message into a high-priority system notification. The title and body
 * come from the message's notification payload, falling back to fixed Spanish text when either is
 * absent.
 */
package es.valrelor.kioscos.features.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import es.valrelor.kioscos.R

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val title = remoteMessage.notification?.title ?: "Título predeterminado"
        val body = remoteMessage.notification?.body ?: "Cuerpo predeterminado"

        val notificationBuilder = NotificationCompat.Builder(this, "once_notification_channel")
            .setSmallIcon(R.drawable.ic_logout)
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_HIGH)

        val notification = notificationBuilder.build()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel id must match the one passed to the builder above, so the notification posts
        // to this channel.
        notificationManager.createNotificationChannel(
            NotificationChannel("once_notification_channel", getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH)
        )

        // The fixed id of 1 makes each new message replace the one shown before.
        notificationManager.notify(1, notification)
    }
}
