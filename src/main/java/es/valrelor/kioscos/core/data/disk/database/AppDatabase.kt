package es.valrelor.kioscos.core.data.disk.database

import androidx.room.RoomDatabase
import app.data.loader.KioskLocalLoader
import app.profile.sync.ProfileRepository
import core.data.dao.AppConfigDao
import storage.LogDatabase

/**
 * The app's Room database "kioscos_database": config, kiosks with acts and locks, profile with
 * keys, and the lock logs not sent yet. Room finds [AppDatabase_Impl] by its name.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun appConfigDao(): AppConfigDao
    abstract fun kioskDao(): KioskLocalLoader
    abstract fun profileDao(): ProfileRepository
    abstract fun unsentLogDao(): LogDatabase
}
