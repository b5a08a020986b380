package app.datastore

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/** The app's one preferences file. */
val Context.dataStore by preferencesDataStore(name = "kioscos_preferences")
