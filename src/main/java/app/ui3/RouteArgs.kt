package app.ui3

import java.util.Base64

/* Bridge: the route argument codecs under their names in package app.ui3. */

/** Uri.encode of a route argument (compose-destinations' encodeForRoute). */
fun encodeUrlArg(value: String): String = android.net.Uri.encode(value)

object ScreenUtilsKt {
    /** The bytes of a URL-safe Base64 route argument. */
    @JvmStatic
    fun decodeBytes(value: String): ByteArray = Base64.getUrlDecoder().decode(value)
}
