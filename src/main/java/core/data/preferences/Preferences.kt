package core.data.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Keys of the app's preferences: the session tokens, the remembered user and the fingerprint
 * choices, and the kiosk being opened.
 */
object TextPayload {
    val ACCESS_TOKEN = stringPreferencesKey("access_token")
    val EXPIRES_IN = stringPreferencesKey("expires_in")
    val REFRESH_TOKEN = stringPreferencesKey("refresh_token")
    val USER = stringPreferencesKey("user")
    val PASSWORD = stringPreferencesKey("password")
    val REMEMBER_USER = booleanPreferencesKey("remember_user")
    val FINGERPRINT_LOGIN = booleanPreferencesKey("fingerprint_login")
    val FIRST_FINGERPRINT_LOGIN = booleanPreferencesKey("first_fingerprint_login")
    val KIOSK_ID = stringPreferencesKey("kiosk_id")
}

suspend fun <T> DataStore<Preferences>.save(key: Preferences.Key<T>, value: T) {
    edit { it[key] = value }
}

fun <T> DataStore<Preferences>.read(key: Preferences.Key<T>): Flow<T?> = data.map { it[key] }

/** Ends the session: the stored access and refresh tokens are removed. */
suspend fun DataStore<Preferences>.clearSession() {
    edit {
        it.remove(TextPayload.ACCESS_TOKEN)
        it.remove(TextPayload.REFRESH_TOKEN)
    }
}
