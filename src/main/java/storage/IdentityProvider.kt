package storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import core.data.preferences.TextPayload
import core.data.preferences.read
import kotlinx.coroutines.flow.first

/* Bridge: the session's identity is the access token kept in the app's preferences. */

suspend fun DataStore<Preferences>.getToken(): String = read(TextPayload.ACCESS_TOKEN).first() ?: ""
