/*
 * Forwards a column lookup to Room's getColumnIndex and list building to listOf.
 */
package util

import androidx.sqlite.SQLiteStatement

object BleErrorUtils {
    /**
     * Room's getColumnIndex returns -1 for a missing column instead of throwing.
     */
    fun getColumnIndex(statement: SQLiteStatement, name: String): Int =
        androidx.room.util.getColumnIndex(statement, name)

    fun <T> listOf(vararg elements: T): List<T> = kotlin.collections.listOf(*elements)
}
