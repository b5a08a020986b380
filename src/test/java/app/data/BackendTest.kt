package app.data

import app.config2.AppConfigFetchFlow
import H1.buildFlow
import app.di.AppComponent
import app.login.repository.LoginFlow
import app.logs.sendPendingLogs
import core.data.preferences.TextPayload
import core.data.preferences.read
import errors.ErrorCodeException
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.KioscosApplication
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import stubs.backend.BackendStandIn
import ui.UiIntent
import java.io.File
import java.net.URI

/** The app's network jobs, run from its own wiring against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendTest {
    private val app = RuntimeEnvironment.getApplication() as KioscosApplication
    private val component: AppComponent = app.appComponent
    /**
     * A getter, so each access asks the component's provider again instead of holding one
     * instance.
     */
    private val store get() = component.dataStore.get()
    /**
     * Created in startBackend and stopped in stopBackend, once per test.
     */
    private lateinit var backend: BackendStandIn

    /**
     * Gives startBackend the running test's name, so that one test can be given a different
     * server.
     */
    @get:Rule
    val test = TestName()

    @Before
    fun startBackend() {
        val port = URI(app.getString(R.string.default_server_url)).port
        // A relative path, resolved against the directory the tests run from.
        val data = File("stubs/backend-data.json")
        // One test meets a server showing a certificate the app does not pin.
        backend = if (test.methodName == "aServerWithoutThePinnedCertificateIsRefused") {
            BackendStandIn(data, port, File("stubs/backend/impostor.p12")).start()
        } else {
            BackendStandIn(data, port).start()
        }
    }

    @After
    fun stopBackend() = backend.stop()

    // The app's flows report once and are collected to their end, as the screens collect them.
    private suspend fun <T> Flow<T>.result(): T = toList().single()

    /**
     * Runs LoginFlow inside a flow builder, with the flow's collector in scope, and takes its
     * single Result: true on success, or else the failure it carries.
     */
    private suspend fun login(user: String, password: String): Result<Boolean> =
        flow { with(LoginFlow(component.loginDependencies.get(), UiIntent(user, password))) { invoke() } }.result()

    /**
     * Logs in with the known good credentials and fails the test if that does not succeed. It
     * returns the access token the login wrote to the store, and the !! fails if none was written.
     */
    private suspend fun token(): String {
        assertTrue(login("usuario@kioscos.es", "Clave-1234").isSuccess)
        return store.read(TextPayload.ACCESS_TOKEN).first()!!
    }

    @Test
    fun loginStoresTheSession() = runBlocking {
        assertTrue(login("usuario@kioscos.es", "Clave-1234").getOrThrow())
        // The expiry is kept in the store as text, not as a number.
        assertEquals("3600", store.read(TextPayload.EXPIRES_IN).first())
        assertEquals(36, store.read(TextPayload.REFRESH_TOKEN).first()!!.length)
    }

    @Test
    fun loginFailuresCarryTheServerMessageAndCode() = runBlocking {
        // With a wrong password, the server's own message and its 401 status come back inside the
        // ErrorCodeException.
        val wrong = login("usuario@kioscos.es", "otra").exceptionOrNull() as ErrorCodeException
        assertEquals("Usuario o contraseña incorrectos", wrong.message)
        assertEquals(listOf(401), wrong.codes)
        backend.failureStatus = 503
        val down = login("usuario@kioscos.es", "Clave-1234").exceptionOrNull() as ErrorCodeException
        assertEquals(app.getString(R.string.login_error_server), down.message)
        assertEquals(listOf(503), down.codes)
        // A failing answer without a body keeps its own status.
        backend.failureStatus = 502
        backend.failureBody = ""
        val empty = login("usuario@kioscos.es", "Clave-1234").exceptionOrNull() as ErrorCodeException
        assertEquals(app.getString(R.string.login_error_server), empty.message)
        assertEquals(listOf(502), empty.codes)
    }

    @Test
    fun aServerWithoutThePinnedCertificateIsRefused() = runBlocking {
        val refused = login("usuario@kioscos.es", "Clave-1234").exceptionOrNull() as ErrorCodeException
        assertEquals(listOf(503), refused.codes)
    }

    @Test
    fun configIsFetchedAndServedFromStorageWhenOffline() = runBlocking {
        val source = component.appConfigRemoteSource.get()
        // The first fetch goes to the server. The second fetch is made offline and must be served
        // from what this fetch left in storage.
        val online = buildFlow(AppConfigFetchFlow(source, null)).result().getOrThrow()
        assertEquals("1.1.0", online.forceUpdate.version)
        assertEquals("24-12-2025", online.maintenance.days.single().date)
        // Offline, the same flow still succeeds. Its result equals the online one except for the
        // assistance phone, which comes back as the stored default.
        backend.offline = true
        val offline = buildFlow(AppConfigFetchFlow(source, null)).result().getOrThrow()
        assertEquals(online.copy(texts = online.texts.copy(assistancePhone = "900000000")), offline)
    }

    @Test
    fun kiosksComeFromTheServerThenFromStorageOffline() = runBlocking {
        val repository = component.kiosksDataRepository.get()
        val token = token()
        // The server's order is KIO-1 then KIO-2, and each kiosk carries the short form of its
        // address.
        val online = repository.fetchKiosks(token).getOrThrow()
        assertEquals(listOf("KIO-1", "KIO-2"), online.map { it.id })
        assertEquals("28014 Madrid", online[0].smallAddress)
        // A 500 answer and then no connection at all both fall back to the stored kiosks. Stored
        // order may differ, so both sides are sorted by id before they are compared.
        backend.failureStatus = 500
        assertEquals(online.sortedBy { it.id }, repository.fetchKiosks(token).getOrThrow().sortedBy { it.id })
        backend.offline = true
        val offline = repository.fetchKiosks(token).getOrThrow()
        assertEquals(online.sortedBy { it.id }, offline.sortedBy { it.id })
    }

    @Test
    fun kiosksWithARejectedTokenFail() = runBlocking {
        val repository = component.kiosksDataRepository.get()
        val token = token()
        backend.expireSessions()
        val error = repository.fetchKiosks(token).exceptionOrNull()
        assertEquals(401, (error as HttpException).code())
    }

    @Test
    fun lockLogsAreSentOrKeptAndResent() = runBlocking {
        val logs = component.logsRepository.get()
        val token = token()
        assertTrue(logs.sendLog(token, "KIO-1", "APERTURA", "LCK-1", 0, "OK", "2026-12-16 10:00:00").result().isSuccess)
        assertEquals(1, backend.receivedLogs.size)
        // A log the server answers with an error is not kept.
        backend.failureStatus = 500
        assertTrue(logs.sendLog(token, "KIO-1", "APERTURA", "LCK-1", 0, "OK", "2026-12-16 10:00:30").result().isFailure)
        assertEquals(emptyList<Any>(), component.unsentLogDao.get().getAllAsList())
        backend.failureStatus = null
        backend.offline = true
        // Offline, the send fails but the log is kept as one row in the unsent-log table.
        assertTrue(logs.sendLog(token, "KIO-1", "APERTURA", "LCK-1", 0, "OK", "2026-12-16 10:01:00").result().isFailure)
        assertEquals(1, component.unsentLogDao.get().getAllAsList().size)
        backend.offline = false
        assertTrue(logs.sendPendingLogs(token).result().isSuccess)
        assertEquals(listOf("2026-12-16 10:00:00", "2026-12-16 10:01:00"), backend.receivedLogs.map { it["op_datetime"].asString })
        assertEquals(emptyList<Any>(), component.unsentLogDao.get().getAllAsList())
    }

    @Test
    fun profileKeysAreStored() = runBlocking {
        val token = token()
        // Fetching the profile writes its keys to the profile table, and they are read back under
        // P-001 and sorted before comparing.
        component.profileSyncRepository.get().fetchProfile(token).getOrThrow()
        val keys = component.profileDao.get().getKeys("P-001")
        assertEquals(listOf("CER-0001", "CER-0002"), keys.map { it.idKey }.sorted())
    }

    @Test
    fun refreshRotatesTheSession() = runBlocking {
        // Logs in only so that a refresh token is left in the store.
        token()
        // What the collector of a renewal throws reaches its caller as it is.
        val thrown = runCatching { component.switchingRepository.get().refreshToken().collect { throw IllegalStateException("vista") } }
        assertEquals("vista", thrown.exceptionOrNull()?.message)
        val oldRefresh = store.read(TextPayload.REFRESH_TOKEN).first()
        // A renewal stores the new access token and replaces the refresh token.
        val renewed = component.switchingRepository.get().refreshToken().result().getOrThrow()
        assertEquals(renewed.accessToken, store.read(TextPayload.ACCESS_TOKEN).first())
        assertNotEquals(oldRefresh, store.read(TextPayload.REFRESH_TOKEN).first())
        // The old refresh token was spent: renewing with it again fails.
        store.edit { it[TextPayload.REFRESH_TOKEN] = oldRefresh!! }
        assertFalse(component.switchingRepository.get().refreshToken().result().isSuccess)
    }
}
