/*
 * Reads the named table's columns, foreign keys and indices from a connection into Room's
 * TableInfo.
 */
package tableinfo

import androidx.sqlite.SQLiteConnection
import androidx.room.util.TableInfo


object AppUtils {
    fun readTableInfo(connection: SQLiteConnection, tableName: String): TableInfo =
        TableInfo.read(connection, tableName)
}
