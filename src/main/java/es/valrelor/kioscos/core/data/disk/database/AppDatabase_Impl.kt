/*
 * Supplies the database's DAO getters and its table bookkeeping. Each DAO is built on first
 * request with this database and reused after that, while the schema delegate handles opening. The
 * invalidation tracker and clearAllTables both name the same eleven tables, so the two lists must
 * be kept in step.
 */
package es.valrelor.kioscos.core.data.disk.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import app.data.loader.KioskLocalLoader
import app.database.schema.AppDatabaseSchemaDelegate
import app.profile.sync.ProfileRepository
import core.data.dao.AppConfigDao
import storage.LogDatabase

class AppDatabase_Impl : AppDatabase() {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still create only one
     * DAO.
     */
    private val _appConfigDao: Lazy<AppConfigDao> = lazy { AppConfigDao(this) }
    private val _kioskDao: Lazy<KioskLocalLoader> = lazy { KioskLocalLoader(this) }
    private val _profileDao: Lazy<ProfileRepository> = lazy { ProfileRepository(this) }
    private val _unsentLogDao: Lazy<LogDatabase> = lazy { LogDatabase(this) }

    override fun createOpenDelegate(): RoomOpenDelegate = AppDatabaseSchemaDelegate(this)

    /**
     * Only the tables named here are tracked for changes.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(
        this, mutableMapOf(), mutableMapOf(), "app_config", "force_update", "maintenance_days",
        "warning", "texts", "kiosks", "acts", "locks", "profiles", "keys", "unsent_logs"
    )

    /**
     * Empties all eleven tables in one call.
     */
    override fun clearAllTables() {
        performClear(true, "app_config", "force_update", "maintenance_days", "warning", "texts",
            "kiosks", "acts", "locks", "profiles", "keys", "unsent_logs")
    }

    /** The schema delegate's onOpen hook; Room keeps this call to the database class. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    /**
     * Each getter returns the same DAO instance on every call.
     */
    override fun appConfigDao(): AppConfigDao = _appConfigDao.value
    override fun kioskDao(): KioskLocalLoader = _kioskDao.value
    override fun profileDao(): ProfileRepository = _profileDao.value
    override fun unsentLogDao(): LogDatabase = _unsentLogDao.value
}
