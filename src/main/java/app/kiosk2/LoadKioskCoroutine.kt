/*
 * Copies the stored access token into the view model's kioskId, or an empty string if none is
 * stored. It then sets assistancePhone in configState from a freshly fetched app config.
 */
package app.kiosk2

import app.config.AppConfigState
import kotlinx.coroutines.flow.first
import app.model.AppConfig
import model.phone
import core.data.preferences.TextPayload
import preferences.PreferencesReader

suspend fun loadKiosk(viewModel: KiosksDetailViewModel) {
    val key = PreferencesReader.read(viewModel.dataStore, TextPayload.ACCESS_TOKEN)
    val preference = key.first()
    viewModel.kioskId = preference ?: ""

    val flow = viewModel.configState
    var current = flow.value
    var nextVal = viewModel.dispatcher.fetchAppConfig()
    while (true) {
        val phone = nextVal.texts.phone
        val replacement = current.copy(assistancePhone = phone)
        // If another writer changed configState in the meantime, the loop rereads it, fetches the
        // config again and retries.
        val success = flow.compareAndSet(current, replacement)
        if (success) break
        current = flow.value
        nextVal = viewModel.dispatcher.fetchAppConfig()
    }
}
