/*
 * Holds the kiosk detail screen state and turns SendLockLogs intents into log uploads. On creation
 * it launches loadKiosk, which fills kioskId from stored preferences and updates configState.
 * onIntent sends logs only once kioskId is non-empty, and it collects the repository flow in
 * viewModelScope.
 */
package app.kiosk2

import androidx.lifecycle.viewModelScope
import app.config.BaseViewModel
import app.di.DispatchHolder
import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.logs.LogsRepository
import repository.sendLockLogs
import androidx.datastore.preferences.core.Preferences

class KiosksDetailViewModel(
    private val repository: LogsRepository,
    val dataStore: DataStore<Preferences>,
    baseDispatcher: DispatchHolder,
    val dispatcher: DispatchHolder
) : BaseViewModel<KiosksDetailState, SendLockLogs>(baseDispatcher) {

    private val stateFlow = MutableStateFlow(
        KiosksDetailState(
            loading = false,
            error = null,
            showOpenKioskDialog = false
        )
    )

    override val uiState: MutableStateFlow<KiosksDetailState>
        get() = stateFlow

    /**
     * Stays empty until loadKiosk stores a value, and while it is empty onIntent drops every
     * SendLockLogs intent.
     */
    var kioskId: String = ""

    init {
        viewModelScope.launch { loadKiosk(this@KiosksDetailViewModel) }
    }

    override fun onIntent(intent: SendLockLogs) {
        val e = intent
        when (e) {
            is SendLockLogs -> {
                if (kioskId.isNotEmpty()) {
                    // The stored kioskId is passed first, ahead of the intent's own kioskId and
                    // the other fields.
                    val flow = repository.sendLockLogs(
                        kioskId,
                        e.kioskId,
                        e.logs,
                        e.idLock,
                        e.opResult,
                        e.opAuthMessage,
                        e.opDatetime
                    )
                    viewModelScope.launch { collectState(flow) }
                }
            }
        }
    }
}
