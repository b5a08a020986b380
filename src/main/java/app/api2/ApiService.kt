/*
 * Declares the HTTP calls the app makes to its backend as suspend functions, for use with a
 * Retrofit instance. Login and configuration return the whole Response, so callers can check the
 * status code and error body themselves. The refresh, profile and kiosk-list calls return the
 * parsed body directly. For those, a non-2xx status surfaces as an exception rather than a value.
 * Authenticated calls take the Authorization header value as a parameter and send it unchanged, so
 * any scheme prefix must already be in the string.
 */
package app.api2

import es.valrelor.kioscos.core.data.repository.request.RefreshTokenRequest
import es.valrelor.kioscos.core.data.repository.response.AppConfigResponse
import es.valrelor.kioscos.core.data.repository.response.RefreshTokenResponse
import es.valrelor.kioscos.features.lockLogs.data.request.SendLogsRequest
import es.valrelor.kioscos.features.login.data.request.LoginRequest
import es.valrelor.kioscos.features.login.data.response.LoginResponse
import es.valrelor.kioscos.features.myProfile.data.remote.response.ProfileResponse
import es.valrelor.kioscos.features.fenvivio.data.remote.response.KiosksResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Interfaz Retrofit para las peticiones de la API.
 */
interface ApiService {
    /**
     * Wrapped in Response so a rejected login can be read from the status code instead of being
     * thrown.
     */
    @POST("api/login")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    @GET("api/configuration")
    suspend fun getConfiguration(): Response<AppConfigResponse>

    /**
     * Returns the body type directly, so a failed refresh throws from the suspend call and callers
     * must catch it.
     */
    @POST("api/token/refresh")
    suspend fun refreshToken(@Body request: RefreshTokenRequest): RefreshTokenResponse

    /**
     * Obtiene el perfil del usuario autenticado usando un token.
     */
    @GET("api/profile")
    suspend fun getProfile(@Header("Authorization") token: String): ProfileResponse

    /**
     * Obtiene la lista de fenvivio.
     * Utiliza un token para autorizar la petición.
     */
    @GET("api/kiosks")
    suspend fun getKiosks(
        @Header("Authorization") token: String,
        @Query("order") order: String?,
        @Query("direction") direction: String?,
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("status") status: String?,
        @Query("favorite") favorite: Boolean?
    ): List<KiosksResponse>

    /**
     * The logs go in one request as an array body, and Response<Unit> ignores any body in the
     * reply while still exposing the status.
     */
    @POST("api/kiosks/logs")
    suspend fun sendLogs(
        @Header("Authorization") token: String,
        @Body request: Array<SendLogsRequest>
    ): Response<Unit>
}
