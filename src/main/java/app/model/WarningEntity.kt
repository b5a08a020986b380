/*
 * Room row in warning, also serializable: a message whose start and end date and hour may each be
 * null.
 */
package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Entity(tableName = "warning")
@Serializable
data class WarningEntity (
  @PrimaryKey val id: Int,
  val message: String,
  val startDate: String?,
  val startHour: String?,
  val endDate: String?,
  val endHour: String?,
)
