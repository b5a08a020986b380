/*
 * Reads and clears the config tables on a connection it is handed. Each method prepares one
 * statement, steps it and closes it in a finally block, even when a read or error() throws. The
 * selects find column indices by name and pass the values to the entity constructors; the deletes
 * return Unit. The insert adapters for the same tables are held as fields, while the methods here
 * only read and delete. Every method returns Any?, so callers must cast the result to the entity
 * or list they expect.
 */
package core.data.dao

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import app.model.AppConfigEntity
import app.model.TextsEntity
import common.KeyedLock
import util.BleErrorUtils

/**
 * Room DAO of the config tables (app_config, force_update, maintenance_days, warning, texts). Each
 * query runs on the connection that performSuspending or a transaction hands it.
 */
class AppConfigDao(val database: RoomDatabase) {
    /**
     * Another name for database; both give the same RoomDatabase instance.
     */
    val dispatcher: RoomDatabase get() = database

    /**
     * Each adapter's kind number picks its table and entity cast inside KeyedLock. A wrong number
     * would cast the entity to another table's type and throw when it is bound.
     */
    val appConfigAdapter = KeyedLock(0)
    val forceUpdateAdapter = KeyedLock(1)
    val maintenanceAdapter = KeyedLock(2)
    val warningsAdapter = KeyedLock(6)
    val textsAdapter = KeyedLock(7)

    /**
     * Returns a List of DayMaintenanceEntity, typed as Any?, in the order SQLite yields the rows.
     * The query has no ORDER BY, so that order is not fixed.
     */
    fun selectFromMaintenanceDays(param: SQLiteConnection): Any? {
        val _connection = param as SQLiteConnection
        // Every row is read, so an empty table yields an empty list. The statement is
        // closed in finally even when a read throws.
        val _stmtAndReusable = _connection.prepare("SELECT * FROM maintenance_days")
        val _result = mutableListOf<app.model.DayMaintenanceEntity>();
        try {
            // Column indices are looked up by name before stepping, so the reads do not
            // depend on the column order of SELECT *.
            val _columnIndexOfId = BleErrorUtils.getColumnIndex(_stmtAndReusable, "id")
            val _columnIndexOfDate = BleErrorUtils.getColumnIndex(_stmtAndReusable, "date")
            val _columnIndexOfStart = BleErrorUtils.getColumnIndex(_stmtAndReusable, "start")
            val _columnIndexOfEnd = BleErrorUtils.getColumnIndex(_stmtAndReusable, "end")
            val _columnIndexOfAlertTitle = BleErrorUtils.getColumnIndex(_stmtAndReusable, "alertTitle")
            val _columnIndexOfAlertMessage = BleErrorUtils.getColumnIndex(_stmtAndReusable, "alertMessage")
            // step() moves to the next row and returns false after the last one, so a table with
            // three rows gives three entities.
            while (_stmtAndReusable.step()) {
                val _item: app.model.DayMaintenanceEntity
                val _tmpId: kotlin.String
                // All six columns are read with getText without an isNull check.
                _tmpId = _stmtAndReusable.getText(_columnIndexOfId)
                val _tmpDate: kotlin.String
                _tmpDate = _stmtAndReusable.getText(_columnIndexOfDate)
                val _tmpStart: kotlin.String
                _tmpStart = _stmtAndReusable.getText(_columnIndexOfStart)
                val _tmpEnd: kotlin.String
                _tmpEnd = _stmtAndReusable.getText(_columnIndexOfEnd)
                val _tmpAlertTitle: kotlin.String
                _tmpAlertTitle = _stmtAndReusable.getText(_columnIndexOfAlertTitle)
                val _tmpAlertMessage: kotlin.String
                _tmpAlertMessage = _stmtAndReusable.getText(_columnIndexOfAlertMessage)
                // Arguments go in constructor order (id, date, start, end, alertTitle,
                // alertMessage), not in the order the indices were looked up.
                _item = app.model.DayMaintenanceEntity(_tmpId,_tmpDate,_tmpStart,_tmpEnd,_tmpAlertTitle,_tmpAlertMessage)
                _result.add(_item)
            }
            return _result
        } finally {
            _stmtAndReusable.close()
        }
    }

