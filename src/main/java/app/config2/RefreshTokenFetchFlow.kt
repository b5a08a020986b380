package app.config2

import android.util.Log
import errors.ErrorCodeException
import core.data.error.errors
import core.data.preferences.TextPayload
import core.data.preferences.read
import core.data.preferences.save
import core.util.BleErrorUtils
import es.valrelor.kioscos.core.data.repository.request.RefreshTokenRequest
import es.valrelor.kioscos.core.data.repository.response.RefreshTokenResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal suspend fun SwitchingRepository.fetchRefreshToken(
    collector: FlowCollector<Result<RefreshTokenResponse>>
) {
    // The result is emitted after the try, so a failure of the collector or a cancellation while
    // emitting reaches the caller instead of being reported as a failed refresh.
    val result: Result<RefreshTokenResponse> = try {
        // Takes the current stored value only; a missing token is sent as an empty string.
        val storedToken = localSource.read(TextPayload.REFRESH_TOKEN).first()
        val response = api.refreshToken(RefreshTokenRequest(storedToken.orEmpty()))
        // Success depends only on the access token; the returned refresh token is stored as is.
        if (!response.accessToken.isNullOrBlank()) {
            // If a later save throws, the catch gives a failure although earlier values are
            // already stored.
            localSource.save(TextPayload.ACCESS_TOKEN, response.accessToken)
            localSource.save(TextPayload.EXPIRES_IN, response.expiresIn)
            localSource.save(TextPayload.REFRESH_TOKEN, response.refreshToken)

            Result.success(response)
        } else {
            Result.failure(
                ErrorCodeException("No refresh token").apply {
                    this.errors = BleErrorUtils.errorList(503)
                }
            )
        }
    } catch (e: Exception) {
        Log.e("RefreshTokenRepository", "refreshToken: ${e.message}")
        Result.failure(
            ErrorCodeException(e.message ?: "No refresh token").apply {
                this.errors = BleErrorUtils.errorList(503)
            }
        )
    }
    collector.emit(result)
}
