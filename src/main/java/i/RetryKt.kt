/*
 * Runs a block on a Room connection through Room's suspending helper, passing the read-only and
 * transaction flags through.
 */
package i

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

object RoomTransactions {
    suspend fun <R> perform(block: (SQLiteConnection) -> R, db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean): R =
        performSuspending(db, isReadOnly, inTransaction, block)
}
