package app.data

import app.di.AppComponent
import app.kiosk3.KioskWithDetails
import app.repository.AppConfigRepository
import app.config2.AppConfigRemoteSource
import androidx.room.util.performInTransactionSuspending
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import core.data.preferences.TextPayload
import core.data.preferences.read
import entities.UnsentLog
import es.valrelor.kioscos.core.KioscosApplication
import es.valrelor.kioscos.core.data.repository.response.AppConfigResponse
import es.valrelor.kioscos.features.fenvivio.data.local.mapper.StringListConverter
import es.valrelor.kioscos.features.fenvivio.data.remote.response.KiosksResponse
import es.valrelor.kioscos.features.myProfile.data.remote.response.ProfileResponse
import app.profile.sync.ProfileSyncLambda
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Each store path of the app, through the database and preferences that the Application wires. */
@RunWith(RobolectricTestRunner::class)
class StorePathsTest {
    private val component: AppComponent = (RuntimeEnvironment.getApplication() as KioscosApplication).appComponent
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val data = moshi.adapter(Map::class.java).fromJson(File("stubs/backend-data.json").readText())!!

    private inline fun <reified T> fromData(value: Any?): T = moshi.adapter(T::class.java).fromJsonValue(value)!!

    @Test
    fun configIsStoredAndReadBack() = runBlocking {
        val response = fromData<AppConfigResponse>(data["configuration"])
        val dao = component.appConfigDao.get()
        // Nothing stored yet: the screens get an empty configuration.
        assertEquals("", component.storedConfigUseCase.get().fetchAppConfig().forceUpdate.version)
        performInTransactionSuspending(dao.database) { AppConfigRepository.syncAppConfig(dao, response) }
        val stored = AppConfigRemoteSource(component.apiService.get(), dao).buildAppConfig(dao)
        // A blank assistance phone is stored as the default number.
        assertEquals(response.copy(texts = response.texts.copy(assistancePhone = "900000000", legalTerms = "")), stored)
        assertEquals(AppConfigRepository.toDomainConfig(stored), component.storedConfigUseCase.get().fetchAppConfig())
    }

    @Test
    fun kiosksAreStoredWithActsAndLock() = runBlocking {
        val kiosks = (data["kiosks"] as List<*>).map { fromData<KiosksResponse>(it) }
        val dao = component.kioskLocalLoader.get()
        kiosks.forEach { dao.storeKiosk(it) }
        val stored: List<KioskWithDetails> = dao.getKiosks().sortedBy { it.kiosk.id }
        assertEquals(listOf("KIO-1", "KIO-2"), stored.map { it.kiosk.id })
        assertEquals(listOf("ACT-1", "ACT-2"), stored[0].acts.map { it.id }.sorted())
        assertEquals(listOf("modo=normal", "tiempo=5"), StringListConverter().toStringList(stored[0].lock.config))
        assertEquals(true, stored[0].kiosk.offlineOpening)
        assertEquals("", stored[1].kiosk.assignmentStartDatetime)
        // Deleting the kiosks removes their acts and locks with them.
        dao.synchronizeAllData()
        assertEquals(emptyList<KioskWithDetails>(), dao.getKiosks())
    }

    @Test
    fun profileIsStoredWithItsKeys() = runBlocking {
        val account = (data["accounts"] as List<*>).first() as Map<*, *>
        val profile = fromData<ProfileResponse>((account["profile"] as Map<*, *>) + ("keys" to account["keys"]))
        val dao = component.profileDao.get()
        performInTransactionSuspending(dao.database) { ProfileSyncLambda(dao, profile).invoke() }
        performInTransactionSuspending(dao.database) { ProfileSyncLambda(dao, profile).invoke() }
        assertEquals("USR001", dao.getProfile()!!.code)
        assertEquals(listOf("CER-0001", "CER-0002"), dao.getKeys("P-001").map { it.idKey }.sorted())
        assertEquals("0A1B2C3D4E5F60718293A4B5C6D7E8F9", dao.getKeys("P-001").first { it.idKey == "CER-0001" }.binaryData)
    }

    @Test
    fun unsentLogsAreKeptUntilDeleted() = runBlocking {
        val dao = component.unsentLogDao.get()
        dao.insert(UnsentLog(0L, "KIO-1", "APERTURA", "LCK-1", "0", "OK", "2026-12-16 10:00:00"))
        dao.insert(UnsentLog(0L, "KIO-2", "APERTURA", "LCK-2", "3", "Llave caducada", "2026-12-16 10:05:00"))
        val stored = dao.getAllAsList()
        assertEquals(listOf("KIO-1", "KIO-2"), stored.map { it.kioskId })
        dao.delete(stored[0].id)
        assertEquals(listOf(stored[1]), dao.getAllAsList())
    }

    @Test
    fun sessionIsSavedInPreferences() = runBlocking {
        val store = component.dataStore.get()
        saveValue(store, PreferenceKeys.ACCESS_TOKEN, "token-1")
        prefs.saveValue(store, prefs.TextPayload.REMEMBER_USER, true)
        assertEquals("token-1", store.read(TextPayload.ACCESS_TOKEN).first())
        assertEquals(true, store.read(TextPayload.REMEMBER_USER).first())
        assertNull(store.read(TextPayload.KIOSK_ID).first())
    }
}
