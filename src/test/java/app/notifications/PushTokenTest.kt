/*
 * Drives the login screen inside MainActivity and checks that a successful login registers the
 * token PushTokenIssuer reports with PushServer, under the device's ANDROID_ID. startServers fixes
 * the ANDROID_ID and starts BackendStandIn, on the default server URL's port, and PushServer
 * before each test. stopServers shuts both and clears the stored preferences. The waits advance
 * the main looper in 100 ms steps while polling, since the login's work is posted there.
 */
package app.notifications

import android.os.Looper
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.ui2.ScreenContentLambda
import es.valrelor.kioscos.MainActivity
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.KioscosApplication
import java.io.File
import java.net.URI
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import stubs.push.PushServer
import stubs.push.PushTokenIssuer

/** The device's push token, from Firebase Messaging, registered with the push server. */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val app = RuntimeEnvironment.getApplication() as KioscosApplication
    /**
     * The same id is written to secure settings and used to look up the registration, so both
     * sides use one key.
     */
    private val androidId = "a1b2c3d4e5f60718"
    private lateinit var backend: BackendStandIn
    private lateinit var pushServer: PushServer
    /**
     * Assigned inside the composition; it stays null until setContent has run, which the first
     * wait tolerates through the safe calls.
     */
    private var navController: NavHostController? = null

    @Before
    fun startServers() {
        // Written before the login runs, so the registration is keyed on this value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, androidId)
        backend = BackendStandIn(File("stubs/backend-data.json"), URI(app.getString(R.string.default_server_url)).port).start()
        pushServer = PushServer(URI(app.getString(R.string.push_server_url)).port)
    }

    // The preferences outlive the test (one DataStore per process): the next test starts without them.
    @After
    fun stopServers() {
        backend.stop()
        pushServer.close()
        runBlocking { app.appComponent.dataStore.get().edit { it.clear() } }
    }

    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(60_000) {
        // Robolectric's paused main looper only runs queued work when advanced; each poll moves it
        // 100 ms so the posted login and registration tasks can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    /**
     * Null while the push server holds no record for the id, which is the state the wait polls out
     * of.
     */
    private fun registeredToken() = pushServer.userToken(androidId)?.get("token")?.asString

    @Test
    fun loginRegistersTheIssuedToken() {
        compose.runOnUiThread {
            compose.activity.setContent {
                navController = rememberNavController()
                // The screen content is composed directly with the test's controller, so the
                // current route can be read; typing waits until it is "login".
                ScreenContentLambda(navController, 0).invoke(PaddingValues(), currentComposer, 0)
            }
        }
        waitFor { navController?.currentDestination?.route == "login" }
        compose.onNodeWithText(app.getString(R.string.login_user)).performTextInput("usuario@kioscos.es")
        compose.onNodeWithText(app.getString(R.string.login_password)).performTextInput("Clave-1234")
        compose.onNodeWithText(app.getString(R.string.login_submit)).performClick()

        waitFor { registeredToken() != null }
        // The registered token must equal the one PushTokenIssuer.of() reports, and the unique id
        // must be the login's user.
        assertEquals(PushTokenIssuer.of().token, registeredToken())
        assertEquals("usuario@kioscos.es", pushServer.userToken(androidId)!!["uniqueId"].asString)
    }
}
