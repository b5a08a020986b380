/*
 * Sets an accessibility content description for one kiosk field chosen by variant. A value of 0
 * gives the code label followed by the code, and 1 gives the lowercased location label. Any other
 * value gives the address label followed by the address.
 */
package app.kiosk2

import android.content.Context
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import kiosk.ui.KioskUiModel
import mappers.LocationMapper

internal class ClearSemanticsLambda(
    private val context: Context,
    private val state: KioskUiModel,
    private val variant: Int
) : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(p1: SemanticsPropertyReceiver) {
        when (variant) {
            0 -> {
                p1.contentDescription = context.getString(R.string.code) + " " + state.codigo
            }
            1 -> {
                // The mapper's result is used as a string resource id and resolved through the
                // context.
                val cleared = LocationMapper.labelRes(state)
                val label = context.getString(cleared).lowercase()
                p1.contentDescription = label
            }
            else -> {
                p1.contentDescription = context.getString(R.string.address) + " " + state.direccion
            }
        }
    }
}
