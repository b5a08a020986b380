/*
 * Defines the SQLite schema of the app database on top of Room's open delegate: eleven data tables
 * plus room_master_table, the statements that create and drop them, hooks for open and
 * post-migration, and a check of each live table against its expected shape. createAllTables and
 * dropAllTables pass fixed SQL strings to CollectionsUtil.execute. onValidateSchema builds a
 * TableInfo for each table and compares it with the one AppUtils.readTableInfo returns for the
 * connection. Each table is described twice, once as DDL and once as TableInfo, so a change to a
 * column, nullability, key or foreign key must be made in both places or validation fails on a
 * freshly created database. onOpen turns on foreign keys for the connection it is given, and the
 * ON DELETE CASCADE rules of acts, locks and keys depend on that.
 */
package app.database.schema

import androidx.room.RoomOpenDelegate
import validation.ValidationResult
import es.valrelor.kioscos.core.data.disk.database.AppDatabase_Impl
import common.ListBuilders
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import tableinfo.AppUtils
import sql.CollectionsUtil

/**
 * Holds the database only to set up its invalidation tracker in onOpen. The constructor passes 7
 * and two hash strings to RoomOpenDelegate. The first hash is the same literal that
 * createAllTables writes into room_master_table, so changing one without the other leaves them out
 * of step.
 */
