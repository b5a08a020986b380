/*
 * Moves navigation argument values between a Bundle and a string form, switching on kind. Kind 0
 * carries a DayMaintenance through Java serialization; any other kind passes byte arrays through
 * the converter's encode and decode. put and get must use the same kind, because each side reads
 * the key with the matching Bundle type.
 */
package app.bundle

import android.os.Bundle
import app.ui3.ScreenUtilsKt
import A.KioskConverter
import kiosk.ui.KioskUiModel
import app.model.DayMaintenance
import androidx.navigation.NavType
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.io.Serializable

/** Bundle adapter: [kind] 0 stores a [DayMaintenance] as a serializable, any other kind a [KioskUiModel] as bytes through [converter]. */
class BundleValueAdapter(
  @JvmField val converter: Any?,
  @JvmField val kind: Int,
) : NavType<Any?>(true) {
  override fun get(bundle: Bundle, s: String): Any? =
    when (kind) {
      0 -> {
        bundle.getSerializable(s) as DayMaintenance?
      }
      else -> {
        val bytes = bundle.getByteArray(s)
        // A missing key or stored null gives null without calling the converter.
        if (bytes != null) (converter as KioskConverter).decode(bytes) else null
      }
    }

  override fun parseValue(s: String): Any? =
    when (kind) {
      0 -> {
        // An empty string stands for a null argument and yields null before any decoding.
        if (s.isEmpty()) null else {
          val value = dayModelInput(ByteArrayInputStream(ScreenUtilsKt.decodeBytes(s))).use { it.readObject() } as Serializable?
          value as DayMaintenance
        }
      }
      else -> {
        if (s.isEmpty()) null else (converter as KioskConverter).decode(ScreenUtilsKt.decodeBytes(s))
      }
    }

  private fun dayModelInput(input: InputStream): ObjectInputStream =
    object : ObjectInputStream(input) {
      // Only the first class descriptor read, the root object's class, is checked.
      private var rootResolved = false

      override fun resolveClass(desc: ObjectStreamClass): Class<*> {
        if (!rootResolved) {
          rootResolved = true
          val type = super.resolveClass(desc)
          // A root class other than DayMaintenance or a subtype is rejected before its data is
          // read; later classes, such as field types, resolve unchecked.
          if (!DayMaintenance::class.java.isAssignableFrom(type)) {
            throw InvalidClassException(desc.name, "Expected a DayMaintenance value")
          }
          return type
        }
        return super.resolveClass(desc)
      }
    }

  override fun put(bundle: Bundle, s: String, o: Any?) {
    when (kind) {
      0 -> {
        bundle.putSerializable(s, o as DayMaintenance?)
      }
      else -> {
        // A null model stores a null byte array, which get maps back to null.
        bundle.putByteArray(s, (o as KioskUiModel?)?.let { (converter as KioskConverter).encode(it) })
      }
    }
  }
}
