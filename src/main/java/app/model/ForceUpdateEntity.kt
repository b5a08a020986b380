/*
 * Room row in force_update, also serializable, holding version, build number, message and
 * per-platform update URLs.
 */
package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Entity(tableName = "force_update")
@Serializable
data class ForceUpdateEntity (
    @PrimaryKey val id: Int,
    val buildNumber: String,
    val message: String,
    val urlAndroid: String,
    val urlIOS: String,
    val version: String
)
