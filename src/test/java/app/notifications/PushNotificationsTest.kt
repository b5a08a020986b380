/*
 * Checks, under Robolectric, that the device actions register and unregister push tokens on a
 * local PushServer, that the repository maps application codes to ids, and that PushDelivery posts
 * a notification on the app's channel. Each test gets a new PushServer on the port of the
 * push_server_url resource, so the code under test reaches it through its configured URL.
 * stopServer closes it after every test so the next one can bind the same port.
 */
package app.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import es.valrelor.kioscos.R
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.push.PushDelivery
import stubs.push.PushServer

@RunWith(RobolectricTestRunner::class)
class PushNotificationsTest {
    private lateinit var context: Context
    private lateinit var server: PushServer

    @Before
    fun startServer() {
        context = RuntimeEnvironment.getApplication()
        // URI.port is -1 when the URL has no explicit port, so the resource must carry one for the
        // server and the app to meet.
        server = PushServer(URI(context.getString(R.string.push_server_url)).port)
    }

    @After
    fun stopServer() = server.close()

    @Test
    fun registerStoresTheDeviceToken() = runBlocking {
        // invoke(this) runs the action in the runBlocking scope, so the registration has finished
        // before the server is queried.
        RegisterDeviceAction("fcm-token-1", "android-id-1", "usuario1").invoke(this)

        // userToken returns null when no record is stored for the id; the !! makes a missing
        // registration fail here.
        val stored = server.userToken("android-id-1")!!
        assertEquals("fcm-token-1", stored["token"].asString)
        assertEquals("usuario1", stored["uniqueId"].asString)
        // The OS version is stored as the SDK level in text, e.g. "33" when Robolectric runs at
        // SDK 33.
        assertEquals(Build.VERSION.SDK_INT.toString(), stored["osVersion"].asString)
    }

    @Test
    fun applicationIdIsLookedUpByItsCode() = runBlocking {
        val repository = ModuleHolderLike.repository.value

        assertEquals(7, repository.getApplicationId("KIOSCOS"))
        // An unknown code yields 0, not an exception.
        assertEquals(0, repository.getApplicationId("DESCONOCIDA"))
    }

    @Test
    fun unregisterRemovesTheDeviceToken() = runBlocking {
        // Registering first shows that the later null comes from removing a record that existed.
        RegisterDeviceAction("fcm-token-2", "android-id-2", "usuario2").invoke(this)
        assertNotNull(server.userToken("android-id-2"))

        UnregisterDeviceAction("android-id-2").invoke(this)

        assertNull(server.userToken("android-id-2"))
    }

    @Test
    fun deliveredMessageIsShownOnTheAppChannel() {
        PushDelivery.deliver(context, "Aviso", "El quiosco 12 vuelve a estar disponible")

        val manager = context.getSystemService(NotificationManager::class.java)!!
        // single() fails if PushDelivery posted no notification or more than one.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Aviso", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("El quiosco 12 vuelve a estar disponible", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("once_notification_channel", shown.channelId)
        // The channel must also exist on the manager, not only be named on the notification.
        assertNotNull(manager.getNotificationChannel(shown.channelId))
    }
}
