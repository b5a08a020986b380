package data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

/* Bridge: the kiosk detail's store and the lock-log request's result under their names in package data. */

typealias KioskDataStore = DataStore<Preferences>

typealias ResultFlow = Flow<Result<Unit>>

/** What a dialog shows; its accept button closes it (ComposableContent 1). */
typealias Payload = Any
