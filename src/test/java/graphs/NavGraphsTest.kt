/*
 * Starts MainActivity with the session already stored, so the app goes straight to the home, and
 * then follows two routes out of it. One is a kiosk card's footer leading to the detail screen.
 * The other is the update banner opening a WebView and its top bar's back button returning home.
 * The rule chain starts BackendStandIn and logs in before the activity rule launches the activity.
 * It stops the backend and clears the preferences after the activity closes.
 */
package graphs

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.isHeading
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.preferences.core.edit
import app.login.repository.LoginFlow
import es.valrelor.kioscos.MainActivity
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.KioscosApplication
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import ui.UiIntent
import java.io.File
import java.net.URI

/** From the app's start with a stored session, the home opens the kiosk detail and the update page through NavGraphs.root. */
@RunWith(RobolectricTestRunner::class)
class NavGraphsTest {
    private val app = RuntimeEnvironment.getApplication() as KioscosApplication
    /**
     * Nullable, so that after() can skip stopping when before() failed before the start.
     */
    private var backend: BackendStandIn? = null

    /**
     * Not a rule on its own: it runs inside the chain below, so the activity starts only after
     * before() has stored the session.
     */
    val compose = createAndroidComposeRule<MainActivity>()

    /** The backend stand-in runs and the session is stored before MainActivity starts. */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // The port comes from the app's own server URL, so the app's client reaches this
            // backend.
            val port = URI(app.getString(R.string.default_server_url)).port
            backend = BackendStandIn(File("stubs/backend-data.json"), port, File("stubs/backend/server.p12"), File("stubs/backend/client.pem")).start()
            runBlocking {
                // The login flow is collected to its single result; getOrThrow makes a failed
                // login fail the setup instead of starting the app logged out.
                flow { with(LoginFlow(app.appComponent.loginDependencies.get(), UiIntent("usuario@kioscos.es", "Clave-1234"))) { invoke() } }
                    .toList().single().getOrThrow()
            }
        }

        override fun after() {
            backend?.stop()
            // The preferences persist in this JVM, so the stored session is cleared for the next
            // test.
            runBlocking { app.appComponent.dataStore.get().edit { it.clear() } }
        }
    }).around(compose)

    private fun waitFor(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun aHomeCardOpensTheKioskDetail() {
        waitFor("K-0001")
        // Switches to the "Con llave" tab and waits again, since the list is redrawn for that tab.
        compose.onNodeWithText("Con llave").performClick()
        waitFor("K-0001")
        // The card's title is a heading described as the kiosk; its footer opens the detail.
        compose.onNodeWithContentDescription("Kiosco K-0001").assert(isHeading())
        compose.onAllNodesWithContentDescription(app.getString(2131820807))[0].performScrollTo().performClick()
        // "Abrir cerradura" appears on the detail screen; the missing tab label checked below
        // shows the home was left.
        waitFor("Abrir cerradura")
        compose.onNodeWithText("K-0001", substring = true).assertExists()
        compose.onNodeWithText("Con llave").assertDoesNotExist()
    }

    @Test
    fun theUpdateBannerOpensItsPageInTheWebView() {
        waitFor("Actualizar")
        compose.onNodeWithText("Actualizar").performClick()
        // Waits until a WebView is attached anywhere in the window's view tree.
        compose.waitUntil(60_000) { webView(compose.activity.window.decorView) != null }
        // The page is read from the Robolectric shadow's last loaded URL, not from a rendered
        // page.
        assertEquals("https://localhost/descargas/android", shadowOf(webView(compose.activity.window.decorView)).lastLoadedUrl)
        // The page's top bar goes back to the home.
        compose.onNodeWithContentDescription(app.getString(2131820694)).performClick()
        // Once the WebView is detached, the banner must be shown again on the home.
        compose.waitUntil(60_000) { webView(compose.activity.window.decorView) == null }
        waitFor("Actualizar")
    }

    /**
     * Depth-first search in child order; returns the first WebView found, or null when the tree
     * holds none.
     */
    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }
}
