// Stand-in for Firebase Cloud Messaging's delivery to the phone: it hands a notification message
// to the messaging service that the app's manifest declares, the way FCM does while the app runs.
package stubs.push

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric

object PushDelivery {
    fun deliver(context: Context, title: String, body: String) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
        val declared = context.packageManager.queryIntentServices(intent, 0).single().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val serviceClass = Class.forName(declared) as Class<FirebaseMessagingService>
        val service = Robolectric.buildService(serviceClass).create().get()
        val message = Bundle()
        // FCM's wire keys of a message with a notification block
        message.putString("gcm.n.e", "1")
        message.putString("gcm.n.title", title)
        message.putString("gcm.n.body", body)
        service.onMessageReceived(RemoteMessage(message))
    }
}
