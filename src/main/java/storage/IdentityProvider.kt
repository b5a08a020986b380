package storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import core.data.preferences.TextPayload
import core.data.preferences.read
import kotlinx.coroutines.flow.first

/**
 * The signed-in session: the access token stored at login, empty when there is none.
 */
class IdentityProvider(val dataStore: DataStore<Preferences>) {
    suspend fun getToken(): String = dataStore.read(TextPayload.ACCESS_TOKEN).first().orEmpty()
}
