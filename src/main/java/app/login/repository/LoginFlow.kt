package app.login.repository

import android.util.Log
import com.google.gson.Gson
import errors.ErrorCodeException
import es.valrelor.kioscos.R
import es.valrelor.kioscos.features.login.data.request.LoginRequest
import es.valrelor.kioscos.features.login.data.response.ErrorResponse
import kotlinx.coroutines.flow.FlowCollector
import core.data.preferences.TextPayload
import prefs.saveValue
import ui.UiIntent
import util.BleErrorUtils
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * One login attempt against the backend: call [dependencies].loginService.login, persist the
 * resulting tokens, then report success or a categorized failure on the enclosing flow.
 */
internal class LoginFlow(
    private val dependencies: LoginDependencies,
    private val credentials: UiIntent
) {
    suspend operator fun FlowCollector<Result<Boolean>>.invoke() {
        try {
            val response = dependencies.loginService.login(
                LoginRequest(credentials.username, credentials.password)
            )
            val code = response.code()
            if (!response.isSuccessful) {
                // Parse error response
                val errorBody = response.errorBody()?.string()
                val errorResponse = try {
                    Gson().fromJson(errorBody, ErrorResponse::class.java) ?: error("Empty error body")
                } catch (e: Exception) {
                    // The error body is empty or not valid JSON, so the message comes from the status
                    // instead: 5xx codes use the server message and all other codes the unknown
                    // one. For example, a 502 with an HTML body yields login_error_server.
                    val defaultErrorMessage = when (code) {
                        in 500..599 -> dependencies.context.getString(R.string.login_error_server)
                        else -> dependencies.context.getString(R.string.login_error_unknown)
                    }
                    Log.e("LoginDataRepository", "login: ${e.message}, code: $code")
                    ErrorResponse(code, defaultErrorMessage)
                }
                val statusCode = BleErrorUtils.listOf(code)
                // A body without an error field gives an empty message.
                val backendErrorMessage = errorResponse.error?:""
                val error = ErrorCodeException(backendErrorMessage)
                error.codes = statusCode
                emit(Result.failure(error))
                return
            }
            val responseBody = response.body() ?: return
            // Tokens are saved before success is emitted, so a collector that sees true can
            // already read them.
            saveValue(dependencies.tokenStore, TextPayload.ACCESS_TOKEN, responseBody.accessToken)
            saveValue(dependencies.tokenStore, TextPayload.EXPIRES_IN, responseBody.expiresIn)
            saveValue(dependencies.tokenStore, TextPayload.REFRESH_TOKEN, responseBody.refreshToken)
        } catch (e: Exception) {
            // Any exception thrown in the try, including network failures, is emitted as
            // Result.failure instead of reaching the collector.
            emitError(e)
            return
        }
        // Emitted after the try, so a failure of the collector is not reported as a failed login.
        emit(Result.success(true))
    }

    /** Categorizes the failure (timeout / unknown host / other) and emits it with its error code. */
    private suspend fun FlowCollector<Result<Boolean>>.emitError(e: Exception) {
        Log.e("LoginDataRepository", "login: ${e.message}")
        val isTimeout = e is SocketTimeoutException
        val isUnknownHost = e is UnknownHostException

        val message = when {
            isTimeout -> dependencies.context.getString(R.string.login_error_timeout)
            isUnknownHost -> dependencies.context.getString(R.string.login_error_no_network)
            else -> e.message ?: "User not valid"
        }
        // Negative codes mark failures with no HTTP status, keeping them apart from real server
        // codes.
        val statusCode = when {
            isTimeout -> BleErrorUtils.listOf(-1)      // timeout
            isUnknownHost -> BleErrorUtils.listOf(-2)  // unknown host
            else -> BleErrorUtils.listOf(503)           // SERVICE_UNAVAILABLE
        }

        val error = ErrorCodeException(message)
        error.codes = statusCode
        emit(Result.failure(error))
    }
}
