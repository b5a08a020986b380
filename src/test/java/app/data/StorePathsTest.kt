/*
 * Parses the canned backend data with Moshi and converts its configuration section into an
 * AppConfigResponse. That response is run through the configuration store using the DAO and
 * database from the Application's component. The test checks the result before anything is stored,
 * syncs the response in a suspending Room transaction and reads it back through the remote
 * source's builder. Finally it compares that result's domain form with what the stored-config use
 * case serves.
 */
package app.data

import app.di.AppComponent
import app.repository.AppConfigRepository
import app.config2.AppConfigRemoteSource
import androidx.room.util.performInTransactionSuspending
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import es.valrelor.kioscos.core.KioscosApplication
import es.valrelor.kioscos.core.data.repository.response.AppConfigResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The configuration's store path, through the database that the Application wires. */
@RunWith(RobolectricTestRunner::class)
class StorePathsTest {
    private val component: AppComponent = (RuntimeEnvironment.getApplication() as KioscosApplication).appComponent
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val data = moshi.adapter(Map::class.java).fromJson(File("stubs/backend-data.json").readText())!!

    /**
     * Converts a value from the untyped map into T with the same Moshi instance; the !! fails on a
     * null result.
     */
    private inline fun <reified T> fromData(value: Any?): T = moshi.adapter(T::class.java).fromJsonValue(value)!!

    @Test
    fun configIsStoredAndReadBack() = runBlocking {
        val response = fromData<AppConfigResponse>(data["configuration"])
        val dao = component.appConfigDao.get()
        // Nothing stored yet: the screens get an empty configuration.
        assertEquals("", component.storedConfigUseCase.get().fetchAppConfig().forceUpdate.version)
        // The sync runs inside one transaction on the DAO's own database.
        performInTransactionSuspending(dao.database) { AppConfigRepository.syncAppConfig(dao, response) }
        val stored = AppConfigRemoteSource(component.apiService.get(), dao).buildAppConfig(dao)
        // A blank assistance phone is stored as the default number.
        assertEquals(response.copy(texts = response.texts.copy(assistancePhone = "900000000", legalTerms = "")), stored)
        // The use case must serve the domain form of exactly what was read back from storage.
        assertEquals(AppConfigRepository.toDomainConfig(stored), component.storedConfigUseCase.get().fetchAppConfig())
    }
}
