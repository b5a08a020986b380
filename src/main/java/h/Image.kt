package h

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import bridge.compose

/* Bridge: foundation's Image for the lowered code in package h. */

object Images {
    /** Image(painter, contentDescription, modifier, alignment, contentScale, alpha); a set bit of `default` keeps that parameter's default */
    @JvmStatic
    fun Image(
        painter: Painter, contentDescription: String?, modifier: Modifier?, alignment: Alignment?, contentScale: ContentScale?, alpha: Float,
        composer: Composer, changed: Int, default: Int
    ) = composer.compose {
        fun given(bit: Int) = default and (1 shl bit) == 0
        Image(
            painter, contentDescription,
            if (given(2) && modifier != null) modifier else Modifier,
            if (given(3) && alignment != null) alignment else Alignment.Center,
            if (given(4) && contentScale != null) contentScale else ContentScale.Fit,
            if (given(5)) alpha else 1.0f
        )
    }

    /** clip(shape) */
    @JvmStatic
    fun clip(modifier: Modifier, shape: androidx.compose.ui.graphics.Shape): Modifier = modifier.clip(shape)

    /** The string of a kiosk's status label: whether it can be opened from the app. */
    @JvmStatic
    fun kioskStatusLabel(kiosk: kiosk.ui.KioskUiModel): Int =
        if (kiosk.estado == fenvivio.domain.model.KioskStatus.ACCIONABLE) es.valrelor.kioscos.R.string.kiosk_status_active
        else es.valrelor.kioscos.R.string.kiosk_status_inactive
}
