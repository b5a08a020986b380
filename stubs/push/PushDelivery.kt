// Stand-in for Firebase Cloud Messaging's delivery to the phone: it hands a notification message
// to the messaging service that the app's manifest declares, the way FCM does while the app runs,
// and lets Firebase Messaging bind that service the way Android does (for a new token).
package stubs.push

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

object PushDelivery {
    fun deliver(context: Context, title: String, body: String) {
        val message = Bundle()
        // FCM's wire keys of a message with a notification block
        message.putString("gcm.n.e", "1")
        message.putString("gcm.n.title", title)
        message.putString("gcm.n.body", body)
        service(context).second.onMessageReceived(RemoteMessage(message))
    }

    /** The app's messaging service, bound by Firebase Messaging from now on. */
    fun connect(context: Context) {
        val (name, service) = service(context)
        shadowOf(context.applicationContext as Application)
            .setComponentNameAndServiceForBindService(ComponentName(context, name), service.onBind(Intent(EVENT)))
        // Firebase Messaging keeps its connection for the process: this emulated process is new.
        FcmBroadcastProcessor.reset()
    }

    private fun service(context: Context): Pair<String, FirebaseMessagingService> {
        val intent = Intent(EVENT).setPackage(context.packageName)
        val declared = context.packageManager.queryIntentServices(intent, 0).single().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val serviceClass = Class.forName(declared) as Class<FirebaseMessagingService>
        return declared to Robolectric.buildService(serviceClass).create().get()
    }

    private const val EVENT = "com.google.firebase.MESSAGING_EVENT"
}
