/*
 * Reads and writes the local Room tables for kiosks, their acts and their lock through raw
 * SQLiteConnection statements. getKiosks makes one pass over the kiosks table to collect ids. It
 * then fills acts and locks per kiosk id through loadActs and loadLocks, and makes a second pass
 * to build KioskWithDetails. storeKiosk maps one KiosksResponse with fetchKiosk into a kiosk row,
 * its act rows and one lock row. It runs the three inserts in one transaction so they commit or
 * roll back together. Each delete clears a whole table.
 */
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
import app.ui.ViewOrDataLambda
import app.kiosk3.ActEntity
import app.kiosk3.LockEntity
import es.valrelor.kioscos.features.fenvivio.data.remote.response.KiosksResponse
import app.kiosk3.KioskEntity
import app.kiosk3.KioskWithDetails
import androidx.room.util.getColumnIndexOrThrow
import util.BleErrorUtils
import es.valrelor.kioscos.features.fenvivio.data.local.mapper.StringListConverter

class KioskLocalLoader(val database: RoomDatabase) {
    val actsLock = KeyedLock(3)
    val locksLock = KeyedLock(4)
    val configLock = KeyedLock(5)

    /**
     * Appends to each list in the map the acts whose kioskId equals the list's key; keys with no
     * matching rows keep an empty list.
     */
    fun loadActs(connection: SQLiteConnection, acts: ArrayMap<String, MutableList<ActEntity>>) {
        val _tmp: Set<String> = acts.keys
        if (_tmp.isEmpty()) return
        // Room splits large maps into batches of 999 keys to stay under SQLite's bound-parameter
        // limit, for example 2,500 keys become 999, 999 and 502. Passing true suits values that
        // are lists filled in place.
        if (acts.size > 999) {
            recursiveFetchArrayMap(acts, true) { _tmpMap ->
                loadActs(connection, _tmpMap)
            }
            return
        }
        val _stmtSql: String = buildString {
            append("SELECT `id`,`kioskId`,`status`,`logDatetime` FROM `acts` WHERE `kioskId` IN (")
            // Writes one comma-separated "?" per key, for example 3 keys give "?,?,?".
            appendPlaceholders(this, _tmp.size)
            append(")")
        }
        val _stmt: SQLiteStatement = connection.prepare(_stmtSql)
        // SQLite bind indices start at 1, not 0.
        var _argIndex: Int = 1
        for (_item: String in _tmp) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _cursorIndexOfKioskId: Int = getColumnIndex(_stmt, "kioskId")
            // If the column cannot be found, the lists stay as they were; the finally block still
            // closes the statement.
            if (_cursorIndexOfKioskId == -1) {
                return
            }
            while (_stmt.step()) {
                val _key: String = _stmt.getText(_cursorIndexOfKioskId)
                val _tmpKey: MutableList<ActEntity>? = acts[_key]
                // Rows whose kioskId is not a key in this map are skipped.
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
     * Sets each map entry to the lock row for that kiosk id; entries with no row stay null. If
     * several rows share a kioskId, the last one read wins.
     */
    fun loadLocks(connection: SQLiteConnection, locks: ArrayMap<String, LockEntity?>) {
        val _tmp: Set<String> = locks.keys
        if (_tmp.isEmpty()) return
        if (locks.size > 999) {
            // false because values are replaced rather than filled in place, so each batch's
            // results are copied back into the full map.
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
                // containsKey is used because every value starts as null, so a null check cannot
                // tell a requested key from an unknown one.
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
                    locks[_key] = _value
                }
            }
        } finally {
            _stmt.close()
        }
    }

    suspend fun deleteActs() {
        // Runs on a writable connection (read-only false) inside a transaction (true); the two
        // delete methods below do the same. None of the three deletes touches the other two
        // tables.
        performSuspending(database, false, true, ::deleteFromActs)
    }

    suspend fun synchronizeAllData() {
        // Only empties the kiosks table; acts and locks keep their rows.
        performSuspending(database, false, true, ::deleteFromKiosks)
    }

    suspend fun deleteKioskDetails() {
        performSuspending(database, false, true, ::deleteFromLocks)
    }

