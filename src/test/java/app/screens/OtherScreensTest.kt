/*
 * Runs the assistance screen, the profile and the profile menu's destinations inside MainActivity
 * and checks their texts, dial intents, the close session and the push unregistration it triggers.
 * A test that needs the configuration either stores it directly with storeConfig or reaches it
 * through openProfile. storeConfig parses the backend data file's "configuration" into
 * AppConfigResponse and syncs it into the config DAO. openProfile logs in through LoginFlow, shows
 * NavigationShell and waits until the profile is on screen. It always stops BackendStandIn and
 * clears the DataStore afterwards, so the next test starts without a session. root is captured in
 * the composition so textView can find the View that holds HTML text.
 */
package app.screens

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.currentComposer
import androidx.activity.compose.setContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.preferences.core.edit
import androidx.room.util.performInTransactionSuspending
import app.login.repository.LoginFlow
import app.navigation.NavigationShell
import app.notifications.RegisterDeviceAction
import app.repository.AppConfigRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import es.valrelor.kioscos.MainActivity
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.KioscosApplication
import es.valrelor.kioscos.core.data.repository.response.AppConfigResponse
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.getToken
import stubs.backend.BackendStandIn
import stubs.push.PushServer
import ui.UiIntent
import java.io.File
import java.net.URI

