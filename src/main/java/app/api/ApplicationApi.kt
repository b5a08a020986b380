/*
 * Declares Retrofit suspend endpoints for listing applications and for reading or test-sending
 * transactional notifications; each returns a Response, so callers check status and body
 * themselves.
 */
package app.api

import app.request.ApplicationResponseModel
import app.request.TestNotificationRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApplicationApi {
    @GET("/v1/applications")
    suspend fun listApplications(): Response<List<ApplicationResponseModel>>

    @GET("/v1/transactional-notification/{uniqueId}")
    suspend fun getTransactionalNotification(
        @Path("uniqueId") uniqueId: String,
        @Query("applicationId") applicationId: Int?
    ): Response<List<Any>>

    @POST("/v1/transactional-notification")
    suspend fun testNotification(
        @Body testNotificationRequest: TestNotificationRequest
    ): Response<Void?>
}