class AppDatabaseSchemaDelegate(
    @JvmField val database: AppDatabase_Impl,
) : RoomOpenDelegate(
    7,
    "5e56e0f507dd6b2a0240c2ab1202f7de",
    "4618dba8d7f9ecf604d2d5c5c5f857cc",
) {
    /**
     * Every statement uses IF NOT EXISTS, so running this against a database that already has some
     * of these tables leaves those tables and their rows untouched and creates only the missing
     * ones. The parent tables kiosks and profiles are created before acts, locks and keys, which
     * reference them.
     */
    public override fun createAllTables(connection: SQLiteConnection) {
        CollectionsUtil.execute(connection, "CREATE TABLE IF NOT EXISTS `app_config` (`id` INTEGER NOT NULL, `newsAndroid` TEXT NOT NULL, `newsIOS` TEXT NOT NULL, PRIMARY KEY(`id`))")
        CollectionsUtil.execute(connection, "CREATE TABLE IF NOT EXISTS `force_update` (`id` INTEGER NOT NULL, `buildNumber` TEXT NOT NULL, `message` TEXT NOT NULL, `urlAndroid` TEXT NOT NULL, `urlIOS` TEXT NOT NULL, `version` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Column names are quoted with backticks, which lets the SQL keyword end be used as a
        // column name here.
        CollectionsUtil.execute(connection, "CREATE TABLE IF NOT EXISTS `maintenance_days` (`id` TEXT NOT NULL, `date` TEXT NOT NULL, `start` TEXT NOT NULL, `end` TEXT NOT NULL, `alertTitle` TEXT NOT NULL, `alertMessage` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // startDate, startHour, endDate and endHour have no NOT NULL, so they accept null. Their
        // Columns in onValidateSchema pass false for notNull to match.
        CollectionsUtil.execute(connection, "CREATE TABLE IF NOT EXISTS `warning` (`id` INTEGER NOT NULL, `message` TEXT NOT NULL, `startDate` TEXT, `startHour` TEXT, `endDate` TEXT, `endHour` TEXT, PRIMARY KEY(`id`))")
        CollectionsUtil.execute(connection, "CREATE TABLE IF NOT EXISTS `texts` (`id` INTEGER NOT NULL, `assistance` TEXT NOT NULL, `assistancePhone` TEXT NOT NULL, `privacyPolicy` TEXT NOT NULL, `legalTerms` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // image is the only column of kiosks without NOT NULL. lon and lat are REAL and must stay
        // REAL in the matching Columns.
        CollectionsUtil.execute(connection, "CREATE TABLE IF NOT EXISTS `kiosks` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `reference` TEXT NOT NULL, `address` TEXT NOT NULL, `zipCode` TEXT NOT NULL, `city` TEXT NOT NULL, `province` TEXT NOT NULL, `lon` REAL NOT NULL, `lat` REAL NOT NULL, `image` TEXT, `actUses` INTEGER NOT NULL, `assignmentStartDatetime` TEXT NOT NULL, `assignmentEndDatetime` TEXT NOT NULL, `assignmentScheduleStart` TEXT NOT NULL, `assignmentScheduleEnd` TEXT NOT NULL, `offlineOpening` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Once foreign keys are on, deleting a kiosks row also deletes its acts rows. Changing a
        // kiosk's id is not carried over to acts because the update rule is NO ACTION.
        CollectionsUtil.execute(connection, "CREATE TABLE IF NOT EXISTS `acts` (`id` TEXT NOT NULL, `kioskId` TEXT NOT NULL, `status` TEXT NOT NULL, `logDatetime` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`kioskId`) REFERENCES `kiosks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Has the same cascade rule as acts, so deleting a kiosk removes its locks. idKey is a
        // plain TEXT column with no constraint tying it to the keys table.
        CollectionsUtil.execute(connection, "CREATE TABLE IF NOT EXISTS `locks` (`id` TEXT NOT NULL, `kioskId` TEXT NOT NULL, `idKey` TEXT NOT NULL, `code` TEXT NOT NULL, `type` TEXT NOT NULL, `config` TEXT NOT NULL, `battery` REAL NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`kioskId`) REFERENCES `kiosks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        CollectionsUtil.execute(connection, "CREATE TABLE IF NOT EXISTS `profiles` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `username` TEXT NOT NULL, `email` TEXT NOT NULL, `phone` TEXT NOT NULL, `name` TEXT NOT NULL, `lastname` TEXT NOT NULL, `avatar` TEXT, PRIMARY KEY(`id`))")
        // The primary key is idKey, not id. Removing a profile removes its keys through profileId
        // once foreign keys are enforced.
        CollectionsUtil.execute(connection, "CREATE TABLE IF NOT EXISTS `keys` (`idKey` TEXT NOT NULL, `profileId` TEXT NOT NULL, `binaryData` TEXT NOT NULL, `expirationDatetime` TEXT NOT NULL, PRIMARY KEY(`idKey`), FOREIGN KEY(`profileId`) REFERENCES `profiles`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // This is the only table with an AUTOINCREMENT key. Rows inserted without an id get one
        // from SQLite, and AUTOINCREMENT keeps ids of deleted rows from being handed out again.
        CollectionsUtil.execute(connection, "CREATE TABLE IF NOT EXISTS `unsent_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kioskId` TEXT NOT NULL, `logs` TEXT NOT NULL, `idLock` TEXT NOT NULL, `opResult` TEXT NOT NULL, `opAuthMessage` TEXT NOT NULL, `opDatetime` TEXT NOT NULL)")
        CollectionsUtil.execute(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps room_master_table at a single row: a second run
        // overwrites that row instead of adding another.
        CollectionsUtil.execute(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5e56e0f507dd6b2a0240c2ab1202f7de')")
    }

    /**
     * Drops the eleven data tables but not room_master_table, so the stored hash row survives. IF
     * EXISTS makes each drop do nothing when the table is already gone.
     */
    public override fun dropAllTables(connection: SQLiteConnection) {
        CollectionsUtil.execute(connection, "DROP TABLE IF EXISTS `app_config`")
        CollectionsUtil.execute(connection, "DROP TABLE IF EXISTS `force_update`")
        CollectionsUtil.execute(connection, "DROP TABLE IF EXISTS `maintenance_days`")
        CollectionsUtil.execute(connection, "DROP TABLE IF EXISTS `warning`")
        CollectionsUtil.execute(connection, "DROP TABLE IF EXISTS `texts`")
        CollectionsUtil.execute(connection, "DROP TABLE IF EXISTS `kiosks`")
        CollectionsUtil.execute(connection, "DROP TABLE IF EXISTS `acts`")
        CollectionsUtil.execute(connection, "DROP TABLE IF EXISTS `locks`")
        CollectionsUtil.execute(connection, "DROP TABLE IF EXISTS `profiles`")
        CollectionsUtil.execute(connection, "DROP TABLE IF EXISTS `keys`")
        CollectionsUtil.execute(connection, "DROP TABLE IF EXISTS `unsent_logs`")
    }

    public override fun onCreate(connection: SQLiteConnection) {
        // No-op
    }

    public override fun onOpen(connection: SQLiteConnection) {
        CollectionsUtil.execute(connection, "PRAGMA foreign_keys = ON")
        // Sets up the modification log and the multi-instance client of the invalidation tracker.
        database.initInvalidationTracker(connection)
    }

    public override fun onPreMigrate(connection: SQLiteConnection) {
        // No-op
    }

    /**
     * Works in two passes: it first reads every trigger name from sqlite_master into a list, then
     * drops the ones that match. Example: for the names room_fts_content_sync_x_BEFORE_UPDATE and
     * my_trigger, only the first is dropped. If there are no triggers, the list is empty and
     * nothing is executed.
     */
    public override fun onPostMigrate(connection: SQLiteConnection) {
        // Drop every trigger whose name starts with the FTS content sync prefix
        val triggerNames = ListBuilders.newListBuilder()
        // use closes the statement when the loop ends, even on an exception. This means no read of
        // sqlite_master is still open when the DROP statements below change the schema.
        connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { statement ->
            while (statement.step()) {
                // Index 0 is name, the only column the query selects.
                triggerNames.add(statement.getText(0))
            }
        }
        // Walks the built list from index 0, so triggers are dropped in the order sqlite_master
        // returned their names.
        val iterator = ListBuilders.build(triggerNames).listIterator(0)
        while (iterator.hasNext()) {
            val triggerName = iterator.next() as String
            // startsWith is case-sensitive, so a trigger whose name differs only in letter case
            // from this prefix is kept.
            if (triggerName.startsWith("room_fts_content_sync_")) {
                // IF EXISTS keeps the statement from failing if the trigger has already been
                // removed.
                CollectionsUtil.execute(connection, "DROP TRIGGER IF EXISTS " + triggerName)
            }
        }
    }

    /**
     * Checks the tables one at a time in a fixed order and returns at the first mismatch, so the
     * message names only that table even if later tables also differ. A valid result with a null
     * message is returned only when all eleven tables match. The expectations here mirror the DDL
     * in createAllTables.
     */
    public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsAppConfig: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The TableInfo.Column arguments are: name, declared type, notNull, primary key position
        // (1 for the single key column, 0 for the others), and default value. The default value is
        // null here because no column has a DEFAULT clause.
        _columnsAppConfig.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsAppConfig.put("newsAndroid", TableInfo.Column("newsAndroid", "TEXT", true, 0, null, 1))
        _columnsAppConfig.put("newsIOS", TableInfo.Column("newsIOS", "TEXT", true, 0, null, 1))
        // An empty foreign-key set means equality holds only if the live app_config reports no
        // foreign keys.
        val _foreignKeysAppConfig: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAppConfig: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppConfig: TableInfo = TableInfo("app_config", _columnsAppConfig, _foreignKeysAppConfig, _indicesAppConfig)
        // Reads the current shape of app_config from the connection. The test below compares the
        // two TableInfo objects with equals, not column by column.
        val _existingAppConfig: TableInfo = AppUtils.readTableInfo(connection, "app_config")
        if (!_infoAppConfig.equals(_existingAppConfig)) {
            // The message gives the table name with its entity class in parentheses, followed by
            // the expected and found TableInfo dumps on separate lines. false marks the schema as
            // invalid.
            return ValidationResult("app_config(es.valrelor.kioscos.core.data.disk.entity.AppConfigEntity).\n Expected:\n${_infoAppConfig}\n Found:\n${_existingAppConfig}", false)
        }
        val _columnsForceUpdate: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // id is expected to be INTEGER, not null and key position 1, matching `id` INTEGER NOT
        // NULL with PRIMARY KEY(`id`) in the DDL. If the key moved to another column, both the
        // position here and the DDL would need to change.
        _columnsForceUpdate.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsForceUpdate.put("buildNumber", TableInfo.Column("buildNumber", "TEXT", true, 0, null, 1))
        _columnsForceUpdate.put("message", TableInfo.Column("message", "TEXT", true, 0, null, 1))
        _columnsForceUpdate.put("urlAndroid", TableInfo.Column("urlAndroid", "TEXT", true, 0, null, 1))
        _columnsForceUpdate.put("urlIOS", TableInfo.Column("urlIOS", "TEXT", true, 0, null, 1))
        _columnsForceUpdate.put("version", TableInfo.Column("version", "TEXT", true, 0, null, 1))
        val _foreignKeysForceUpdate: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesForceUpdate: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoForceUpdate: TableInfo = TableInfo("force_update", _columnsForceUpdate, _foreignKeysForceUpdate, _indicesForceUpdate)
        val _existingForceUpdate: TableInfo = AppUtils.readTableInfo(connection, "force_update")
        if (!_infoForceUpdate.equals(_existingForceUpdate)) {
            return ValidationResult("force_update(es.valrelor.kioscos.core.data.disk.entity.ForceUpdateEntity).\n Expected:\n${_infoForceUpdate}\n Found:\n${_existingForceUpdate}", false)
        }
        val _columnsMaintenanceDays: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // This id is TEXT, unlike the INTEGER ids of the tables checked before it. The type given
        // here must agree with the maintenance_days DDL.
        _columnsMaintenanceDays.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsMaintenanceDays.put("date", TableInfo.Column("date", "TEXT", true, 0, null, 1))
        _columnsMaintenanceDays.put("start", TableInfo.Column("start", "TEXT", true, 0, null, 1))
        _columnsMaintenanceDays.put("end", TableInfo.Column("end", "TEXT", true, 0, null, 1))
        _columnsMaintenanceDays.put("alertTitle", TableInfo.Column("alertTitle", "TEXT", true, 0, null, 1))
        _columnsMaintenanceDays.put("alertMessage", TableInfo.Column("alertMessage", "TEXT", true, 0, null, 1))
        val _foreignKeysMaintenanceDays: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMaintenanceDays: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMaintenanceDays: TableInfo = TableInfo("maintenance_days", _columnsMaintenanceDays, _foreignKeysMaintenanceDays, _indicesMaintenanceDays)
        val _existingMaintenanceDays: TableInfo = AppUtils.readTableInfo(connection, "maintenance_days")
        if (!_infoMaintenanceDays.equals(_existingMaintenanceDays)) {
            return ValidationResult("maintenance_days(es.valrelor.kioscos.core.data.disk.entity.DayMaintenanceEntity).\n Expected:\n${_infoMaintenanceDays}\n Found:\n${_existingMaintenanceDays}", false)
        }
        val _columnsWarning: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWarning.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsWarning.put("message", TableInfo.Column("message", "TEXT", true, 0, null, 1))
        // false for notNull matches the nullable startDate in the DDL. The same holds for
        // startHour, endDate and endHour below.
        _columnsWarning.put("startDate", TableInfo.Column("startDate", "TEXT", false, 0, null, 1))
        _columnsWarning.put("startHour", TableInfo.Column("startHour", "TEXT", false, 0, null, 1))
        _columnsWarning.put("endDate", TableInfo.Column("endDate", "TEXT", false, 0, null, 1))
        _columnsWarning.put("endHour", TableInfo.Column("endHour", "TEXT", false, 0, null, 1))
        val _foreignKeysWarning: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWarning: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWarning: TableInfo = TableInfo("warning", _columnsWarning, _foreignKeysWarning, _indicesWarning)
        val _existingWarning: TableInfo = AppUtils.readTableInfo(connection, "warning")
        if (!_infoWarning.equals(_existingWarning)) {
            return ValidationResult("warning(es.valrelor.kioscos.core.data.disk.entity.WarningEntity).\n Expected:\n${_infoWarning}\n Found:\n${_existingWarning}", false)
        }
        val _columnsTexts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTexts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsTexts.put("assistance", TableInfo.Column("assistance", "TEXT", true, 0, null, 1))
        _columnsTexts.put("assistancePhone", TableInfo.Column("assistancePhone", "TEXT", true, 0, null, 1))
        _columnsTexts.put("privacyPolicy", TableInfo.Column("privacyPolicy", "TEXT", true, 0, null, 1))
        _columnsTexts.put("legalTerms", TableInfo.Column("legalTerms", "TEXT", true, 0, null, 1))
        val _foreignKeysTexts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTexts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTexts: TableInfo = TableInfo("texts", _columnsTexts, _foreignKeysTexts, _indicesTexts)
        val _existingTexts: TableInfo = AppUtils.readTableInfo(connection, "texts")
        if (!_infoTexts.equals(_existingTexts)) {
            return ValidationResult("texts(es.valrelor.kioscos.core.data.disk.entity.TextsEntity).\n Expected:\n${_infoTexts}\n Found:\n${_existingTexts}", false)
        }
        val _columnsKiosks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsKiosks.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsKiosks.put("code", TableInfo.Column("code", "TEXT", true, 0, null, 1))
        _columnsKiosks.put("reference", TableInfo.Column("reference", "TEXT", true, 0, null, 1))
        _columnsKiosks.put("address", TableInfo.Column("address", "TEXT", true, 0, null, 1))
        _columnsKiosks.put("zipCode", TableInfo.Column("zipCode", "TEXT", true, 0, null, 1))
        _columnsKiosks.put("city", TableInfo.Column("city", "TEXT", true, 0, null, 1))
        _columnsKiosks.put("province", TableInfo.Column("province", "TEXT", true, 0, null, 1))
        _columnsKiosks.put("lon", TableInfo.Column("lon", "REAL", true, 0, null, 1))
        _columnsKiosks.put("lat", TableInfo.Column("lat", "REAL", true, 0, null, 1))
        // image is the single nullable column of kiosks, so it is the only one here with notNull
        // false.
        _columnsKiosks.put("image", TableInfo.Column("image", "TEXT", false, 0, null, 1))
        _columnsKiosks.put("actUses", TableInfo.Column("actUses", "INTEGER", true, 0, null, 1))
        _columnsKiosks.put("assignmentStartDatetime", TableInfo.Column("assignmentStartDatetime", "TEXT", true, 0, null, 1))
        _columnsKiosks.put("assignmentEndDatetime", TableInfo.Column("assignmentEndDatetime", "TEXT", true, 0, null, 1))
        _columnsKiosks.put("assignmentScheduleStart", TableInfo.Column("assignmentScheduleStart", "TEXT", true, 0, null, 1))
        _columnsKiosks.put("assignmentScheduleEnd", TableInfo.Column("assignmentScheduleEnd", "TEXT", true, 0, null, 1))
        _columnsKiosks.put("offlineOpening", TableInfo.Column("offlineOpening", "INTEGER", true, 0, null, 1))
        val _foreignKeysKiosks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesKiosks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoKiosks: TableInfo = TableInfo("kiosks", _columnsKiosks, _foreignKeysKiosks, _indicesKiosks)
        val _existingKiosks: TableInfo = AppUtils.readTableInfo(connection, "kiosks")
        if (!_infoKiosks.equals(_existingKiosks)) {
            return ValidationResult("kiosks(es.valrelor.kioscos.features.fenvivio.data.local.entity.KioskEntity).\n Expected:\n${_infoKiosks}\n Found:\n${_existingKiosks}", false)
        }
        val _columnsActs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsActs.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsActs.put("kioskId", TableInfo.Column("kioskId", "TEXT", true, 0, null, 1))
        _columnsActs.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
        _columnsActs.put("logDatetime", TableInfo.Column("logDatetime", "TEXT", true, 0, null, 1))
        val _foreignKeysActs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The ForeignKey arguments are: referenced table, onDelete, onUpdate, local columns,
        // referenced columns. The DDL writes ON UPDATE NO ACTION ON DELETE CASCADE, but here the
        // order is reversed: "CASCADE" comes before "NO ACTION". Swapping these two arguments
        // would make the check fail.
        _foreignKeysActs.add(TableInfo.ForeignKey("kiosks", "CASCADE", "NO ACTION", listOf("kioskId"), listOf("id")))
        val _indicesActs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoActs: TableInfo = TableInfo("acts", _columnsActs, _foreignKeysActs, _indicesActs)
        val _existingActs: TableInfo = AppUtils.readTableInfo(connection, "acts")
        if (!_infoActs.equals(_existingActs)) {
            return ValidationResult("acts(es.valrelor.kioscos.features.fenvivio.data.local.entity.ActEntity).\n Expected:\n${_infoActs}\n Found:\n${_existingActs}", false)
        }
        val _columnsLocks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLocks.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsLocks.put("kioskId", TableInfo.Column("kioskId", "TEXT", true, 0, null, 1))
        _columnsLocks.put("idKey", TableInfo.Column("idKey", "TEXT", true, 0, null, 1))
        _columnsLocks.put("code", TableInfo.Column("code", "TEXT", true, 0, null, 1))
        _columnsLocks.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsLocks.put("config", TableInfo.Column("config", "TEXT", true, 0, null, 1))
        _columnsLocks.put("battery", TableInfo.Column("battery", "REAL", true, 0, null, 1))
        _columnsLocks.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
        val _foreignKeysLocks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Same foreign key as acts: kioskId refers to kiosks.id with a cascade on delete. It must
        // stay in step with the locks DDL.
        _foreignKeysLocks.add(TableInfo.ForeignKey("kiosks", "CASCADE", "NO ACTION", listOf("kioskId"), listOf("id")))
        val _indicesLocks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocks: TableInfo = TableInfo("locks", _columnsLocks, _foreignKeysLocks, _indicesLocks)
        val _existingLocks: TableInfo = AppUtils.readTableInfo(connection, "locks")
        if (!_infoLocks.equals(_existingLocks)) {
            return ValidationResult("locks(es.valrelor.kioscos.features.fenvivio.data.local.entity.LockEntity).\n Expected:\n${_infoLocks}\n Found:\n${_existingLocks}", false)
        }
        val _columnsProfiles: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProfiles.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsProfiles.put("code", TableInfo.Column("code", "TEXT", true, 0, null, 1))
        _columnsProfiles.put("username", TableInfo.Column("username", "TEXT", true, 0, null, 1))
        _columnsProfiles.put("email", TableInfo.Column("email", "TEXT", true, 0, null, 1))
        _columnsProfiles.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null, 1))
        _columnsProfiles.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsProfiles.put("lastname", TableInfo.Column("lastname", "TEXT", true, 0, null, 1))
        // avatar is the only nullable column of profiles, matching the DDL, which has no NOT NULL
        // on it.
        _columnsProfiles.put("avatar", TableInfo.Column("avatar", "TEXT", false, 0, null, 1))
        val _foreignKeysProfiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProfiles: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoProfiles: TableInfo = TableInfo("profiles", _columnsProfiles, _foreignKeysProfiles, _indicesProfiles)
        val _existingProfiles: TableInfo = AppUtils.readTableInfo(connection, "profiles")
        if (!_infoProfiles.equals(_existingProfiles)) {
            return ValidationResult("profiles(es.valrelor.kioscos.features.myProfile.data.local.entity.ProfileEntity).\n Expected:\n${_infoProfiles}\n Found:\n${_existingProfiles}", false)
        }
        val _columnsKeys: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsKeys.put("idKey", TableInfo.Column("idKey", "TEXT", true, 1, null, 1))
        _columnsKeys.put("profileId", TableInfo.Column("profileId", "TEXT", true, 0, null, 1))
        _columnsKeys.put("binaryData", TableInfo.Column("binaryData", "TEXT", true, 0, null, 1))
        _columnsKeys.put("expirationDatetime", TableInfo.Column("expirationDatetime", "TEXT", true, 0, null, 1))
        val _foreignKeysKeys: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // profileId refers to profiles.id with delete CASCADE and update NO ACTION. This mirrors
        // the foreign key clause in the keys DDL.
        _foreignKeysKeys.add(TableInfo.ForeignKey("profiles", "CASCADE", "NO ACTION", listOf("profileId"), listOf("id")))
        val _indicesKeys: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoKeys: TableInfo = TableInfo("keys", _columnsKeys, _foreignKeysKeys, _indicesKeys)
        val _existingKeys: TableInfo = AppUtils.readTableInfo(connection, "keys")
        if (!_infoKeys.equals(_existingKeys)) {
            return ValidationResult("keys(es.valrelor.kioscos.features.myProfile.data.local.entity.KeyEntity).\n Expected:\n${_infoKeys}\n Found:\n${_existingKeys}", false)
        }
        val _columnsUnsentLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // id is marked as key position 1. None of the Column arguments describes AUTOINCREMENT, so
        // that keyword takes no part in this comparison.
        _columnsUnsentLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsUnsentLogs.put("kioskId", TableInfo.Column("kioskId", "TEXT", true, 0, null, 1))
        _columnsUnsentLogs.put("logs", TableInfo.Column("logs", "TEXT", true, 0, null, 1))
        _columnsUnsentLogs.put("idLock", TableInfo.Column("idLock", "TEXT", true, 0, null, 1))
        _columnsUnsentLogs.put("opResult", TableInfo.Column("opResult", "TEXT", true, 0, null, 1))
        _columnsUnsentLogs.put("opAuthMessage", TableInfo.Column("opAuthMessage", "TEXT", true, 0, null, 1))
        _columnsUnsentLogs.put("opDatetime", TableInfo.Column("opDatetime", "TEXT", true, 0, null, 1))
        val _foreignKeysUnsentLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUnsentLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUnsentLogs: TableInfo = TableInfo("unsent_logs", _columnsUnsentLogs, _foreignKeysUnsentLogs, _indicesUnsentLogs)
        val _existingUnsentLogs: TableInfo = AppUtils.readTableInfo(connection, "unsent_logs")
        if (!_infoUnsentLogs.equals(_existingUnsentLogs)) {
            return ValidationResult("unsent_logs(es.valrelor.kioscos.features.lockLogs.data.local.entity.UnsentLogEntity).\n Expected:\n${_infoUnsentLogs}\n Found:\n${_existingUnsentLogs}", false)
        }
        // Reached only after every table's expected and live TableInfo compared equal.
        return ValidationResult(null, true)
    }
}
