/*
 * Lets Room store string lists as JSON array text and read them back through Gson.
 */
package es.valrelor.kioscos.features.fenvivio.data.local.mapper

import androidx.room.TypeConverter
import com.google.gson.Gson

class StringListConverter {
    private val gson = Gson()
    @TypeConverter
    fun fromStringList(value: List<String>): String {
        return gson.toJson(value.toTypedArray())
    }

    @TypeConverter
    fun toStringList(value: String): List<String> {
        // A null parse result yields an empty list.
        return gson.fromJson(value, Array<String>::class.java)?.toList() ?: emptyList()
    }
}
