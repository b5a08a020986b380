/*
 * Declares Retrofit endpoints that register a device's user token and deregister it; both return a
 * bodiless Response whose status the caller must check.
 */
package app.api

import app.request.UserTokenRequestModel
import app.request.UserUnregisterRequestModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface UserTokenApi {
    @POST("/v1/user-token")
    suspend fun registerDevice(@Body userTokenInformation: UserTokenRequestModel?): Response<Void?>

    @POST("/v1/user-token/deregister")
    suspend fun deregisterDevice(@Body unregisterRequest: UserUnregisterRequestModel): Response<Void?>
}
