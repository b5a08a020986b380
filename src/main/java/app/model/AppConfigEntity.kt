/*
 * Room row in app_config, also serializable, holding Android and iOS news text.
 */
package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Entity(tableName = "app_config")
@Serializable
data class AppConfigEntity(
  @PrimaryKey val id: Int,
  val newsAndroid: String,
  val newsIOS: String
)