    /**
     * Read-only, but inside one transaction, so the kiosk query and both relation queries see the
     * same data.
     */
    suspend fun getKiosks(): List<KioskWithDetails> =
        performSuspending(database, true, true, ::selectFromKiosks)

    suspend fun insertKiosk(kiosk: KioskEntity) {
        // Uses the same writable transactional call as the deletes; the insert statement itself
        // comes from ViewOrDataLambda.
        performSuspending(database, false, true, ViewOrDataLambda(9, this, kiosk))
    }

    suspend fun insertActs(acts: List<ActEntity>) {
        performSuspending(database, false, true, ViewOrDataLambda(8, this, acts))
    }

    suspend fun insertLock(lock: LockEntity) {
        performSuspending(database, false, true, ViewOrDataLambda(10, this, lock))
    }

    suspend fun storeKiosk(kiosk: KiosksResponse) {
        // If fetchKiosk throws partway, the transaction rolls back, so no kiosk is left without
        // its acts or lock.
        performInTransactionSuspending(database) {
            fetchKiosk(this@KioskLocalLoader, kiosk)
        }
    }

    /**
     * getColumnIndexOrThrow fails at once if the kiosks table lacks any expected column.
     */
    fun selectFromKiosks(v: SQLiteConnection): List<KioskWithDetails> {
        val dao = this
        val connection = v
        val statement = connection.prepare("SELECT * FROM kiosks")
        try {
            val columnId = getColumnIndexOrThrow(statement, "id")
            val columnCode = getColumnIndexOrThrow(statement, "code")
            val columnReference = getColumnIndexOrThrow(statement, "reference")
            val columnAddress = getColumnIndexOrThrow(statement, "address")
            val columnZipCode = getColumnIndexOrThrow(statement, "zipCode")
            val columnCity = getColumnIndexOrThrow(statement, "city")
            val columnProvince = getColumnIndexOrThrow(statement, "province")
            val columnLon = getColumnIndexOrThrow(statement, "lon")
            val columnLat = getColumnIndexOrThrow(statement, "lat")
            val columnImage = getColumnIndexOrThrow(statement, "image")
            val columnActUses = getColumnIndexOrThrow(statement, "actUses")
            val columnAssignmentStartDatetime = getColumnIndexOrThrow(statement, "assignmentStartDatetime")
            val columnAssignmentEndDatetime = getColumnIndexOrThrow(statement, "assignmentEndDatetime")
            val columnAssignmentScheduleStart = getColumnIndexOrThrow(statement, "assignmentScheduleStart")
            val columnAssignmentScheduleEnd = getColumnIndexOrThrow(statement, "assignmentScheduleEnd")
            val columnOfflineOpening = getColumnIndexOrThrow(statement, "offlineOpening")
            val itemsByKiosk = ArrayMap<String, MutableList<ActEntity>>(0)
            val lockByKiosk = ArrayMap<String, LockEntity?>(0)
            // First pass: collect the kiosk ids for the relation lookups
            while (statement.step()) {
                val key = statement.getText(columnId)
                // A duplicated id keeps its first list, so acts are not loaded twice for it.
                if (!itemsByKiosk.containsKey(key)) {
                    itemsByKiosk.put(key, ArrayList())
                }
                lockByKiosk.put(statement.getText(columnId), null)
            }
            // Rewinds the statement so the second pass reruns the query; without it, step would
            // return false and the result would be empty.
            statement.reset()
            dao.loadActs(connection, itemsByKiosk)
            dao.loadLocks(connection, lockByKiosk)
            val list = ArrayList<KioskWithDetails>()
            while (statement.step()) {
                val id = statement.getText(columnId)
                val code = statement.getText(columnCode)
                val reference = statement.getText(columnReference)
                val address = statement.getText(columnAddress)
                val zipCode = statement.getText(columnZipCode)
                val city = statement.getText(columnCity)
                val province = statement.getText(columnProvince)
                val lon = statement.getDouble(columnLon)
                val lat = statement.getDouble(columnLat)
                // image is the only nullable column read here; the other text columns are read as
                // non-null.
                val image = if (statement.isNull(columnImage)) null else statement.getText(columnImage)
                val actUses = statement.getLong(columnActUses).toInt()
                val assignmentStartDatetime = statement.getText(columnAssignmentStartDatetime)
                val assignmentEndDatetime = statement.getText(columnAssignmentEndDatetime)
                val assignmentScheduleStart = statement.getText(columnAssignmentScheduleStart)
                val assignmentScheduleEnd = statement.getText(columnAssignmentScheduleEnd)
                // The flag is stored as an integer, and any nonzero value means true, for example
                // 1 gives true and 0 gives false.
                val offlineOpening = statement.getLong(columnOfflineOpening).toInt() != 0
                val kiosk = KioskEntity(
                    id, code, reference, address, zipCode, city, province, lon, lat, image, actUses,
                    assignmentStartDatetime, assignmentEndDatetime, assignmentScheduleStart,
                    assignmentScheduleEnd, offlineOpening
                )
                // getValue cannot miss here, because the first pass put a list under every id.
                val items: List<ActEntity> = itemsByKiosk.getValue(statement.getText(columnId))
                val lock = lockByKiosk.get(statement.getText(columnId))
                    ?: throw IllegalStateException("Relationship item 'lock' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'id' and entityColumn named 'kioskId'.")
                list.add(KioskWithDetails(kiosk, items, lock))
            }
            return list
        } finally {
            statement.close()
        }
    }

