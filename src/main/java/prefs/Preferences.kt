/*
 * Writes one value under a preference key, through the app's suspending save extension.
 */
package prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import core.data.preferences.save


suspend fun <T> saveValue(store: DataStore<Preferences>, key: Preferences.Key<T>, value: T) = store.save(key, value)