/** The assistance and profile screens, and the screens the profile menu opens, on the app's wiring and NavHost. */
@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {
    @get:Rule
    // The launcher activity hosts the screens: the login after close session needs its FragmentActivity.
    val compose = createAndroidComposeRule<MainActivity>()

    private val app = RuntimeEnvironment.getApplication() as KioscosApplication
    /**
     * Supplies the DAO, the DataStore and the login dependencies that the running app also uses.
     */
    private val component = app.appComponent

    private fun waitFor(text: String) = compose.waitUntil(60_000) {
        // A substring match, so the text may be part of a longer label; the wait ends once at
        // least one node matches.
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun assistanceShowsTheConfigTextAndDialsItsPhone() {
        storeConfig()
        // The screen is composed alone, without a NavHost, so it shows only what storeConfig
        // stored.
        compose.runOnUiThread { compose.activity.setContent { F6.AssistanceScreens.AssistanceScreen(FocusRequester(), null, currentComposer, 0) } }

        waitFor("Atención al cliente de 8:00 a 22:00.")
        // The stand-in's blank phone was stored as the default number.
        compose.onNodeWithText("900000000", substring = true).performClick()

        // nextStartedActivity returns the intent the click started and removes it from
        // Robolectric's queue.
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:900000000", dial.dataString)
    }

    /** The stand-in backend's configuration stored, as the splash stores it. */
    private fun storeConfig() {
        // The file is read as an untyped map so that only its "configuration" entry is converted.
        val data = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Map::class.java)
            .fromJson(File("stubs/backend-data.json").readText())!!
        // fromJsonValue converts the map value straight to the response type, without serialising
        // it back to text.
        val response = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(AppConfigResponse::class.java)
            .fromJsonValue(data["configuration"])!!
        val dao = component.appConfigDao.get()
        // syncAppConfig runs inside a Room transaction on the DAO's database, so its writes are
        // applied together.
        runBlocking { performInTransactionSuspending(dao.database) { AppConfigRepository.syncAppConfig(dao, response) } }
    }

    /**
     * Assigned during openProfile's composition; calling textView() before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var root: View

    /** The TextView that shows an HTML text of the configuration. */
    private fun textView(view: View = root): TextView? = when (view) {
        is TextView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it)) }
        else -> null
    }

    /**
     * With a session on the stand-in backend, the app's navigation shell goes from the splash to
     * home, which loads and stores the configuration (its update banner shows), and its bottom bar
     * opens the profile, whose menu rows come from that configuration.
     */
    private fun openProfile(body: () -> Unit) {
        // This backend gets the keystore and client certificate files as well as the data file, on
        // the default server URL's port.
        val backend = BackendStandIn(File("stubs/backend-data.json"), URI(app.getString(R.string.default_server_url)).port,
            File("stubs/backend/server.p12"), File("stubs/backend/client.pem")).start()
        try {
            runBlocking {
                // toList().single() requires exactly one emission from LoginFlow, and getOrThrow
                // rethrows a failed login, so the test stops before any UI is shown without a
                // session.
                flow { with(LoginFlow(component.loginDependencies.get(), UiIntent("usuario@kioscos.es", "Clave-1234"))) { invoke() } }
                    .toList().single().getOrThrow()
            }
            compose.runOnUiThread {
                compose.activity.setContent {
                    // The host View is kept so textView can search the classic View tree under the
                    // composition.
                    root = LocalView.current
                    NavigationShell()
                }
            }
            // Waiting on the banner orders the click after home has stored the configuration the
            // menu rows need.
            waitFor("Hay una nueva versión de la aplicación.")
            // Matching a selectable node picks the bottom-bar item rather than any other "Perfil"
            // text.
            compose.onNode(hasText("Perfil") and isSelectable()).performClick()
            waitFor("Lucía Martín")
            body()
        } finally {
            backend.stop()
            // Runs even when body throws, so a failed test leaves no stored session behind.
            runBlocking { component.dataStore.get().edit { it.clear() } }
        }
    }

    @Test
    fun profileShowsKeysAndCloseSessionUnregistersAndGoesToLogin() {
        // Started before the profile opens, so the close session's unregister call finds a server
        // on the push URL's port.
        val push = PushServer(URI(app.getString(R.string.push_server_url)).port)
        try {
            // Must match the id registered below, or the later null would not show that the record
            // was removed.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "android-id-perfil")
            openProfile {
                // The record is registered directly here, so it exists before the close session
                // runs.
                runBlocking { RegisterDeviceAction("fcm-token-perfil", "android-id-perfil", "usuario@kioscos.es").invoke(this) }
                assertNotNull(push.userToken("android-id-perfil"))
                waitFor("Llave CER-0001, válida hasta 2027-12-31 23:59:59")
                waitFor("Llave CER-0002")
                compose.onNodeWithText("Cerrar sesión").performScrollTo().performClick()
                compose.onNodeWithText("Aceptar").performClick()
                // The view model's work resumes on the main looper, which the waits run.
                compose.waitUntil(60_000) {
                    shadowOf(Looper.getMainLooper()).idle()
                    // The close session counts as finished once the stored token reads empty; only
                    // then is the push record checked.
                    runBlocking { component.dataStore.get().getToken() } == ""
                }
                assertNull(push.userToken("android-id-perfil"))
                waitFor("Iniciar sesión")
                // The profile's user name must be gone, showing that the profile has left the
                // screen.
                compose.onNodeWithText("Lucía Martín").assertDoesNotExist()
            }
        } finally {
            // Closed in finally so the port is freed even when an assertion fails.
            push.close()
        }
    }

    @Test
    fun newsRowOpensTheConfigNews() = openProfile {
        compose.onNodeWithText("Novedades").performScrollTo().performClick()
        waitFor("Volver")
        // The text arrives after the screen shows, so this polls until the first TextView found
        // depth-first is non-empty.
        compose.waitUntil(60_000) { !textView()?.text.isNullOrEmpty() }
        assertEquals("Novedades de la versión para Android.", textView()!!.text.toString())
    }

    @Test
    fun privacyRowOpensThePolicyText() = openProfile {
        compose.onNodeWithText("Política de privacidad").performScrollTo().performClick()
        waitFor("Volver")
        compose.waitUntil(60_000) { !textView()?.text.isNullOrEmpty() }
        assertEquals("Política de privacidad.", textView()!!.text.toString())
    }

    @Test
    fun aboutRowOpensTheVersionScreenAndGoesBack() = openProfile {
        compose.onNodeWithText("Acerca de la aplicación").performScrollTo().performClick()
        // The manifest's version name and build number.
        waitFor("Versión 1.0.6-PRO")
        // The build number is shown as its own text, apart from the version name.
        compose.onNodeWithText("106").assertExists()
        compose.onNodeWithContentDescription("Volver").performClick()
        // Going back shows the profile again, found by its user name.
        waitFor("Lucía Martín")
    }
}
