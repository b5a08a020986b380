package kiosks.repository

import android.util.Log
import app.api2.ApiService
import app.data.loader.KioskLocalLoader
import java.io.IOException
import fenvivio.domain.model.Act
import fenvivio.domain.model.Kiosk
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
                    kioskWithActs.details.toKioskDetails(),
                    kioskWithActs.acts.map { act -> Act(act.id, act.name, act.description) }
                )
            }
        return try {
            val kiosksRemote = apiService.getKiosks("Bearer $bearerToken")
            // An empty response leaves local storage untouched, yet the empty list is still
            // returned as success.
            if (kiosksRemote.isNotEmpty()) {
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
            // Network failures still yield success, using kiosks from the local database.
            Result.success(storedKiosks())
        } catch (httpException: HttpException) {
            // Auth errors (401, 403) surface as failure instead of falling back to stored kiosks,
            // so the caller sees the rejected token.
            if (httpException.code() == 401 || httpException.code() == 403) {
                Result.failure(httpException)
            } else {
                Log.e("KiosksDataRepository", "Error al obtener los kioscos de MW", httpException)
                Result.success(storedKiosks())
            }
        } catch (exception: Exception) {
            // Any other exception fails without consulting stored data.
            Result.failure(exception)
        }
    }
}
