package app.kiosk2

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.hilt.navigation.compose.AppViewModelFactory
import app.login.repository.LoginFlow
import app.screens.KioskDetailScreen
import com.google.gson.JsonParser
import com.oblevex.justinmobile.obscured.ProtocolRegistry
import com.oblevex.justinmobile.sdk.ble.JustinBle
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.ramcosta.composedestinations.navigation.DestinationsNavOptionsBuilder
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.navigation.EmptyDestinationsNavigator
import com.ramcosta.composedestinations.spec.Direction
import androidx.datastore.preferences.core.edit
import core.data.preferences.TextPayload
import core.data.preferences.read
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.KioscosApplication
import kiosk.screen.HomeScreen
import kiosk.ui.KioskUiModel
import kiosk.ui.KioskViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import stubs.lock.IssuedKey
import stubs.lock.LockSession
import stubs.lock.StandInLock
import theme.DarkThemeSupport
import ui.UiIntent
import java.io.File
import java.net.URI
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** The kiosk detail opens the kiosk's lock with the profile's key and logs the opening. */
@RunWith(RobolectricTestRunner::class)
class KioskDetailTest {
    @get:Rule
    val compose = createComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication() as KioscosApplication
    private val component = app.appComponent
    private val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    /**
     * Fixed 16-byte values. Both go into the profile key and into the key the lock is issued, so a
     * lock issued these bytes accepts the profile key.
     */
    private val accessToken = ByteArray(16) { (0x40 + it).toByte() }
    private val aesKey = ByteArray(16) { (0x10 + it).toByte() }
    private lateinit var backend: BackendStandIn
    private lateinit var dataFile: File

