package P2

import android.os.Bundle
import androidx.navigation.NavType
import java.util.Base64
import kiosk.ui.KioskUiModel

/*
 * Bridge: the kiosk argument's NavType for the lowered code in package P2. The route carries the
 * converter's bytes as URL-safe Base64; the bundle holds the bytes.
 */

class KioskNavType(@JvmField val converter: Any) : NavType<KioskUiModel?>(true) {
    /** get */
    fun getKiosk(bundle: Bundle, key: String): KioskUiModel? = get(bundle, key)

    override fun get(bundle: Bundle, key: String): KioskUiModel? = bundle.getByteArray(key)?.let { (converter as A.KioskConverter).decode(it) }

    override fun parseValue(value: String): KioskUiModel? =
        if (value.isEmpty()) null else (converter as A.KioskConverter).decode(Base64.getUrlDecoder().decode(value))

    override fun put(bundle: Bundle, key: String, value: KioskUiModel?) =
        bundle.putByteArray(key, value?.let { (converter as A.KioskConverter).encode(it) })

    companion object {
        @JvmField val instance = KioskNavType(A.KioskConverter())
    }
}
