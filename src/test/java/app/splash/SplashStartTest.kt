/*
 * Starts MainActivity only after a per-test setup has prepared BackendStandIn and the app's stored
 * state, then checks where the splash routes. The earlierRun rule reads the backend data file and
 * rewrites its maintenance days by test name: today all day for the maintenance test, none for the
 * others. It writes the result to a temp file and starts the backend on the default server URL's
 * port, then either logs in or stores the configuration. After the test it always stops the
 * backend and clears the DataStore. RuleChain places earlierRun outside the compose rule, so setup
 * runs before the activity launches and cleanup after it closes.
 */
package app.splash

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import app.config.BaseViewModel
import app.login.repository.LoginFlow
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import es.valrelor.kioscos.MainActivity
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.KioscosApplication
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import ui.UiIntent
import java.io.File
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * From the app's start, the splash routes on the configuration an earlier run stored from the
 * backend stand-in (maintenance, forced update) and on the stored session (the navigation shell).
 */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {
    private val app = RuntimeEnvironment.getApplication() as KioscosApplication
    private var backend: BackendStandIn? = null
    /**
     * today and the midnight guard both use this zone, so the date written into the data and the
     * date asserted agree.
     */
    private val madrid = TimeZone.getTimeZone("Europe/Madrid")
    /**
     * A getter, so it is recomputed on each read; the values written and asserted match only if
     * the day does not change in between.
     */
    private val today: String get() = SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).apply { timeZone = madrid }.format(Calendar.getInstance(madrid).time)

    /**
     * Not annotated as a rule, so it runs only inside the chain below.
     */
    val compose = createAndroidComposeRule<MainActivity>()

    /** Before MainActivity starts: the backend stand-in with the test's configuration, and what an earlier run stored. */
    private val earlierRun = TestRule { base, description ->
        object : Statement() {
            override fun evaluate() {
                // Each test parses a new copy, so its edits never reach the shared file.
                val data = JsonParser.parseString(File("stubs/backend-data.json").readText()).asJsonObject
                val config = data["configuration"].asJsonObject
                val days = config["maintenance"].asJsonObject["days"].asJsonArray
                when (description.methodName) {
                    "activeMaintenanceShowsItsSlot" -> {
                        // Keep clear of midnight, where "today" would change during the test.
                        while (Calendar.getInstance(madrid).let { it.get(Calendar.HOUR_OF_DAY) == 23 && it.get(Calendar.MINUTE) >= 58 }) {
                            // The loop ends only once midnight has passed, e.g. at 23:58:30 it
                            // sleeps about 90 seconds.
                            Thread.sleep(1_000)
                        }
                        // Only the first entry is rewritten; 0:00 to 23:59 makes it active at any
                        // time the test runs.
                        days[0].asJsonObject.apply { addProperty("date", today); addProperty("start", "0:00"); addProperty("end", "23:59") }
                    }
                    else -> config["maintenance"].asJsonObject.add("days", JsonArray())
                }
                // deleteOnExit removes the file when the JVM ends, not after each test.
                val file = File.createTempFile("backend-data", ".json").apply { writeText(data.toString()); deleteOnExit() }
                val port = URI(app.getString(R.string.default_server_url)).port
                backend = BackendStandIn(file, port, File("stubs/backend/server.p12"), File("stubs/backend/client.pem")).start()
                // Only storedSessionOpensTheShell gets a session; every other test starts with
                // just the stored configuration.
                if (description.methodName == "storedSessionOpensTheShell") login() else storeConfiguration()
                try {
                    // Runs the compose rule and the test, so MainActivity starts only after the
                    // backend and the stored state exist.
                    base.evaluate()
                } finally {
                    backend?.stop()
                    runBlocking { app.appComponent.dataStore.get().edit { it.clear() } }
                }
            }
        }
    }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(earlierRun).around(compose)

    /** The configuration as the app loads and stores it (AppConfigLoader through the config use case). */
    private fun storeConfiguration() {
        // An anonymous BaseViewModel on the app's config use case; the loop below only waits, so
        // loading must begin when it is built.
        val viewModel = object : BaseViewModel<Unit, Unit>(app.appComponent.appConfigUseCase.get()) {}
        val deadline = System.currentTimeMillis() + 60_000
        // Polls for up to 60 s, idling the main looper so posted work runs; on timeout it returns
        // quietly and the test's own waits fail instead.
        while (!viewModel.configLoaded.value && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun login() = runBlocking {
        // single() and getOrThrow make an empty or failed login fail the setup.
        flow { with(LoginFlow(app.appComponent.loginDependencies.get(), UiIntent("usuario@kioscos.es", "Clave-1234"))) { invoke() } }
            .toList().single().getOrThrow()
    }

    private fun waitFor(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun activeMaintenanceShowsItsSlot() {
        waitFor("Los kioscos no estarán disponibles durante el mantenimiento.")
        compose.onNodeWithText("Mantenimiento").assertExists()
        // The slot text joins today's date with the start and end that earlierRun wrote.
        compose.onNodeWithText("$today, de 0:00 a 23:59").assertExists()
        // While maintenance is active, the login screen is not shown.
        compose.onNodeWithText("Iniciar sesión").assertDoesNotExist()
    }

    @Test
    fun forcedUpdateAlertOpensTheStore() {
        // The stand-in asks for version 1.1.0; the app is 1.0.6.
        waitFor("Hay una nueva versión de la aplicación.")
        compose.onNodeWithText("Actualizar").performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The URL the update opens, expected from the backend data.
        assertEquals("https://localhost/descargas/android", intent.dataString)
        compose.onNodeWithText("Iniciar sesión").assertDoesNotExist()
    }

    @Test
    fun storedSessionOpensTheShell() {
        waitFor("K-0001")
        // The bottom bar: the kiosks' item is selected.
        compose.onNode(hasText("Kioscos") and isSelectable()).assertIsSelected()
        // Switching to the help tab hides the kiosk list, and switching back shows it again.
        compose.onNode(hasText("Ayuda") and isSelectable()).performClick()
        waitFor("Atención al cliente de 8:00 a 22:00.")
        compose.onNode(hasText("Ayuda") and isSelectable()).assertIsSelected()
        compose.onNodeWithText("K-0001", substring = true).assertDoesNotExist()
        compose.onNode(hasText("Kioscos") and isSelectable()).performClick()
        waitFor("K-0001")
    }
}
