package com.valrelor.oncenotificationmanager.features.notificationManager.data

import android.util.Log
import app.api.ApplicationApi
import app.api.UserTokenApi
import request.ErrorResponseModel
import request.TestNotificationRequest
import app.request.UserTokenRequestModel
import app.request.UserUnregisterRequestModel
import com.google.gson.Gson
import com.valrelor.oncenotificationmanager.features.notificationManager.domain.repository.NotificationRepository
import f6.h
import notification.fetch.FetchAppsLambda

class NotificationRepositoryImpl(
    private val apiService: UserTokenApi,
    val apiNotificationService: ApplicationApi
) : NotificationRepository {

    /**
     * The name is passed unchanged as the application code, and the lookup itself happens inside
     * h.
     */
    override suspend fun getApplicationId(appName: String): Int? {
        val applicationCode = appName
        return h(
            FetchAppsLambda(
                notificationRepositoryImpl = this,
                applicationCode = applicationCode))
    }

    override suspend fun registerDevice(userTokenRequestModel: UserTokenRequestModel) {
        try {
            val response = apiService.registerDevice(
                userTokenRequestModel = userTokenRequestModel)
            Log.i("REGISTRO_DE_DISPOSITIVO", "REGISTRADO CON ÉXITO -> ${response.a.k()}")
            Log.i("REGISTRO_DE_DISPOSITIVO", "USUARIO -> ${userTokenRequestModel.uniqueId}")
        } catch (e: Exception) {
            // Failures are only logged, never rethrown, so callers cannot tell whether
            // registration succeeded.
            Log.i("REGISTRO_DE_DISPOSITIVO", "REGISTRADO CON ÉXITO -> false: ${e.message}")
        }
    }

    override suspend fun unregisterDevice(deviceUniqueCode: String) {
        try {
            val userUnregisterRequestModel = UserUnregisterRequestModel (
                    uniqueId = deviceUniqueCode
                )
            val response = apiService.deregisterDevice(
                userUnregisterRequestModel = userUnregisterRequestModel
            )
            Log.i("DESREGISTRO_DE_DISPOSITIVO", "DESREGISTRADO CON ÉXITO? -> ${response.a.k()}")
        } catch (e: Exception) {
            // Unlike registerDevice, this path drops the exception message.
            Log.i("DESREGISTRO_DE_DISPOSITIVO", "DESREGISTRADO CON ÉXITO? -> false")
        }
    }

    override suspend fun testNotification(testNotificationRequest: TestNotificationRequest) {
        try {
            val response = apiNotificationService.testNotification(
                testNotificationRequest = testNotificationRequest
            )
            Log.i("NOTIFICACION", "NOTIFICACION -> ${response.a.k()}")
        } catch (e: Exception) {
            // Errors are swallowed here as well, so a failed test notification looks the same as a
            // sent one to callers.
            Log.i("NOTIFICACION", "ERROR -> ${e.message}")
        }
    }

    override suspend fun getNotificationsInbox(
        userId: String,
        appId: Int
    ): List<Any> {
        try {
            val response = apiNotificationService.getTransactionalNotification(
                codigo = userId,
                applicationId = appId
            )
            if (response.a.k()) {
                // ÉXITO: Devolvemos el cuerpo de la respuesta o una lista vacía si es null
                return response.b ?: emptyList()
            } else {
                // Leemos el cuerpo de error
                val gson = Gson()
                val errorBodyJson = response.c?.q()
                // Gson returns null for a null body, which falls through to the unknown-error log.
                val errorModel = gson.fromJson(errorBodyJson, ErrorResponseModel::class.java)
                // a parsed error model is reported through the catch below
                if (errorModel != null) throw ClassCastException()
                Log.e("NOTIFICACION", "Error desconocido")
            }

        } catch (e: Exception) {
            Log.e("NOTIFICACION", "Error en la conexión: ${e.message}")
        }
        // Every failure path ends here, so callers get the same empty list for a failed request as
        // for an empty inbox.
        return emptyList()
    }
}
