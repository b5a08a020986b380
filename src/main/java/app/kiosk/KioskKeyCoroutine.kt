/*
 * Wraps the view model's name lookup as a suspend function that takes a kiosk key.
 */
package app.kiosk

import kiosk.ui.KioskViewModel

class KioskKeyCoroutine(private val viewModel: KioskViewModel) : suspend (String) -> Any? {
    override suspend fun invoke(kiosksKey: String): Any? {
        return viewModel.lookupName(kiosksKey)
    }
}
