package app.data

import android.os.Looper
import app.config.AppConfigState
import app.config.BaseViewModel
import com.google.gson.JsonParser
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.KioscosApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import java.io.File
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * A view model given the config use case loads the configuration from the stand-in and shows
 * today's maintenance slot, the warning whose window holds now and the forced update.
 */
@RunWith(RobolectricTestRunner::class)
class ConfigRulesTest {
    private val app = RuntimeEnvironment.getApplication() as KioscosApplication
    private lateinit var backend: BackendStandIn

    private fun startBackend(warningStartHour: String) {
        val madrid = TimeZone.getTimeZone("Europe/Madrid")
        // Keep clear of midnight, where "today" would change during the test.
        while (Calendar.getInstance(madrid).let { it.get(Calendar.HOUR_OF_DAY) == 23 && it.get(Calendar.MINUTE) >= 58 }) {
            Thread.sleep(1_000)
        }
        // Dates use the dd-MM-yyyy form of the canned data and are computed in the Madrid zone.
        val day = SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).apply { timeZone = madrid }
        val now = Calendar.getInstance(madrid)
        val today = day.format(now.time)
        // The clone leaves now unchanged, so yesterday and tomorrow are each one day away from the
        // same instant.
        val yesterday = day.format((now.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -1) }.time)
        val tomorrow = day.format((now.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }.time)
        val data = JsonParser.parseString(File("stubs/backend-data.json").readText()).asJsonObject
        val config = data["configuration"].asJsonObject
        // Only the first maintenance day is rewritten. A slot covering the whole day makes it
        // active whenever the test runs.
        config["maintenance"].asJsonObject["days"].asJsonArray[0].asJsonObject.apply {
            addProperty("date", today); addProperty("start", "0:00"); addProperty("end", "23:59")
        }
        config["warning"].asJsonObject.apply {
            addProperty("startDate", yesterday); addProperty("endDate", tomorrow); addProperty("startHour", warningStartHour)
        }
        // A fresh temporary file is used, so the shared canned data on disk stays untouched.
        val file = File.createTempFile("backend-data", ".json").apply { writeText(data.toString()); deleteOnExit() }
        val port = URI(app.getString(R.string.default_server_url)).port
        backend = BackendStandIn(file, port, File("stubs/backend/server.p12"), File("stubs/backend/client.pem")).start()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun loadedState(): AppConfigState {
        // An anonymous subclass, since only BaseViewModel's own config loading is needed; the test
        // then waits for that load to finish.
        val viewModel = object : BaseViewModel<Unit, Unit>(app.appComponent.appConfigUseCase.get()) {}
        // Polls for up to 20 seconds, running queued main-looper work every 20 ms. If the deadline
        // passes, the state is returned as it is and the assertions fail.
        val deadline = System.currentTimeMillis() + 20_000
        while (!viewModel.configLoaded.value && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One more idle flushes any update posted after configLoaded turned true.
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.appConfigState.value
    }

    @Test
    fun maintenanceWarningAndUpdateAreShown() {
        startBackend("08:00")
        val state = loadedState()
        assertEquals("M-1", state.maintenance?.id)
        assertEquals("1.1.0", state.alertUpdate?.version)
        assertEquals("Aviso: corte programado del servicio.", state.warningAppConfig?.message)
        assertFalse(state.loading)
    }

    @Test
    fun aWarningTimeThatDoesNotParseLeavesTheWarningUnset() {
        startBackend("8")
        // The load runs on the main thread: a failure there would end the app.
        val failures = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Uncaught failures are collected instead of ending the run, and the old handler is
        // restored in finally whatever loadedState does.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> failures += e }
        val state = try { loadedState() } finally { Thread.setDefaultUncaughtExceptionHandler(handler) }
        assertEquals(emptyList<Throwable>(), failures)
        assertEquals("1.1.0", state.alertUpdate?.version)
        // The start hour that does not parse leaves the warning null, while the rest of the
        // configuration, such as the forced update, still loads.
        assertNull(state.warningAppConfig)
    }
}
