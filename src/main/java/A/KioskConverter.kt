package A

import kiosk.ui.KioskUiModel
import kiosk.ui.KioskUiModelSerializer
import kotlinx.serialization.json.Json

/* Bridge: the kiosk argument's converter for the lowered code in package A: JSON bytes through the model's own serializer. */

class KioskConverter {
    /** encode */
    fun encode(kiosk: KioskUiModel): ByteArray = Json.encodeToString(KioskUiModelSerializer, kiosk).toByteArray()

    /** decode */
    fun decode(bytes: ByteArray): KioskUiModel = Json.decodeFromString(KioskUiModelSerializer, bytes.decodeToString())
}
