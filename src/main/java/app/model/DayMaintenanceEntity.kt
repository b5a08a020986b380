/*
 * Room row in maintenance_days, keyed by a string id, holding a date, start and end strings, and
 * alert text.
 */
package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Entity(tableName = "maintenance_days")
@Serializable
data class DayMaintenanceEntity (
    @PrimaryKey val id: String,
    val date: String,
    val start: String,
    val end: String,
    val alertTitle: String,
    val alertMessage: String
)