    /**
     * Returns a ForceUpdateEntity typed as Any?, never null. It maps the first row when there is
     * one. Otherwise error() throws IllegalStateException, and the finally block still closes the
     * statement.
     */
    fun selectFromForceUpdate(param: SQLiteConnection): Any? {
        val _connection = param as SQLiteConnection
        // With LIMIT 1, only the first row is read even when the table holds more.
        val _stmtAndReusable = _connection.prepare("SELECT * FROM force_update LIMIT 1")
        try {
            val _columnIndexOfId = BleErrorUtils.getColumnIndex(_stmtAndReusable, "id")
            val _columnIndexOfBuildNumber = BleErrorUtils.getColumnIndex(_stmtAndReusable, "buildNumber")
            val _columnIndexOfMessage = BleErrorUtils.getColumnIndex(_stmtAndReusable, "message")
            val _columnIndexOfUrlAndroid = BleErrorUtils.getColumnIndex(_stmtAndReusable, "urlAndroid")
            val _columnIndexOfUrlIOS = BleErrorUtils.getColumnIndex(_stmtAndReusable, "urlIOS")
            val _columnIndexOfVersion = BleErrorUtils.getColumnIndex(_stmtAndReusable, "version")
            val _result: app.model.ForceUpdateEntity
            // A single step is enough, because only the first row is used.
            if (_stmtAndReusable.step()) {
                val _tmpBuildNumber: kotlin.String
                _tmpBuildNumber = _stmtAndReusable.getText(_columnIndexOfBuildNumber)
                val _tmpMessage: kotlin.String
                _tmpMessage = _stmtAndReusable.getText(_columnIndexOfMessage)
                val _tmpUrlAndroid: kotlin.String
                _tmpUrlAndroid = _stmtAndReusable.getText(_columnIndexOfUrlAndroid)
                val _tmpId: kotlin.Int
                // The id is read as a Long and narrowed with toInt(), so values outside
                // the Int range wrap.
                _tmpId = _stmtAndReusable.getLong(_columnIndexOfId).toInt()
                val _tmpUrlIOS: kotlin.String
                _tmpUrlIOS = _stmtAndReusable.getText(_columnIndexOfUrlIOS)
                val _tmpVersion: kotlin.String
                _tmpVersion = _stmtAndReusable.getText(_columnIndexOfVersion)
                _result = app.model.ForceUpdateEntity(_tmpId,_tmpBuildNumber,_tmpMessage,_tmpUrlAndroid,_tmpUrlIOS,_tmpVersion)
            } else {
                // An empty table throws here, unlike the warning query, which returns
                // null.
                error("The query result was empty, but expected a single row to return a NON-NULL object of type <es.valrelor.kioscos.core.`data`.disk.entity.ForceUpdateEntity>.")
            }
            return _result
        } finally {
            _stmtAndReusable.close()
        }
    }

