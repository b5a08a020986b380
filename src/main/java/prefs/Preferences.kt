package prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import core.data.preferences.save

typealias TextPayload = core.data.preferences.TextPayload

suspend fun <T> saveValue(store: DataStore<Preferences>, key: Preferences.Key<T>, value: T) = store.save(key, value)