    /** The permission requests the screen launched (request code, permissions); the test answers them. */
    private val requests = ArrayList<Pair<Int, List<String>>>()
    /**
     * Stands in for the system's request flow: each launch is recorded with its input read as the
     * permission array, and nothing is shown. The test answers later with dispatchResult.
     */
    private val registry = object : ActivityResultRegistry() {
        override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
            requests.add(requestCode to (input as Array<*>).map { it as String })
        }
    }

    /** Where the screen navigated to. */
    private val routes = ArrayList<String>()
    /**
     * Only navigate(direction, builder) is overridden; every other navigator call goes to the
     * empty navigator.
     */
    private val navigator = object : DestinationsNavigator by EmptyDestinationsNavigator {
        override fun navigate(direction: Direction, builder: DestinationsNavOptionsBuilder.() -> Unit) {
            routes.add(direction.route)
        }
    }

    @Before
    fun setUp() {
        // The profile's key CER-0001 (kiosk KIO-1's lock code) holds the key data the stand-in lock issues.
        val key = (LockSession.tlv(0, byteArrayOf(0, 0, 0, 1)) + LockSession.tlv(1, accessToken) + LockSession.tlv(2, aesKey))
            .joinToString("") { "%02X".format(it) }
        // The hex of the three TLV entries replaces binary_data in a copy of the canned data, kept
        // in the rule's temporary folder.
        val data = JsonParser.parseString(File("stubs/backend-data.json").readText()).asJsonObject
        data["accounts"].asJsonArray[0].asJsonObject["keys"].asJsonArray[0].asJsonObject.addProperty("binary_data", key)
        dataFile = folder.newFile("backend-data.json").apply { writeText(data.toString()) }
        // Started here so showDetail can log in; tearDown stops it.
        backend = newBackend().start()
        // The SDK keeps its instance for the process; each test has a new application.
        JustinBle::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Registrations left by an earlier test do not carry over.
        ProtocolRegistry.registry.clear()
        // Permissions are granted up front, and the permission tests deny the two Bluetooth ones
        // again themselves.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(adapter).setEnabled(true)
        // A service instance set up by Robolectric. Binding to its component then hands the app
        // this service's binder.
        val service = Robolectric.setupService(JustinBleService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, JustinBleService::class.java), service.onBind(Intent()))
    }

    private fun newBackend() = BackendStandIn(dataFile, URI(app.getString(R.string.default_server_url)).port,
        File("stubs/backend/server.p12"), File("stubs/backend/client.pem"))

    @After
    fun tearDown() {
        backend.stop()
        // Resets the rationale flag that one test turns on.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN, false)
        // The app's preferences store lives as long as the process: the session ends with the test.
        runBlocking { component.dataStore.get().edit { it.clear() } }
    }

    /** Logs in, then shows KIO-1's detail with the key the profile holds for its lock. */
    private fun showDetail(): KiosksDetailViewModel {
        // Login, the kiosk fetch and the profile fetch all run blocking before any composition.
        // The key kept is the profile key whose id equals the kiosk's lock code.
        val (kiosk, key) = runBlocking {
            flow { with(LoginFlow(component.loginDependencies.get(), UiIntent("usuario@kioscos.es", "Clave-1234"))) { invoke() } }.toList()
            val token = component.dataStore.get().read(TextPayload.ACCESS_TOKEN).first()!!
            val kiosk = component.kiosksDataRepository.get().fetchKiosks(token).getOrThrow().first { it.id == "KIO-1" }
            val keys = component.profileSyncRepository.get().fetchProfile(token).getOrThrow().keys
            kiosk to keys.first { it.idKey == kiosk.lock.code }.binaryData
        }
        val model = KioskUiModel(kiosk.id, kiosk.code, kiosk.address, imageUrl = kiosk.image, lock = kiosk.lock, acts = kiosk.acts,
            smallAddress = kiosk.smallAddress)
        // The view model comes from the app's own factory over the component, so it gets the same
        // dependencies as the running app.
        val viewModel = AppViewModelFactory(component).create(KiosksDetailViewModel::class.java)
        val screen: @Composable () -> Unit = {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides object : ActivityResultRegistryOwner {
                override val activityResultRegistry = registry
            }) { KioskDetailScreen(model, key, viewModel, navigator) }
        }
        // The screen lambda is cast to its (Composer, Int) form so it can be passed to the
        // wrapper, which is called directly.
        @Suppress("UNCHECKED_CAST")
        compose.setContent { DarkThemeSupport.DarkThemeWrapper(false, screen as (Composer, Int) -> Unit, currentComposer, 0) }
        // Waits until the view model holds the kiosk before the test goes on.
        waitUntil(60_000) { viewModel.kioskId.isNotEmpty() }
        return viewModel
    }

    // The app's coroutines resume on the main looper: it runs while the condition is awaited.
    private fun waitUntil(millis: Long, condition: () -> Boolean) = compose.waitUntil(millis) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun openWith(lock: StandInLock) {
        // Taps the open button and then lets the lock advertise. The looper and Compose idles let
        // the app's work reach the screen before the test checks it.
        compose.onNodeWithText("Abrir cerradura").performClick()
        compose.waitForIdle()
        lock.advertise(-40)
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    private fun lock(issued: ByteArray) = StandInLock(adapter, "AA:BB:CC:00:00:01", "0200", true).apply {
        issue(IssuedKey(issued, aesKey, Long.MAX_VALUE))
    }

    @Test
    fun openingWithTheProfileKeyShowsSuccessAndLogsIt() {
        showDetail()
        val lock = lock(accessToken)
        openWith(lock)
        compose.onNodeWithText("Cerradura accionada").assertIsDisplayed()
        assertEquals(1, lock.openings)
        // The log is sent after the opening, so the test waits for it.
        waitUntil(60_000) { backend.receivedLogs.isNotEmpty() }
        val log = backend.receivedLogs.single()
        // The log carries the kiosk, the lock and the logged-in user.
        assertEquals(listOf("KIO-1", "LCK-1", "usuario@kioscos.es"), listOf("id_kiosk", "id_lock", "user").map { log[it].asString })
    }

    @Test
    fun aKeyTheLockRefusesShowsTheFailureScreen() {
        showDetail()
        // Access bytes the profile key does not hold, so the lock refuses and never opens.
        val lock = lock(ByteArray(16) { 0x33 })
        openWith(lock)
        compose.onNodeWithText("Algo no funciona bien").assertExists()
        compose.onNodeWithText(app.getString(R.string.detail_error_key), substring = true).assertExists()
        assertEquals(0, lock.openings)
    }

    @Test
    fun aLogKeptOfflineIsSentOnTheNextStart() {
        showDetail()
        // With the backend stopped after the detail is shown, the opening itself still succeeds,
        // but its log cannot be sent and is kept.
        backend.stop()
        openWith(lock(accessToken))
        compose.onNodeWithText("Cerradura accionada").assertIsDisplayed()
        waitUntil(60_000) { runBlocking { component.unsentLogDao.get().getAllAsList().size == 1 } }
        // Restarted on the same port and data.
        backend.start()
        // The next start: the kiosk list's view model comes up with the stored session.
        AppViewModelFactory(component).create(KioskViewModel::class.java)
        waitUntil(60_000) { backend.receivedLogs.isNotEmpty() }
        assertEquals("LCK-1", backend.receivedLogs.single()["id_lock"].asString)
        // Once it has been sent, the kept row is deleted.
        waitUntil(60_000) { runBlocking { component.unsentLogDao.get().getAllAsList().isEmpty() } }
    }

    /**
     * Only the two Bluetooth permissions; fine location stays granted from setUp.
     */
    private val bluetooth = listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)

    @Test
    fun missingPermissionsShowTheGatesDialogAndGrantingThemOpens() {
        shadowOf(app).denyPermissions(*bluetooth.toTypedArray())
        // When a rationale is to be shown, the screen shows its own dialog first and asks the
        // system only after Aceptar.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN, true)
        showDetail()
        val lock = lock(accessToken)
        compose.onNodeWithText("Abrir cerradura").performClick()
        compose.onNodeWithText(app.getString(R.string.detail_permissions_title)).assertIsDisplayed()
        assertTrue(requests.isEmpty())
        compose.onNodeWithText("Aceptar").performClick()
        // A single request for both Bluetooth permissions, which is answered as granted once the
        // shadow has granted them.
        val (code, asked) = requests.single()
        assertEquals(bluetooth, asked)
        shadowOf(app).grantPermissions(*bluetooth.toTypedArray())
        // runOnIdle delivers the answer once Compose is idle.
        compose.runOnIdle { registry.dispatchResult(code, asked.associateWith { true }) }
        compose.waitForIdle()
        lock.advertise(-40)
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
        compose.onNodeWithText("Cerradura accionada").assertIsDisplayed()
        assertEquals(1, lock.openings)
    }

    @Test
    fun refusedPermissionsDoNotOpen() {
        shadowOf(app).denyPermissions(*bluetooth.toTypedArray())
        showDetail()
        val lock = lock(accessToken)
        // Never asked before: the system's request comes straight away.
        compose.onNodeWithText("Abrir cerradura").performClick()
        compose.waitForIdle()
        val (code, asked) = requests.single()
        // Both permissions are refused, so even though the lock advertises, the screen never
        // reaches the prompt to bring the phone near and the lock stays closed.
        compose.runOnIdle { registry.dispatchResult(code, asked.associateWith { false }) }
        lock.advertise(-40)
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
        compose.onNodeWithText("Acerque el teléfono a la cerradura").assertDoesNotExist()
        assertEquals(0, lock.openings)
    }

    @Test
    fun anActiveMaintenanceBlocksTheOpenWithItsScreen() {
        backend.stop()
        val data = JsonParser.parseString(dataFile.readText()).asJsonObject
        // Keep clear of midnight, where "today" would change during the test.
        while (ZonedDateTime.now(ZoneId.of("Europe/Madrid")).let { it.hour == 23 && it.minute >= 58 }) {
            Thread.sleep(1_000)
        }
        val today = ZonedDateTime.now(ZoneId.of("Europe/Madrid")).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))
        data["configuration"].asJsonObject["maintenance"].asJsonObject["days"].asJsonArray[0].asJsonObject.apply {
            addProperty("date", today); addProperty("start", "0:00"); addProperty("end", "23:59")
        }
        dataFile.writeText(data.toString())
        backend = newBackend().start()
        val viewModel = showDetail()
        // Waits for the maintenance to reach the view model, so the tap cannot run before the
        // config is known.
        waitUntil(60_000) { viewModel.configState.value.maintenance != null }
        val lock = lock(accessToken)
        openWith(lock)
        // The only navigation is to the maintenance route, and the opening never starts.
        assertTrue(routes.single().startsWith("maintenance_screen/"))
        compose.onNodeWithText("Acerque el teléfono a la cerradura").assertDoesNotExist()
        assertEquals(0, lock.openings)
    }

    @Test
    fun theListsBluetoothButtonOpensTheLockAndLogsIt() {
        runBlocking { flow { with(LoginFlow(component.loginDependencies.get(), UiIntent("usuario@kioscos.es", "Clave-1234"))) { invoke() } }.toList() }
        val screen: @Composable () -> Unit = { HomeScreen(null, navigator) }
        @Suppress("UNCHECKED_CAST")
        compose.setContent { DarkThemeSupport.DarkThemeWrapper(false, screen as (Composer, Int) -> Unit, currentComposer, 0) }
        // Two Abrir buttons mean both kiosks have been listed.
        waitUntil(60_000) { compose.onAllNodesWithText("Abrir").fetchSemanticsNodes().size == 2 }
        val lock = lock(accessToken)
        // K-0001 (Calle de Alcalá) comes first by address; the tap fetches the key for its lock.
        compose.onAllNodesWithText("Abrir")[0].performScrollTo().performClick()
        // Waits for the code label to appear before the lock advertises.
        waitUntil(60_000) { compose.onAllNodesWithText(app.getString(R.string.code), substring = true).fetchSemanticsNodes().isNotEmpty() }
        lock.advertise(-40)
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
        compose.onNodeWithText(app.getString(R.string.detail_unlock_accepted)).assertIsDisplayed()
        assertEquals(1, lock.openings)
        waitUntil(60_000) { backend.receivedLogs.isNotEmpty() }
        assertEquals("LCK-1", backend.receivedLogs.single()["id_lock"].asString)
    }
}
