/*
 * Reads the single stored profile and its keys, and clears both tables, through Room's SQLite
 * connection. The query methods run their block with performSuspending as read-only work outside a
 * transaction. The delete blocks are handed to RoomTransactions.perform by syncProfile, which
 * clears profiles and keys before writing new rows.
 */
package app.profile.sync

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.profile.KeyEntity
import app.profile.ProfileEntity
import app.ui.SemanticsAction
import common.KeyedLock
import util.BleErrorUtils

/**
 * Room DAO of the profiles table and its keys.
 */
class ProfileRepository(val database: RoomDatabase) {
    val profileAdapter = KeyedLock(8)
    /**
     * syncProfile inserts the fetched key rows through this adapter.
     */
    val keysAdapter = KeyedLock(9)

    /**
     * Yields null when the profiles table is empty, which the nullable cast accepts.
     */
    suspend fun getProfile(): ProfileEntity? =
        performSuspending(database, true, false, ::selectFromProfiles) as ProfileEntity?

    @Suppress("UNCHECKED_CAST")
    suspend fun getKeys(profileId: String): List<KeyEntity> =
        performSuspending(database, true, false, SemanticsAction(profileId, 6)) as List<KeyEntity>

    fun selectFromProfiles(p1: SQLiteConnection): Any? = run {
        val receiver = p1 as SQLiteConnection
        // LIMIT 1 means only the first row is read. An empty table yields null rather than an error.
        val stmt = receiver.prepare("SELECT * FROM profiles LIMIT 1")
        try {
          // Each index is resolved from its column name before the row is stepped, so the reads
          // below do not depend on column order.
          val _columnIndexOfId = BleErrorUtils.getColumnIndex(stmt, "id")
          val _columnIndexOfCode = BleErrorUtils.getColumnIndex(stmt, "code")
          val _columnIndexOfUsername = BleErrorUtils.getColumnIndex(stmt, "username")
          val _columnIndexOfEmail = BleErrorUtils.getColumnIndex(stmt, "email")
          val _columnIndexOfPhone = BleErrorUtils.getColumnIndex(stmt, "phone")
          val _columnIndexOfName = BleErrorUtils.getColumnIndex(stmt, "name")
          val _columnIndexOfLastname = BleErrorUtils.getColumnIndex(stmt, "lastname")
          val _columnIndexOfAvatar = BleErrorUtils.getColumnIndex(stmt, "avatar")
          val _result: ProfileEntity?
          if (stmt.step()) {
            val _tmpId: String
            // The seven columns other than avatar are read without a null check, matching their
            // non-null fields.
            _tmpId = stmt.getText(_columnIndexOfId)
            val _tmpCode: String
            _tmpCode = stmt.getText(_columnIndexOfCode)
            val _tmpUsername: String
            _tmpUsername = stmt.getText(_columnIndexOfUsername)
            val _tmpEmail: String
            _tmpEmail = stmt.getText(_columnIndexOfEmail)
            val _tmpPhone: String
            _tmpPhone = stmt.getText(_columnIndexOfPhone)
            val _tmpName: String
            _tmpName = stmt.getText(_columnIndexOfName)
            val _tmpLastname: String
            _tmpLastname = stmt.getText(_columnIndexOfLastname)
            val _tmpAvatar: String?
            if (stmt.isNull(_columnIndexOfAvatar)) {
              // avatar is checked with isNull first, so a NULL becomes null rather than passing
              // through getText.
              _tmpAvatar = null
            } else {
              _tmpAvatar = stmt.getText(_columnIndexOfAvatar)
            }
            _result = ProfileEntity(_tmpId,_tmpCode,_tmpUsername,_tmpEmail,_tmpPhone,_tmpName,_tmpLastname,_tmpAvatar)
          } else {
            _result = null
          }
          // The run block's value, returned after finally has closed the statement.
          _result
        } finally {
          // Closing in finally releases the statement even when a column lookup or a getText call
          // throws.
          stmt.close()
        }
    }

    /**
     * Removes every profile row. Key rows are cleared only by deleteFromKeys, so syncProfile calls
     * both.
     */
    fun deleteFromProfiles(p1: SQLiteConnection): Any? = run {
        val receiver = p1 as SQLiteConnection
        val stmt = receiver.prepare("DELETE FROM profiles")
        try {
          // A single step executes the DELETE. An empty table is not an error.
          stmt.step()
        } finally {
          stmt.close()
        }
        Unit
    }

    /**
     * Clears the keys of all profiles, not only one profile's.
     */
    fun deleteFromKeys(p1: SQLiteConnection): Any? = run {
        val receiver = p1 as SQLiteConnection
        val stmt = receiver.prepare("DELETE FROM keys")
        try {
          stmt.step()
        } finally {
          stmt.close()
        }
        Unit
    }
}
