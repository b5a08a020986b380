package store

typealias ResourcePayload = androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>
