/*
 * Runs the real home screen in a small NavHost against BackendStandIn, fed a temporary copy of the
 * backend data with an extra kiosk and an extra act. The home route is the real screen. The login,
 * maintenance and kiosk-detail routes are plain Text stubs that decode their route arguments, so
 * tests can assert on where the home navigated and what it passed. Each test starts the backend
 * and logs in, as it needs, before showHome. stopBackend then stops the backend and clears the
 * stored session. Sorting, tab and search filtering, refresh, token renewal, offline data, logout
 * on a revoked token and the maintenance block are each checked through the kiosk codes read back
 * from the screen.
 */
package kiosk.screen

import android.util.Base64
import androidx.compose.material3.Text
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import android.Manifest
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.di.AppComponent
import app.model.DayMaintenance
import app.login.repository.LoginFlow
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ramcosta.composedestinations.utils.rememberDestinationsNavigator
import androidx.datastore.preferences.core.edit
import core.data.preferences.TextPayload
import core.data.preferences.read
import core.data.preferences.save
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.KioscosApplication
import kiosk.ui.KioskUiModelSerializer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandIn
import ui.UiIntent
import java.io.File
import java.io.ObjectInputStream
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.net.URI

/** The home screen (the `home` destination's G2.HomeScreens.HomeScreen) on the app's wiring against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val app = RuntimeEnvironment.getApplication() as KioscosApplication
    private val component: AppComponent = app.appComponent
    /**
     * Same port as the app's configured server URL, so the app's client reaches the backend
     * started here.
     */
    private val port = URI(app.getString(R.string.default_server_url)).port
    /**
     * Null until startBackend runs; a test that stops the backend itself sets it back to null so
     * that stopBackend does not stop it twice.
     */
    private var backend: BackendStandIn? = null
    /**
     * Assigned inside setContent, so it can be read only after showHome has composed.
     */
    private lateinit var navController: NavHostController

    /** The stand-in's data with a third kiosk the user holds no key for and a recent opening of KIO-2. */
    private val dataFile: File = File.createTempFile("backend", ".json").apply {
        // JUnit makes a new instance for each test, so each test gets its own temp file that it
        // may change before starting the backend.
        val data = JsonParser.parseString(File("stubs/backend-data.json").readText()).asJsonObject
        val kiosks = data.getAsJsonArray("kiosks")
        // A deep copy of the second kiosk, so that changing the copy leaves KIO-2 as it was.
        val third = kiosks[1].deepCopy().asJsonObject
        third.addProperty("id", "KIO-3")
        third.addProperty("code", "K-0003")
        third.addProperty("address", "Avenida de la Constitución 3")
        third.addProperty("city", "Sevilla")
        third.getAsJsonObject("lock").addProperty("id", "LCK-3")
        // CER-0003 is a key id the account's keys do not hold, so KIO-3 counts as keyless until a
        // test adds that key.
        third.getAsJsonObject("lock").addProperty("id_key", "CER-0003")
        third.getAsJsonObject("lock").addProperty("code", "CER-0003")
        kiosks.add(third)
        // Appended after the copy was made, so ACT-3 belongs to KIO-2 only and makes it the most
        // recently opened kiosk.
        kiosks[1].asJsonObject.getAsJsonArray("acts").add(JsonObject().apply {
            addProperty("id", "ACT-3"); addProperty("status", "ABIERTO"); addProperty("log_datetime", "2026-12-10 10:00:00")
        })
        // Without this, the first account would not list KIO-3 at all.
        data.getAsJsonArray("accounts")[0].asJsonObject.getAsJsonArray("kiosks").add("KIO-3")
        writeText(data.toString())
    }

    private fun startBackend() {
        backend = BackendStandIn(dataFile, port, File("stubs/backend/server.p12"), File("stubs/backend/client.pem")).start()
    }

    @After
    fun stopBackend() {
        backend?.stop()
        // The preferences file outlives the test in this JVM: leave no session behind.
        runBlocking { component.dataStore.get().edit { it.clear() } }
    }

    private fun login() = runBlocking {
        flow { with(LoginFlow(component.loginDependencies.get(), UiIntent("usuario@kioscos.es", "Clave-1234"))) { invoke() } }
            .toList().single().getOrThrow()
    }

    /**
     * The non-home routes only print their decoded arguments, so a test can read the navigation
     * target and payload as text.
     */
    private fun showHome() {
        compose.setContent {
            navController = rememberNavController()
            val navigator = navController.rememberDestinationsNavigator()
            NavHost(navController, startDestination = "home") {
                composable("home") { G2.HomeScreens.HomeScreen(null, navigator, currentComposer, 0) }
                composable("login") { Text("Pantalla de acceso") }
                composable("maintenance_screen/{maintenance}") { entry ->
                    val bytes = java.util.Base64.getUrlDecoder().decode(entry.arguments!!.getString("maintenance"))
                    Text("Pantalla de mantenimiento: " + (ObjectInputStream(bytes.inputStream()).readObject() as DayMaintenance).alertMessage)
                }
                composable("kiosk_detail_screen/{kiosk}/{kioskKey}") { entry ->
                    val bytes = Base64.decode(entry.arguments!!.getString("kiosk"), Base64.URL_SAFE)
                    val kiosk = Json.decodeFromString(KioskUiModelSerializer, String(bytes))
                    Text("Detalle ${kiosk.codigo} ${kiosk.direccion} ${entry.arguments!!.getString("kioskKey")}")
                }
            }
        }
    }

    private fun waitFor(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * The unmerged tree yields each text node on its own, even inside merged cards; a node's text
     * values are joined with commas.
     */
    private fun texts(part: String): List<String> = compose.onAllNodesWithText(part, substring = true, useUnmergedTree = true)
        .fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() }

    /** Kiosk codes from top to bottom. */
    private fun shownCodes(): List<String> = texts("K-000")

    @Test
    fun listsTheBackendsKiosksAndSortsThem() {
        startBackend()
        login()
        showHome()
        // K-0003 exists only in the modified data, so waiting for it proves the list came from
        // this backend.
        waitFor("K-0003")
        // By address: Avenida, Calle, Passeig.
        assertEquals(listOf("K-0003", "K-0001", "K-0002"), shownCodes())
        // Switches the order from address to most recent opening.
        compose.onNodeWithText("Usados recientemente").performClick()
        compose.waitForIdle()
        // Latest opening first; a kiosk never opened goes last.
        assertEquals(listOf("K-0002", "K-0001", "K-0003"), shownCodes())
    }

    @Test
    fun tabsAndSearchFilterTheList() {
        startBackend()
        login()
        showHome()
        waitFor("K-0003")
        // "Con llave" hides K-0003, whose lock key CER-0003 the account lacks.
        compose.onNodeWithText("Con llave").performClick()
        compose.waitForIdle()
        assertEquals(listOf("K-0001", "K-0002"), shownCodes())
        compose.onNodeWithText("Todos").performClick()
        compose.onNodeWithText(app.getString(android.R.string.search_go)).performTextInput("barcelona")
        compose.waitForIdle()
        assertEquals(listOf("K-0002"), shownCodes())
    }

    @Test
    fun pullToRefreshLoadsAgain() {
        startBackend()
        login()
        // Set after login, so the login succeeds but the home's first load fails and shows the
        // empty state.
        backend!!.failureStatus = 503
        showHome()
        waitFor("No hay kioscos")
        backend!!.failureStatus = null
        // A swipe from the screen's centre to its bottom triggers the pull-to-refresh, which now
        // succeeds.
        compose.onRoot().performTouchInput { swipeDown(startY = centerY, endY = bottom) }
        waitFor("K-0001")
        assertEquals(3, shownCodes().size)
    }

    @Test
    fun anExpiredAccessTokenIsRenewed() {
        startBackend()
        // Tokens issued with zero lifetime are already expired when the home first loads; 3600
        // keeps the renewed pair valid.
        backend!!.expiresIn = 0
        login()
        backend!!.expiresIn = 3600
        val store = component.dataStore.get()
        val tokens = { runBlocking { listOf(store.read(TextPayload.ACCESS_TOKEN).first(), store.read(TextPayload.REFRESH_TOKEN).first()) } }
        val expired = tokens()
        showHome()
        waitFor("K-0003")
        // The screen stays on home instead of routing to the login.
        assertEquals("home", navController.currentDestination?.route)
        // Both the access and the refresh token must be non-null and differ from the expired pair.
        tokens().zip(expired).forEach { (now, before) -> assertNotEquals(before, checkNotNull(now)) }
    }

    @Test
    fun showsTheStoredListOffline() {
        startBackend()
        login()
        // Fetches once with the stored access token so that the local store holds the list before
        // the backend stops.
        runBlocking { component.kiosksDataRepository.get().fetchKiosks(component.dataStore.get().read(TextPayload.ACCESS_TOKEN).first()!!) }
        backend!!.stop()
        backend = null
        showHome()
        waitFor("K-0003")
        // The stored list keeps the same address order as the online one.
        assertEquals(listOf("K-0003", "K-0001", "K-0002"), shownCodes())
    }

    @Test
    fun aCardOpensTheKioskDetailWithTheKeyFetchedAtTheTap() {
        startBackend()
        login()
        showHome()
        waitFor("K-0003")
        // After the list loaded, the user is given a key for KIO-3's lock (its code).
        val data = BackendStandIn::class.java.getDeclaredField("data").apply { isAccessible = true }.get(backend) as JsonObject
        data.getAsJsonArray("accounts")[0].asJsonObject.getAsJsonArray("keys").add(JsonObject().apply {
            addProperty("id_key", "CER-0003"); addProperty("binary_data", "00112233445566778899AABBCCDDEEFF")
            addProperty("expiration_datetime", "2027-12-31 23:59:59")
        })
        // K-0003 (Avenida) comes first by address: its card's footer opens its detail.
        compose.onAllNodesWithContentDescription(app.getString(2131820807))[0].performScrollTo().performClick()
        waitFor("Detalle")
        // The stub prints the kiosk's code, its address and the key passed at the tap.
        assertEquals(listOf("Detalle K-0003 Avenida de la Constitución 3 00112233445566778899AABBCCDDEEFF"), texts("Detalle"))
    }

    @Test
    fun aRevokedTokenLogsOut() {
        startBackend()
        // No login: the only token stored is one the backend does not accept.
        runBlocking { component.dataStore.get().save(TextPayload.ACCESS_TOKEN, "revocado") }
        showHome()
        waitFor("Pantalla de acceso")
        // The rejected token is removed from the store, not just left unused.
        assertNull(runBlocking { component.dataStore.get().read(TextPayload.ACCESS_TOKEN).first() })
    }

    @Test
    fun anActiveMaintenanceBlocksTheOpenFromTheList() {
        // The maintenance day is written before the backend starts, so the backend serves it from
        // the start.
        val data = JsonParser.parseString(dataFile.readText()).asJsonObject
        // Keep clear of midnight, where "today" would change during the test.
        while (ZonedDateTime.now(ZoneId.of("Europe/Madrid")).let { it.hour == 23 && it.minute >= 58 }) {
            Thread.sleep(1_000)
        }
        // "Today" is the Madrid date in dd-MM-yyyy. The first maintenance day is set to cover 0:00
        // to 23:59.
        val today = ZonedDateTime.now(ZoneId.of("Europe/Madrid")).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))
        data.getAsJsonObject("configuration").getAsJsonObject("maintenance").getAsJsonArray("days")[0].asJsonObject.apply {
            addProperty("date", today); addProperty("start", "0:00"); addProperty("end", "23:59")
        }
        dataFile.writeText(data.toString())
        // Grants the Bluetooth scan, Bluetooth connect and fine-location permissions before the
        // screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION)
        startBackend()
        login()
        showHome()
        waitFor("Mantenimiento: Los kioscos")
        waitFor("K-0001")
        // Taps the first "Abrir" button; during maintenance this goes to the maintenance route
        // rather than opening.
        compose.onAllNodesWithText("Abrir")[0].performScrollTo().performClick()
        waitFor("Pantalla de mantenimiento")
        assertEquals(listOf("Pantalla de mantenimiento: Los kioscos no estarán disponibles durante el mantenimiento."),
            texts("Pantalla de mantenimiento"))
    }
}
