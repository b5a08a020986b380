/*
 * Encodes a sample kiosk UI model to JSON with its serializer, decodes it back and checks the two
 * are equal. It also checks that a lock missing its status field fails to decode.
 */
package app.data

import fenvivio.domain.model.Act
import fenvivio.domain.model.Lock
import kiosk.ui.KioskUiModel
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The kiosk handed to the detail screen travels as JSON through the models' own serializers. */
class KioskNavArgumentTest {
    private val kiosk = KioskUiModel(
        id = "KIO-1", codigo = "K-0001", direccion = "Calle de Alcalá 45", imageUrl = null,
        lock = Lock("LCK-1", "CER-0001", "CER-0001", "BLE", listOf("modo=normal"), 87.5, "OK"),
        acts = listOf(Act("ACT-1", "ABIERTO", "2026-12-01 09:15:00")),
        smallAddress = "28014 Madrid"
    )

    @Test
    fun kioskRoundTrips() {
        val text = Json.encodeToString(KioskUiModel.serializer(), kiosk)
        assertEquals(kiosk, Json.decodeFromString(KioskUiModel.serializer(), text))
    }

    @Test
    fun aLockWithoutStatusIsRejected() {
        // Removes the only "status":"OK" pair, which is the lock's. If nothing matched, decoding
        // would succeed and assertThrows would fail.
        val text = Json.encodeToString(KioskUiModel.serializer(), kiosk).replace(""","status":"OK"""", "")
        assertThrows(MissingFieldException::class.java) { Json.decodeFromString(KioskUiModel.serializer(), text) }
    }
}
