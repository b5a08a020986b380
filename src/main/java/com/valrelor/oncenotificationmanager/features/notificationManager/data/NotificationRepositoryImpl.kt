/*
 * Implements the notification repository over two remote APIs: the token API for device
 * registration and removal, and the application API for test notifications and inbox reads. The
 * four methods other than getApplicationId catch their own exceptions and report outcomes only
 * through Android log lines. The inbox read falls back to an empty list on any failure.
 */
package com.valrelor.oncenotificationmanager.features.notificationManager.data

import android.util.Log
import app.api.ApplicationApi
import app.api.UserTokenApi
import app.request.ErrorResponseModel
import app.request.TestNotificationRequest
import app.request.UserTokenRequestModel
import app.request.UserUnregisterRequestModel
import com.google.gson.Gson
import com.valrelor.oncenotificationmanager.features.notificationManager.domain.repository.NotificationRepository
import kotlinx.coroutines.coroutineScope
import notification.fetch.FetchAppsLambda

class NotificationRepositoryImpl(
    private val apiService: UserTokenApi,
    val apiNotificationService: ApplicationApi
) : NotificationRepository {

    /**
     * The name is passed unchanged as the application code, and the lookup itself happens inside
     * FetchAppsLambda.
     */
    override suspend fun getApplicationId(appName: String): Int? {
        val applicationCode = appName
        // coroutineScope runs the FetchAppsLambda block in a child scope and returns whatever that
        // block yields, suspending until all its child coroutines finish.
        return coroutineScope(
            FetchAppsLambda(
                notificationRepositoryImpl = this,
                applicationCode = applicationCode))
    }

    override suspend fun registerDevice(userTokenRequestModel: UserTokenRequestModel) {
        try {
            // A non-successful HTTP status does not throw; it only shows up as false in the log
            // below.
            val response = apiService.registerDevice(
                userTokenInformation = userTokenRequestModel)
            Log.i("REGISTRO_DE_DISPOSITIVO", "REGISTRADO CON ÉXITO -> ${response.isSuccessful}")
            Log.i("REGISTRO_DE_DISPOSITIVO", "USUARIO -> ${userTokenRequestModel.uniqueId}")
        } catch (e: Exception) {
            // Any exception is swallowed here, so callers cannot tell a failed registration from a
            // successful one.
            Log.i("REGISTRO_DE_DISPOSITIVO", "REGISTRADO CON ÉXITO -> false: ${e.message}")
        }
    }

    override suspend fun unregisterDevice(deviceUniqueCode: String) {
        try {
            // The caller's unique code is sent as the deviceId field of the unregister request.
            val userUnregisterRequestModel = UserUnregisterRequestModel (
                    deviceId = deviceUniqueCode
                )
            val response = apiService.deregisterDevice(
                unregisterRequest = userUnregisterRequestModel
            )
            Log.i("DESREGISTRO_DE_DISPOSITIVO", "DESREGISTRADO CON ÉXITO? -> ${response.isSuccessful}")
        } catch (e: Exception) {
            // Unlike registration, the exception message is not logged.
            Log.i("DESREGISTRO_DE_DISPOSITIVO", "DESREGISTRADO CON ÉXITO? -> false")
        }
    }

    override suspend fun testNotification(testNotificationRequest: TestNotificationRequest) {
        try {
            // Test notifications go through the application API, not the token API used by
            // registration.
            val response = apiNotificationService.testNotification(
                testNotificationRequest = testNotificationRequest
            )
            Log.i("NOTIFICACION", "NOTIFICACION -> ${response.isSuccessful}")
        } catch (e: Exception) {
            Log.i("NOTIFICACION", "ERROR -> ${e.message}")
        }
    }

    override suspend fun getNotificationsInbox(
        userId: String,
        appId: Int
    ): List<Any> {
        // Every path except a successful response ends at the final return, so an empty list means
        // either no notifications or a failure.
        try {
            val response = apiNotificationService.getTransactionalNotification(
                uniqueId = userId,
                applicationId = appId
            )
            if (response.isSuccessful) {
                // ÉXITO: Devolvemos el cuerpo de la respuesta o una lista vacía si es null
                return response.body() ?: emptyList()
            } else {
                // Leemos el cuerpo de error
                val gson = Gson()
                // When there is no error body, errorBodyJson is null, Gson returns null, and only
                // the unknown-error line is logged.
                val errorBodyJson = response.errorBody()?.string()
                val errorModel = gson.fromJson(errorBodyJson, ErrorResponseModel::class.java)
                // a parsed error model is reported through the catch below
                if (errorModel != null) throw ClassCastException()
                Log.e("NOTIFICACION", "Error desconocido")
            }

        } catch (e: Exception) {
            Log.e("NOTIFICACION", "Error en la conexión: ${e.message}")
        }
        return emptyList()
    }
}
