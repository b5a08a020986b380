package app.data.loader

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import common.KeyedLock
import app.kiosk3.ActEntity
import app.kiosk3.LockEntity
import es.valrelor.kioscos.features.fenvivio.data.remote.response.KiosksResponse
import app.biometric.SwitchFunction
import util.fetchKiosk

class KioskLocalLoader(val database: RoomDatabase) {
    val actsLock = KeyedLock(3)
    val locksLock = KeyedLock(4)
    val configLock = KeyedLock(5)

    /**
     * Appends matching act rows to the list stored under each kioskId key. Keys with no rows keep
     * their list unchanged, and an empty map does nothing.
     */
    fun loadActs(connection: SQLiteConnection, acts: ArrayMap<String, MutableList<ActEntity>>) {
        val _tmp: Set<String> = acts.keys
        if (_tmp.isEmpty()) return
        // Maps with more than 999 keys are split and fetched recursively, which keeps each IN list
        // within SQLite's default limit of 999 bound parameters.
        if (acts.size > 999) {
            recursiveFetchArrayMap(acts, true) { _tmpMap ->
                loadActs(connection, _tmpMap)
            }
            return
        }
        val _stmtSql: String = buildString {
            append("SELECT `id`,`kioskId`,`status`,`logDatetime` FROM `acts` WHERE `kioskId` IN (")
            appendPlaceholders(this, _tmp.size)
            append(")")
        }
        val _stmt: SQLiteStatement = connection.prepare(_stmtSql)
        // SQLite parameters are 1-based. Keys are bound in set order, one for each placeholder.
        var _argIndex: Int = 1
        for (_item: String in _tmp) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _cursorIndexOfKioskId: Int = getColumnIndex(_stmt, "kioskId")
            // If the column is absent, the method returns early, leaving the maps untouched. The
            // finally block still closes the statement.
            if (_cursorIndexOfKioskId == -1) {
                return
            }
            while (_stmt.step()) {
                val _key: String = _stmt.getText(_cursorIndexOfKioskId)
                val _tmpKey: MutableList<ActEntity>? = acts[_key]
                if (_tmpKey != null) {
                    _tmpKey.add(
                        ActEntity(
                            id = _stmt.getText(0),
                            kioskId = _stmt.getText(1),
                            status = _stmt.getText(2),
                            logDatetime = _stmt.getText(3),
                        )
                    )
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Stores one LockEntity per kioskId key. Keys with no row keep their previous value.
     */
    fun loadLocks(connection: SQLiteConnection, locks: ArrayMap<String, LockEntity>) {
        val _tmp: Set<String> = locks.keys
        if (_tmp.isEmpty()) return
        if (locks.size > 999) {
            recursiveFetchArrayMap(locks, false) { _tmpMap ->
                loadLocks(connection, _tmpMap)
            }
            return
        }
        val _stmtSql: String = buildString {
            append("SELECT `id`,`kioskId`,`idKey`,`code`,`type`,`config`,`battery`,`status` FROM `locks` WHERE `kioskId` IN (")
            appendPlaceholders(this, _tmp.size)
            append(")")
        }
        val _stmt: SQLiteStatement = connection.prepare(_stmtSql)
        var _argIndex: Int = 1
        for (_item: String in _tmp) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _cursorIndexOfKioskId: Int = getColumnIndex(_stmt, "kioskId")
            if (_cursorIndexOfKioskId == -1) {
                return
            }
            while (_stmt.step()) {
                val _key: String = _stmt.getText(_cursorIndexOfKioskId)
                if (locks.containsKey(_key)) {
                    val _value: LockEntity = LockEntity(
                        id = _stmt.getText(0),
                        kioskId = _stmt.getText(1),
                        idKey = _stmt.getText(2),
                        code = _stmt.getText(3),
                        type = _stmt.getText(4),
                        config = _stmt.getText(5),
                        battery = _stmt.getDouble(6),
                        status = _stmt.getText(7),
                    )
                    // If several rows share a kioskId, the last row stepped overwrites the earlier
                    // ones.
                    locks[_key] = _value
                }
            }
        } finally {
            _stmt.close()
        }
    }

    suspend fun syncConfig() {
        performSuspending(database, false, true, SwitchFunction(23))
    }

    suspend fun syncProfile() {
        performSuspending(database, false, true, SwitchFunction(25))
    }

    suspend fun syncLogs() {
        performSuspending(database, false, true, SwitchFunction(24))
    }

    /**
     * fetchKiosk runs inside one transaction, so its writes commit or roll back together.
     */
    suspend fun storeKiosk(kiosk: KiosksResponse) {
        performInTransactionSuspending(database) {
            fetchKiosk(this@KioskLocalLoader, kiosk)
        }
    }

}
