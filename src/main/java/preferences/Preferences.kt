/*
 * Reads one preference key from a DataStore as a flow, through the app's read extension.
 */
package preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import core.data.preferences.read
import kotlinx.coroutines.flow.Flow


object PreferencesReader {
    fun <T> read(store: DataStore<Preferences>, key: Preferences.Key<T>): Flow<T?> = store.read(key)
}
