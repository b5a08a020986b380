package P2

import android.os.Bundle
import androidx.navigation.NavType
import java.util.Base64
import kiosk.ui.KioskUiModel

/*
 * Bridge: the kiosk argument's NavType under its R8 names in package P2. The route carries the
 * converter's bytes as URL-safe Base64; the bundle holds the bytes.
 */

class c_2(@JvmField val f: Any) : NavType<KioskUiModel?>(true) {
    /** get */
    fun a(bundle: Bundle, key: String): KioskUiModel? = get(bundle, key)

    override fun get(bundle: Bundle, key: String): KioskUiModel? = bundle.getByteArray(key)?.let { (f as A.a_2).decode(it) }

    override fun parseValue(value: String): KioskUiModel? =
        if (value.isEmpty()) null else (f as A.a_2).decode(Base64.getUrlDecoder().decode(value))

    override fun put(bundle: Bundle, key: String, value: KioskUiModel?) =
        bundle.putByteArray(key, value?.let { (f as A.a_2).R(it) })

    companion object {
        @JvmField val a = c_2(A.a_2())
    }
}
