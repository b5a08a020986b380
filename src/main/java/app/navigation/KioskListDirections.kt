package app.navigation

import android.net.Uri
import com.ramcosta.composedestinations.spec.Direction
import java.util.Base64
import kiosk.ui.KioskUiModel
import kiosk.ui.KioskUiModelSerializer
import kotlinx.serialization.json.Json

/**
 * Bridge: the kiosk detail's route (kiosk_detail_screen/{kiosk}/{kioskKey}), the kiosk as URL-safe
 * Base64 of its serialized model, as KioskDetailScreenDestination.createRoute builds it.
 */
object KioskListDirections {
    fun toDetail(kiosk: KioskUiModel, kioskKey: String): Direction {
        val encoded = Base64.getUrlEncoder().encodeToString(Json.encodeToString(KioskUiModelSerializer, kiosk).toByteArray())
        return Direction("kiosk_detail_screen/" + Uri.encode(encoded) + "/" + (if (kioskKey.isEmpty()) "%02%03" else Uri.encode(kioskKey)))
    }
}
