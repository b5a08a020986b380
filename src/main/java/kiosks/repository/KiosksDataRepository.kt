/*
 * Fetches kiosks from the remote API and returns them as domain objects. When the response is not
 * empty, the local store is refreshed with it. Network errors, and HTTP errors other than 401 or
 * 403, fall back to the kiosks already stored. Private mapping extensions turn both database
 * entities and API responses into the same Kiosk shape.
 */
package kiosks.repository

import android.util.Log
import app.api2.ApiService
import app.data.loader.KioskLocalLoader
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import fenvivio.domain.model.Act
import fenvivio.domain.model.Kiosk
import fenvivio.domain.model.Lock
import app.kiosk3.KioskEntity
import app.kiosk3.LockEntity
import es.valrelor.kioscos.features.fenvivio.data.local.mapper.StringListConverter
import es.valrelor.kioscos.features.fenvivio.data.remote.response.KiosksResponse
import retrofit2.HttpException

class KiosksDataRepository(
    private val apiService: ApiService,
    private val dataSource: KioskLocalLoader
) {
    suspend fun fetchKiosks(
        bearerToken: String,
    ): Result<List<Kiosk>> {
        // Kiosks previously stored in the local database, used when the remote call fails
        suspend fun storedKiosks() = dataSource.getKiosks()
            .map { kioskWithActs ->
                kioskWithActs.kiosk.toKiosk(
                    kioskWithActs.lock.toKioskDetails(),
                    kioskWithActs.acts.map { act -> Act(act.id, act.status, act.logDatetime) }
                )
            }
        return try {
            // The token gets the "Bearer " prefix here, and every optional filter is sent as null.
            val kiosksRemote = apiService.getKiosks("Bearer $bearerToken", null, null, null, null, null, null, null, null)
            // An empty response leaves the stored data untouched but still returns an empty
            // success, not the stored kiosks.
            if (kiosksRemote.isNotEmpty()) {
                // Existing acts and lock details are deleted before each kiosk is stored again.
                dataSource.synchronizeAllData()
                dataSource.deleteActs()
                dataSource.deleteKioskDetails()
                kiosksRemote.forEach {
                    dataSource.storeKiosk(it)
                }
            }
            Result.success(kiosksRemote.map { it.toNetworkData() })
        } catch (ioException: IOException) {
            Log.e("KiosksDataRepository", "Error al obtener los kioscos", ioException)
            Result.success(storedKiosks())
        } catch (httpException: HttpException) {
            // A 401 or 403 is returned as a failure instead of hidden behind cached data; for
            // example, a 500 yields success with the stored list.
            if (httpException.code() == 401 || httpException.code() == 403) {
                Result.failure(httpException)
            } else {
                Log.e("KiosksDataRepository", "Error al obtener los kioscos de MW", httpException)
                Result.success(storedKiosks())
            }
        } catch (cancellation: CancellationException) {
            // A cancelled caller stays cancelled.
            throw cancellation
        } catch (exception: Exception) {
            // Any other exception, including one thrown while storing, becomes a failure with no
            // local fallback.
            Result.failure(exception)
        }
    }
}

// The short address shown under the kiosk's name: postal code and city.
private fun KioskEntity.toKiosk(lock: Lock, acts: List<Act>): Kiosk =
    Kiosk(id, code, reference, address, lat, lon, image, lock, ArrayList(acts), "$zipCode $city")

/**
 * The stored config is turned into a list with StringListConverter, while the response mapping
 * below passes lock.config through unchanged.
 */
private fun LockEntity.toKioskDetails(): Lock =
    Lock(id, idKey, code, type, StringListConverter().toStringList(config), battery, status)

private fun KiosksResponse.toNetworkData(): Kiosk =
    Kiosk(
        id, code, reference, address, lat, lon, image,
        Lock(lock.id, lock.idKey, lock.code, lock.type, lock.config, lock.battery, lock.status),
        ArrayList(acts.map { Act(it.id, it.status, it.logDatetime) }),
        "$zipCode $city"
    )