    /**
     * Returns Unit typed as Any? so the method fits performSuspending's block parameter; one step
     * runs the DELETE.
     */
    fun deleteFromActs(p1: SQLiteConnection): Any? = run {
        val receiver = p1 as SQLiteConnection
        val stmt = receiver.prepare("DELETE FROM acts")
        try {
          stmt.step()
        } finally {
          stmt.close()
        }
        Unit
    }

    fun deleteFromLocks(p1: SQLiteConnection): Any? = run {
        val receiver = p1 as SQLiteConnection
        val stmt = receiver.prepare("DELETE FROM locks")
        try {
          stmt.step()
        } finally {
          stmt.close()
        }
        Unit
    }

    fun deleteFromKiosks(p1: SQLiteConnection): Any? = run {
        val receiver = p1 as SQLiteConnection
        val stmt = receiver.prepare("DELETE FROM kiosks")
        try {
          stmt.step()
        } finally {
          stmt.close()
        }
        Unit
    }
}

/**
 * Converts one server kiosk into entities and inserts them kiosk first, then acts, then lock. Each
 * insert is a separate write unless the caller wraps them, as storeKiosk does.
 */
suspend fun fetchKiosk(dao: KioskLocalLoader, response: KiosksResponse) {
    // Null assignment dates and schedules become empty strings, because the read side takes these
    // columns as non-null text.
    val entity = KioskEntity(
        id = response.id,
        code = response.code,
        reference = response.reference,
        address = response.address,
        zipCode = response.zipCode,
        city = response.city,
        province = response.province,
        lon = response.lon,
        lat = response.lat,
        image = response.image,
        actUses = response.actUses,
        assignmentStartDatetime = response.assignmentStartDatetime ?: "",
        assignmentEndDatetime = response.assignmentEndDatetime ?: "",
        assignmentScheduleStart = response.assignmentScheduleStart ?: "",
        assignmentScheduleEnd = response.assignmentScheduleEnd ?: "",
        offlineOpening = response.offlineOpening
    )
    dao.insertKiosk(entity)

    val entities = response.acts.map { act ->
        ActEntity(
            id = act.id,
            kioskId = response.id,
            status = act.status,
            logDatetime = act.logDatetime
        )
    }
    dao.insertActs(entities)

    val lockResponse = response.lock
    val lock = LockEntity(
        id = lockResponse.id,
        kioskId = response.id,
        idKey = lockResponse.idKey,
        code = lockResponse.code,
        type = lockResponse.type,
        config = StringListConverter().fromStringList(lockResponse.config),
        battery = lockResponse.battery,
        status = lockResponse.status
    )
    dao.insertLock(lock)
}
