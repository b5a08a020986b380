package es.valrelor.kioscos

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.datastore.preferences.core.edit
import app.datastore.dataStore
import kotlinx.coroutines.runBlocking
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
        }

        override fun after() {
            push.close()
            backend.stop()
        }
    }).around(compose)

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
}
