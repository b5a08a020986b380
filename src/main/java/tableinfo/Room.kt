package tableinfo

import androidx.sqlite.SQLiteConnection

typealias TableInfo = androidx.room.util.TableInfo
typealias ColumnInfo = androidx.room.util.TableInfo.Column
typealias ForeignKeyInfo = androidx.room.util.TableInfo.ForeignKey

object AppUtils {
    fun readTableInfo(connection: SQLiteConnection, tableName: String): TableInfo =
        TableInfo.read(connection, tableName)
}
