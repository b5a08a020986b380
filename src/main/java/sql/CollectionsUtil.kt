/*
 * Runs one SQL statement on a SQLite connection through execSQL.
 */
package sql

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

object CollectionsUtil {
    fun execute(connection: SQLiteConnection, sql: String) = connection.execSQL(sql)
}
