/*
 * Room row in texts, also serializable, holding assistance, phone, privacy policy and legal terms
 * strings.
 */
package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Entity(tableName = "texts")
@Serializable
data class TextsEntity(
    @PrimaryKey val id: Int,
    val assistance: String,
    val assistancePhone: String,
    val privacyPolicy: String,
    val legalTerms: String
)
