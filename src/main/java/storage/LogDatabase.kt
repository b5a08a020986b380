/*
 * Stores, deletes and lists unsent lock logs in the unsent_logs table. Every operation goes
 * through Room's performSuspending on the held database. Insert and delete run as writes inside a
 * transaction; the list runs read-only, outside a transaction, and hands its connection to
 * selectFromUnsentLogs. Rows are read by column name, so the table's columns must keep the names
 * used here.
 */
package storage

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import common.KeyedLock
import entities.UnsentLog
import app.ui.ViewOrDataLambda

/**
 * Room DAO of unsent_logs: lock logs kept while the backend could not be reached.
 */
class LogDatabase(val database: RoomDatabase) {
    val unsentLogAdapter = KeyedLock(10)

    /**
     * The insert statement itself is built by ViewOrDataLambda, which gets this DAO and the log
     * wrapped in a one-element list.
     */
    suspend fun insert(log: UnsentLog) {
        performSuspending(database, false, true, ViewOrDataLambda(13, this, arrayListOf(log)))
    }

    suspend fun delete(id: Long) {
        // Binds the id to the single placeholder, so the DELETE matches at most the row with that
        // id; an id with no row changes nothing.
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM unsent_logs WHERE id = ?").use { statement ->
                statement.bindLong(1, id)
                // A DELETE returns no rows, so step's boolean result is not needed.
                statement.step()
            }
        }
    }

    /**
     * The function reference passes each call's connection to selectFromUnsentLogs; the connection
     * itself stays with performSuspending.
     */
    suspend fun getAllAsList(): List<UnsentLog> =
        performSuspending(database, true, false, ::selectFromUnsentLogs)

    /**
     * Closes the statement it prepares but not the connection, which belongs to the caller.
     */
    fun selectFromUnsentLogs(obj: SQLiteConnection): List<UnsentLog> {
        // Reads every row of unsent_logs into UnsentLog objects. An empty table yields an
        // empty list.
        val connection = obj as SQLiteConnection
        // The statement is prepared before the try, so a failing prepare leaves nothing to close.
        val frameworkSql =
            connection.prepare("SELECT * FROM unsent_logs")
        val pojoList = ArrayList<UnsentLog>()
        try {
            // Column indexes are resolved by name once, before the loop. A missing column
            // throws before any row is read.
            val idIndex =
                getColumnIndexOrThrow(
                    frameworkSql,
                    "id"
                )
            val kioskIdIndex =
                getColumnIndexOrThrow(
                    frameworkSql,
                    "kioskId"
                )
            val logsIndex =
                getColumnIndexOrThrow(
                    frameworkSql,
                    "logs"
                )
            val idLockIndex =
                getColumnIndexOrThrow(
                    frameworkSql,
                    "idLock"
                )
            val opResultIndex =
                getColumnIndexOrThrow(
                    frameworkSql,
                    "opResult"
                )
            val opAuthMessageIndex =
                getColumnIndexOrThrow(
                    frameworkSql,
                    "opAuthMessage"
                )
            val opDatetimeIndex =
                getColumnIndexOrThrow(
                    frameworkSql,
                    "opDatetime"
                )
            // step moves to the next row and returns false after the last one, which ends the
            // loop.
            while (frameworkSql.step()) {
                // Each getter reads the current row at the index resolved before the loop.
                val id =
                    frameworkSql.getLong(
                        idIndex
                    )
                val kioskId =
                    frameworkSql.getText(
                        kioskIdIndex
                    )
                val logs =
                    frameworkSql.getText(
                        logsIndex
                    )
                val idLock =
                    frameworkSql.getText(
                        idLockIndex
                    )
                val opResult =
                    frameworkSql.getText(
                        opResultIndex
                    )
                val opAuthMessage =
                    frameworkSql.getText(
                        opAuthMessageIndex
                    )
                val opDatetime =
                    frameworkSql.getText(
                        opDatetimeIndex
                    )
                // The argument order must match the UnsentLog constructor: id, kioskId,
                // logs, idLock, opResult, opAuthMessage, opDatetime.
                pojoList.add(
                    UnsentLog(
                        id,
                        kioskId,
                        logs,
                        idLock,
                        opResult,
                        opAuthMessage,
                        opDatetime
                    )
                )
            }
        } finally {
            // The statement is closed even when a column lookup or a read throws.
            frameworkSql.close()
        }
        // Rows come back in whatever order SQLite returns them, because the query has no ORDER BY.
        return pojoList
    }
}