    /**
     * Maps the first warning row to a WarningEntity whose date and hour fields may be null. The id
     * and message are read without isNull checks.
     */
    fun selectFromWarning(param: SQLiteConnection): Any? {
        val _connection = param as SQLiteConnection
        val _stmtAndReusable = _connection.prepare("SELECT * FROM warning LIMIT 1")
        try {
            val _columnIndexOfId = BleErrorUtils.getColumnIndex(_stmtAndReusable, "id")
            val _columnIndexOfMessage = BleErrorUtils.getColumnIndex(_stmtAndReusable, "message")
            val _columnIndexOfStartDate = BleErrorUtils.getColumnIndex(_stmtAndReusable, "startDate")
            val _columnIndexOfStartHour = BleErrorUtils.getColumnIndex(_stmtAndReusable, "startHour")
            val _columnIndexOfEndDate = BleErrorUtils.getColumnIndex(_stmtAndReusable, "endDate")
            val _columnIndexOfEndHour = BleErrorUtils.getColumnIndex(_stmtAndReusable, "endHour")
            // The result is nullable, so an empty warning table yields null instead of
            // throwing.
            val _result: app.model.WarningEntity?
            if (_stmtAndReusable.step()) {
                val _tmpMessage: kotlin.String
                _tmpMessage = _stmtAndReusable.getText(_columnIndexOfMessage)
                val _tmpStartDate: kotlin.String?
                if (_stmtAndReusable.isNull(_columnIndexOfStartDate)) {
                    _tmpStartDate = null
                } else {
                    _tmpStartDate = _stmtAndReusable.getText(_columnIndexOfStartDate)
                }
                val _tmpStartHour: kotlin.String?
                if (_stmtAndReusable.isNull(_columnIndexOfStartHour)) {
                    _tmpStartHour = null
                } else {
                    _tmpStartHour = _stmtAndReusable.getText(_columnIndexOfStartHour)
                }
                val _tmpEndDate: kotlin.String?
                if (_stmtAndReusable.isNull(_columnIndexOfEndDate)) {
                    _tmpEndDate = null
                } else {
                    _tmpEndDate = _stmtAndReusable.getText(_columnIndexOfEndDate)
                }
                val _tmpEndHour: kotlin.String?
                if (_stmtAndReusable.isNull(_columnIndexOfEndHour)) {
                    _tmpEndHour = null
                } else {
                    _tmpEndHour = _stmtAndReusable.getText(_columnIndexOfEndHour)
                }
                val _tmpId: kotlin.Int
                // The id is narrowed the same way as in the other selects: a stored 4294967297
                // (2^32 + 1) comes back as 1.
                _tmpId = _stmtAndReusable.getLong(_columnIndexOfId).toInt()
                _result = app.model.WarningEntity(_tmpId,_tmpMessage,_tmpStartDate,_tmpStartHour,_tmpEndDate,_tmpEndHour)
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmtAndReusable.close()
        }
    }

    /**
     * Removes every force_update row, so a later selectFromForceUpdate throws until a row is
     * inserted again.
     */
    fun deleteFromForceUpdate(param: SQLiteConnection): Any? {
        val _connection = param as SQLiteConnection
        val _stmtAndReusable = _connection.prepare("DELETE FROM force_update")
        try {
            // One step runs the DELETE, and its result is not inspected.
            _stmtAndReusable.step()
        } finally {
            _stmtAndReusable.close()
        }
        // Returning Unit gives the deletes the same Any? result type as the selects.
        return Unit
    }

    /**
     * Clears all maintenance days, after which selectFromMaintenanceDays returns an empty list.
     */
    fun deleteFromMaintenanceDays(param: SQLiteConnection): Any? {
        val _connection = param as SQLiteConnection
        val _stmtAndReusable = _connection.prepare("DELETE FROM maintenance_days")
        try {
            _stmtAndReusable.step()
        } finally {
            _stmtAndReusable.close()
        }
        return Unit
    }

    /**
     * After this, selectFromWarning returns null until a warning is stored again.
     */
    fun deleteFromWarning(param: SQLiteConnection): Any? {
        val _connection = param as SQLiteConnection
        val _stmtAndReusable = _connection.prepare("DELETE FROM warning")
        try {
            _stmtAndReusable.step()
        } finally {
            _stmtAndReusable.close()
        }
        return Unit
    }

    /**
     * run makes the try expression's value, the TextsEntity, the function's result. All five
     * columns are read with getText without null checks.
     */
    fun selectFromTexts(p1: SQLiteConnection): Any? = run {
        val receiver = p1 as SQLiteConnection
        // Only the first row is read. Any further rows are ignored.
        val stmt = receiver.prepare("SELECT * FROM texts LIMIT 1")
        try {
          val _columnIndexOfId = BleErrorUtils.getColumnIndex(stmt, "id")
          val _columnIndexOfAssistance = BleErrorUtils.getColumnIndex(stmt, "assistance")
          val _columnIndexOfAssistancePhone = BleErrorUtils.getColumnIndex(stmt, "assistancePhone")
          val _columnIndexOfPrivacyPolicy = BleErrorUtils.getColumnIndex(stmt, "privacyPolicy")
          val _columnIndexOfLegalTerms = BleErrorUtils.getColumnIndex(stmt, "legalTerms")
          val _result: TextsEntity
          if (stmt.step()) {
            val _tmpId: Int
            // The id is read as a Long and narrowed to Int.
            _tmpId = stmt.getLong(_columnIndexOfId).toInt()
            val _tmpAssistance: String
            _tmpAssistance = stmt.getText(_columnIndexOfAssistance)
            val _tmpAssistancePhone: String
            _tmpAssistancePhone = stmt.getText(_columnIndexOfAssistancePhone)
            val _tmpPrivacyPolicy: String
            _tmpPrivacyPolicy = stmt.getText(_columnIndexOfPrivacyPolicy)
            val _tmpLegalTerms: String
            _tmpLegalTerms = stmt.getText(_columnIndexOfLegalTerms)
            _result = TextsEntity(_tmpId,_tmpAssistance,_tmpAssistancePhone,_tmpPrivacyPolicy,_tmpLegalTerms)
          } else {
            // Unlike the profiles read, an empty texts table throws IllegalStateException instead of
            // returning null.
            error("The query result was empty, but expected a single row to return a NON-NULL object of type <es.valrelor.kioscos.core.`data`.disk.entity.TextsEntity>.")
          }
          // _result is the last expression of try, so it becomes the value of run; the finally
          // block closes the statement without changing it.
          _result
        } finally {
          stmt.close()
        }
    }

    /**
     * Clearing texts makes selectFromTexts throw until a row is written again.
     */
    fun deleteFromTexts(p1: SQLiteConnection): Any? = run {
        val receiver = p1 as SQLiteConnection
        val stmt = receiver.prepare("DELETE FROM texts")
        try {
          stmt.step()
        } finally {
          stmt.close()
        }
        Unit
    }

    /**
     * Clearing app_config makes selectFromAppConfig throw until a row is written again.
     */
    fun deleteFromAppConfig(p1: SQLiteConnection): Any? = run {
        val receiver = p1 as SQLiteConnection
        val stmt = receiver.prepare("DELETE FROM app_config")
        try {
          stmt.step()
        } finally {
          stmt.close()
        }
        Unit
    }

    /**
     * Maps the first app_config row to AppConfigEntity(id, newsAndroid, newsIOS). Both news
     * columns are read with getText without isNull checks.
     */
    fun selectFromAppConfig(p1: SQLiteConnection): Any? = run {
        // Every selector outside 0 to 28, including negative ones, falls through to this app_config
        // read.
        val receiver = p1 as SQLiteConnection
        val stmt = receiver.prepare("SELECT * FROM app_config LIMIT 1")
        try {
          val _columnIndexOfId = BleErrorUtils.getColumnIndex(stmt, "id")
          val _columnIndexOfNewsAndroid = BleErrorUtils.getColumnIndex(stmt, "newsAndroid")
          val _columnIndexOfNewsIOS = BleErrorUtils.getColumnIndex(stmt, "newsIOS")
          val _result: AppConfigEntity
          if (stmt.step()) {
            val _tmpId: Int
            _tmpId = stmt.getLong(_columnIndexOfId).toInt()
            val _tmpNewsAndroid: String
            _tmpNewsAndroid = stmt.getText(_columnIndexOfNewsAndroid)
            val _tmpNewsIOS: String
            _tmpNewsIOS = stmt.getText(_columnIndexOfNewsIOS)
            _result = AppConfigEntity(_tmpId,_tmpNewsAndroid,_tmpNewsIOS)
          } else {
            // An empty app_config table throws IllegalStateException rather than producing a default
            // entity.
            error("The query result was empty, but expected a single row to return a NON-NULL object of type <es.valrelor.kioscos.core.`data`.disk.entity.AppConfigEntity>.")
          }
          _result
        } finally {
          stmt.close()
        }
    }
}
