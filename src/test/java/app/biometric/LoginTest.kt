package app.biometric

import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.ui2.ScreenContentLambda
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import app.di.AppComponent
import core.data.preferences.TextPayload
import core.data.preferences.read
import core.data.preferences.save
import es.valrelor.kioscos.MainActivity
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.KioscosApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLog
import stubs.backend.BackendStandIn
import java.io.File
import java.time.Duration
import java.net.URI

/** Logging in from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val app = RuntimeEnvironment.getApplication() as KioscosApplication
    private val component: AppComponent get() = app.appComponent
    private lateinit var backend: BackendStandIn

    private var navController: NavHostController? = null

    /** The current screen's route. */
    private val route get() = navController?.currentDestination?.route

    @Before
    fun startBackend() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        backend = BackendStandIn(File("stubs/backend-data.json"), URI(app.getString(R.string.default_server_url)).port).start()
    }

    // The preferences outlive the test (one DataStore per process): the next test starts without them.
    @After
    fun stopBackend() {
        backend.stop()
        runBlocking { component.dataStore.get().edit { it.clear() } }
    }

    // After a login the device registers for push in the background: it ends before the test does.
    private fun waitForPushRegistration() = waitFor { ShadowLog.getLogsForTag("REGISTRO_DE_DISPOSITIVO").isNotEmpty() }

    private fun text(id: Int) = app.getString(id)

    // The app's coroutines and the prompt's callbacks run on the main looper, with its delays.
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(60_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    // The app's start: the launcher activity (a FragmentActivity, which the fingerprint prompt needs)
    // shows the app's root content, whose splash goes to login without a stored session.
    private fun startApp() {
        compose.runOnUiThread {
            compose.activity.setContent {
                navController = rememberNavController()
                ScreenContentLambda(navController, 0).invoke(PaddingValues(), currentComposer, 0)
            }
        }
        waitFor { route == "login" }
    }

    private fun logIn(user: String, password: String) {
        compose.onNodeWithText(text(R.string.login_user)).performTextInput(user)
        compose.onNodeWithText(text(R.string.login_password)).performTextInput(password)
        compose.onNodeWithText(text(R.string.login_submit)).performClick()
    }

    @Test
    fun loggingInSavesTheSessionAndGoesHome() {
        startApp()
        // Not remembered: the user stays, the password is not kept.
        compose.onNode(isToggleable()).performClick()
        logIn("usuario@kioscos.es", "Clave-1234")
        // The first login asks whether to use fingerprint login from then on.
        waitFor { compose.onAllNodesWithText(text(R.string.fingerprint_activation_no)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text(R.string.fingerprint_activation_no)).performClick()
        waitFor { route == "home" }
        val store = component.dataStore.get()
        waitFor { runBlocking { store.read(TextPayload.FINGERPRINT_LOGIN).first() } == false }
        waitForPushRegistration()
        runBlocking {
            assertEquals(36, store.read(TextPayload.REFRESH_TOKEN).first()!!.length)
            assertEquals("usuario@kioscos.es", store.read(TextPayload.USER).first())
            assertEquals(false, store.read(TextPayload.REMEMBER_USER).first())
            assertNull(store.read(TextPayload.PASSWORD).first())
        }
    }

    @Test
    fun aWrongPasswordShowsTheBackendMessage() {
        startApp()
        logIn("usuario@kioscos.es", "otra")
        waitFor { compose.onAllNodesWithText("Usuario o contraseña incorrectos").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("login", route)
    }

    @Test
    fun anEmptyFieldShowsTheRequiredText() {
        startApp()
        compose.onNodeWithText(text(R.string.login_user)).performTextInput("usuario@kioscos.es")
        compose.onNodeWithText(text(R.string.login_submit)).performClick()
        compose.onNodeWithText("Campo obligatorio").assertExists()
        assertEquals("login", route)
    }

    @Test
    fun aRememberedUserWithFingerprintLogsInByFingerprint() {
        runBlocking {
            val store = component.dataStore.get()
            store.save(TextPayload.USER, "usuario@kioscos.es")
            store.save(TextPayload.PASSWORD, "Clave-1234")
            store.save(TextPayload.REMEMBER_USER, true)
            store.save(TextPayload.FINGERPRINT_LOGIN, true)
        }
        // A later start, after the session ended: the user and the fingerprint choice stay.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        startApp()
        // The fingerprint prompt opens by itself; the sensor accepts the finger.
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitFor { route == "home" }
        waitForPushRegistration()
    }
}
