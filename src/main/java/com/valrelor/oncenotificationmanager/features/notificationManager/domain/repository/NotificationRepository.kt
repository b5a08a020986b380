/*
 * Declares the suspend operations for resolving an application id, registering and unregistering a
 * device, sending a test notification, and reading a user's inbox for an app.
 */
package com.valrelor.oncenotificationmanager.features.notificationManager.domain.repository

import app.request.TestNotificationRequest
import app.request.UserTokenRequestModel

interface NotificationRepository {

    suspend fun getApplicationId(appName: String): Int?
    suspend fun registerDevice(userTokenRequestModel: UserTokenRequestModel)
    suspend fun unregisterDevice(deviceUniqueCode: String)
    suspend fun testNotification(testNotificationRequest: TestNotificationRequest)
    suspend fun getNotificationsInbox(userId: String, appId: Int): List<Any>

}
