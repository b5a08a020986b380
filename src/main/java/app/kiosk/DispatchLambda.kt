package app.kiosk

import androidx.collection.ArrayMap
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.dao.KioskDaoImpl
import app.kiosk3.KioskEntity
import app.entity.KioskWithRelations
import app.kiosk3.LockEntity
import app.input.InputViewModel
import app.input.TextChanged
import app.itemlist.ItemsState
import app.items.ListItem
import app.kiosk2.KiosksDetailState
import app.kiosk2.KiosksDetailViewModel
import app.navigation.KioskListDirections
import kiosk.ui.KioskUiModel
import kiosk.ui.NavigateToDetail
import kotlinx.coroutines.flow.update

/**
 * kind selects the branch and how source and v are cast. A mismatched pair throws
 * ClassCastException.
 */
class DispatchLambda(private val source: Any?, private val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(v: Any?): Any? {
        when (kind) {
            0 -> {
                val semantics = v as O0.j_2
                val collectionSize = O0.b_2((source as List<*>).size)
                O0.q_2.f.a(semantics, collectionSize)
                return Unit
            }
            1 -> {
                return H0.a0_2(source as a2.F_2, 2)
            }
            2 -> {
                val text = v as String
                (source as InputViewModel).handleIntent(TextChanged(text))
                return Unit
            }
            3 -> {
                (source as ItemsState).listener.onItemSelected(v as ListItem)
                return Unit
            }
            4 -> {
                val semantics = v as O0.j_2
                // The description puts the kiosk code after the prefix: code "A12" gives "Kiosco
                // A12".
                O0.s_2.f(semantics, "Kiosco ${(source as KioskUiModel).code}")
                O0.s_2.d(semantics)
                return Unit
            }
            5 -> {
                val toggled = v as Boolean
                (source as KiosksDetailViewModel).uiState.update {
                    // active and content stay as they are and only the third field takes the
                    // toggled value. update reruns the lambda if the state changes concurrently.
                    KiosksDetailState(it.active, it.content, toggled)
                }
                return Unit
            }
            6 -> {
                (source as FocusManager).moveFocus(FocusDirection.Down)
                return Unit
            }
            7 -> {
                // Returns the wrapped function's result, where most kinds return Unit.
                return (source as () -> Any?).invoke()
            }
            9 -> {
                val dao = source as KioskDaoImpl
                val connection = v as SQLiteConnection
                // Looking up each column index by name makes a missing column throw before any row
                // is read.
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
                    val itemsByKiosk = ArrayMap<String, ArrayList<Any>>(0)
                    val lockByKiosk = ArrayMap<String, LockEntity?>(0)
                    // First pass: collect the kiosk ids for the relation lookups
                    while (statement.step()) {
                        val key = statement.getText(columnId)
                        // A repeated id keeps its single item list, and its lock slot is reset to
                        // null either way.
                        if (!itemsByKiosk.containsKey(key)) {
                            itemsByKiosk.put(key, ArrayList())
                        }
                        lockByKiosk.put(statement.getText(columnId), null)
                    }
                    // Rewinds so the second pass reads the same rows after the relation maps are
                    // filled.
                    statement.reset()
                    // Both fetchers must run before the second pass, which reads the maps keyed by
                    // kiosk id.
                    dao.fetchRelatedItems(connection, itemsByKiosk)
                    dao.fetchRelatedLock(connection, lockByKiosk)
                    val list = ArrayList<KioskWithRelations>()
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
                        // image is the only column here that is checked for null. The other text
                        // columns are read as non-null.
                        val image = if (statement.isNull(columnImage)) null else statement.getText(columnImage)
                        // Narrowing to Int wraps values outside the Int range.
                        val actUses = statement.getLong(columnActUses).toInt()
                        val assignmentStartDatetime = statement.getText(columnAssignmentStartDatetime)
                        val assignmentEndDatetime = statement.getText(columnAssignmentEndDatetime)
                        val assignmentScheduleStart = statement.getText(columnAssignmentScheduleStart)
                        val assignmentScheduleEnd = statement.getText(columnAssignmentScheduleEnd)
                        // Stored as an integer, so any nonzero value means true.
                        val offlineOpening = statement.getLong(columnOfflineOpening).toInt() != 0
                        val kiosk = KioskEntity(
                            id, code, reference, address, zipCode, city, province, lon, lat, image, actUses,
                            assignmentStartDatetime, assignmentEndDatetime, assignmentScheduleStart,
                            assignmentScheduleEnd, offlineOpening
                        )
                        // getValue cannot miss here, because the first pass added every id.
                        val items: List<Any> = itemsByKiosk.getValue(statement.getText(columnId))
                        // A kiosk without a matching lock aborts the whole query instead of being
                        // skipped.
                        val lock = lockByKiosk.get(statement.getText(columnId))
                            ?: throw IllegalStateException("Relationship item 'lock' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'id' and entityColumn named 'kioskId'.")
                        list.add(KioskWithRelations(kiosk, items, lock))
                    }
                    return list
                } finally {
                    // Closing in finally releases the statement even when a column lookup or the
                    // lock check throws.
                    statement.close()
                }
            }
            11 -> {
                val event = v as NavigateToDetail?
                if (event is NavigateToDetail) {
                    val directions = KioskListDirections.toDetail(event.kiosk, event.kioskKey)
                    (source as V2.b_2).H(directions)
                }
                return Unit
            }
            // Ignores v and does nothing.
            else -> {
                return Unit
            }
        }
    }
}
