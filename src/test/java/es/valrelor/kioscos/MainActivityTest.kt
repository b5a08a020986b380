package es.valrelor.kioscos

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.datastore.preferences.core.edit
import app.datastore.dataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandIn
import stubs.push.PushServer
import java.io.File
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The backend and push stand-ins on their usual data, at the app's settings; the preferences
     * store outlives a test in this JVM: the app starts with no stored session.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        val app = RuntimeEnvironment.getApplication()
        lateinit var backend: BackendStandIn
        lateinit var push: PushServer

        override fun before() {
            backend = BackendStandIn(File("stubs/backend-data.json"), URI(app.getString(R.string.default_server_url)).port).start()
            push = PushServer(URI(app.getString(R.string.push_server_url)).port)
            runBlocking { app.dataStore.edit { it.clear() } }
            android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        }

        override fun after() {
            push.close()
            backend.stop()
            runBlocking { app.dataStore.edit { it.clear() } }
        }
    }).around(compose)

    private fun waitFor(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** From the login: user and password, "not now" to fingerprint login, then home's kiosks. */
    private fun logIn() {
        waitFor(compose.activity.getString(R.string.login_submit))
        compose.onNodeWithText(compose.activity.getString(R.string.login_user)).performTextInput("usuario@kioscos.es")
        compose.onNodeWithText(compose.activity.getString(R.string.login_password)).performTextInput("Clave-1234")
        compose.onNodeWithText(compose.activity.getString(R.string.login_submit)).performClick()
        waitFor(compose.activity.getString(R.string.fingerprint_activation_no))
        compose.onNodeWithText(compose.activity.getString(R.string.fingerprint_activation_no)).performClick()
        waitFor("K-0001")
    }

    private fun pressBack() {
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    /**
     * Also the README's start command: prints what the first screens show. The app starts at the
     * splash screen, which then hands over to the screen the stored session selects.
     */
    @Test
    fun startsAtTheSplashScreen() {
        compose.mainClock.autoAdvance = false
        println(compose.onRoot(useUnmergedTree = true).printToString())
        compose.onNodeWithText(compose.activity.getString(R.string.app_name)).assertIsDisplayed()
        compose.mainClock.autoAdvance = true
        compose.waitUntil(60_000) {
            compose.onAllNodes(androidx.compose.ui.test.hasText(compose.activity.getString(R.string.app_name))).fetchSemanticsNodes().isEmpty()
        }
        println(compose.onRoot(useUnmergedTree = true).printToString())
        // No stored session: the login screen
        compose.onNodeWithText("Iniciar sesión").assertIsDisplayed()
    }

    /** Home leaves the login behind: Back on home leaves the app. */
    @Test
    fun backAfterLoginLeavesTheApp() {
        logIn()
        pressBack()
        assertTrue(compose.activity.isFinishing)
    }

    /** The session's end leaves home and the profile behind: Back on the login leaves the app. */
    @Test
    fun backAfterCloseSessionLeavesTheApp() {
        logIn()
        compose.onNode(hasText("Perfil") and isSelectable()).performClick()
        compose.onNodeWithText("Cerrar sesión").performScrollTo().performClick()
        compose.onNodeWithText("Aceptar").performClick()
        waitFor(compose.activity.getString(R.string.login_submit))
        pressBack()
        assertTrue(compose.activity.isFinishing)
    }
}
