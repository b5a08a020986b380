package app.bundle

import kiosk.ui.KioskUiModel

/* The nav types of the destinations' Serializable arguments. */

object BundleValueAdapters {
    /** The maintenance slot (kind 0). */
    @JvmField
    val maintenance = BundleValueAdapter(null, 0)
}

/** The kiosk converter's encode. */
fun A.KioskConverter.encode(kiosk: KioskUiModel): ByteArray = encode(kiosk)
