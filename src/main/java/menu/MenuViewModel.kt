package menu

import android.app.Application
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.notifications.UnregisterDeviceAction
import core.data.preferences.clearSession
import es.valrelor.kioscos.core.KioscosApplication
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import notifications.Notification

/**
 * The profile menu's view model: the notification the menu shows, and the end of the session,
 * which unregisters the device from push and clears the session's tokens.
 */
class MenuViewModel(application: Application) : AndroidViewModel(application) {
    val notification: StateFlow<Notification?> = MutableStateFlow(null)

    fun unregisterNotification() {
        val app = getApplication<KioscosApplication>()
        viewModelScope.launch {
            val androidId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
            runCatching { UnregisterDeviceAction(androidId).invoke(this) }
            app.appComponent.dataStore.get().clearSession()
        }
    }
}
