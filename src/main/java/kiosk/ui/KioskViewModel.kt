package kiosk.ui

import androidx.lifecycle.viewModelScope
import app.config.BaseViewModel
import app.profile.sync.ProfileSyncRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.ramcosta.composedestinations.spec.Direction
import core.data.preferences.clearSession
import es.valrelor.kioscos.features.fenvivio.domain.model.KioskSectionItem
import storage.getToken
import auth.fetch
import repository.sendLockLogs
import app.logs.sendPendingLogs
import es.valrelor.kioscos.features.myProfile.data.remote.response.ProfileResponse
import fenvivio.domain.model.KioskFilters
import fenvivio.domain.model.KioskOrder
import fenvivio.domain.model.KioskStatus
import app.di.DispatchHolder
import androidx.datastore.core.DataStore
import app.logs.LogsRepository
import es.valrelor.kioscos.core.data.repository.response.RefreshTokenResponse
import retrofit2.HttpException
import androidx.datastore.preferences.core.Preferences

class KioskViewModel(
    private val kioskRepository: DispatchHolder,
    private val profileRepository: ProfileSyncRepository,
    private val logsRepository: LogsRepository,
    private val sessionRepository: DispatchHolder,
    private val dataStore: DataStore<Preferences>,
    handle: DispatchHolder
) : BaseViewModel<KioskUiState, UiIntent>(handle) {

    override val uiState: MutableStateFlow<KioskUiState> =
        MutableStateFlow(KioskUiState(false, false, "", "", ""))

    private val filterOptions: MutableStateFlow<String> =
        MutableStateFlow<String>(
            KioskFilters.getDefaults().get(0)
        )
    val selectedFilter: StateFlow<String> = filterOptions

    private val error: MutableStateFlow<Result<List<KioskUiModel>>?> =
        MutableStateFlow(null)
    val kiosks: StateFlow<Result<List<KioskUiModel>>?> = error

    val order: MutableStateFlow<KioskOrder> =
        MutableStateFlow<KioskOrder>(
            KioskOrder.ALPHABETIC
        )
    val selectedOrder: StateFlow<KioskOrder> = order

    private val loadResult: MutableStateFlow<Result<ProfileResponse>?> = MutableStateFlow(null)
    val lookupResult: StateFlow<Result<ProfileResponse>?> = loadResult
    private var token: String = ""

    /**
     * The token is read before the first refresh, so it stays empty until getToken returns.
     * Intents that arrive before then skip sending lock logs.
     */
    init {
        viewModelScope.launch {
            token = dataStore.getToken()
            refresh(token)
            // Lock logs kept while the server was unreachable are sent now, and deleted once sent.
            logsRepository.sendPendingLogs(token).collect()
        }
    }

    override fun handleIntent(intent: UiIntent) {
        when (intent) {
            is OnCardDetailClick -> viewModelScope.launch { eventChannel.send(NavigateToDetail(intent.kiosk, intent.kioskKey)) }

            is SendLockLogs -> token.takeIf { it.isNotEmpty() }?.let { t ->
                val request = logsRepository.sendLockLogs(t,
                    intent.kioskId,
                    intent.logs,
                    intent.idLock,
                    intent.opResult,
                    intent.opAuthMessage,
                    intent.opDatetime)
                // Collecting with no action only runs the request flow. Its emissions are ignored
                // and it is cancelled when the view model is cleared.
                viewModelScope.launch { request.collect() }
            }
        }
    }

    /**
     * The loading flag is cleared even when the code is empty and nothing is loaded. Kiosks load
     * before the lookup, one after the other.
     */
    private suspend fun refresh(code: String) {
        appConfigState.update { it.copy(loading = true) }
        if (code.isNotEmpty()) {
            loadKiosks(code)
            // The lookup takes the token the kiosks loaded with, renewed or not.
            fetchLoadResult(token)
        }
        clearErrors()
        appConfigState.update { it.copy(loading = false) }
    }

    /**
     * Fetches the lookup again on every call. It returns an empty name when there is no token, the
     * fetch failed or no item key equals the code. A null code matches only a null key.
     */
    suspend fun lookupName(code: String?): String {
        if (token.isEmpty()) return ""
        fetchLoadResult(token)
        val response: ProfileResponse? = loadResult.value?.getOrNull()
        val match = response?.keys?.firstOrNull { it.idKey == code }
        return match?.binaryData ?: ""
    }

    private suspend fun fetchLoadResult(authToken: String) {
        // Only the first emission is used, and the call suspends until it arrives.
        val result: Result<ProfileResponse> = profileRepository.fetch(authToken).first()
        loadResult.value = result
    }

    private suspend fun loadKiosks(code: String) {
        var loaded = kioskRepository.loadByKey(code)
        // The repository fails with an HttpException only for a rejected token (401/403): the session
        // is renewed once and the kiosks load again with the new token. If the renewal fails, the
        // rejection is kept and the screen ends the session.
        if (loaded.exceptionOrNull() is HttpException && renewSession()) loaded = kioskRepository.loadByKey(token)
        val result: Result<List<KioskUiModel>> =
            loaded.map { kiosks ->
                kiosks.map { kiosk ->
                    KioskUiModel(
                        id = kiosk.id,
                        codigo = kiosk.code,
                        direccion = kiosk.address,
                        estado = KioskStatus.ACCIONABLE,
                        imageUrl = kiosk.image,
                        frequency = 0,
                        proximity = 0.0f,
                        lock = kiosk.lock,
                        acts = kiosk.acts,
                        smallAddress = kiosk.smallAddress
                    )
                }
            }
        // A failed load is kept as a failure Result in kiosks and is not thrown.
        error.value = result
    }

    /** Renews the session with the stored refresh token; the new tokens are stored by the use case. */
    private suspend fun renewSession(): Boolean {
        // Collected to its end: the use case emits once, from inside its own try.
        val renewed = sessionRepository.createFlow().single() as Result<*>
        token = (renewed.getOrNull() as? RefreshTokenResponse)?.accessToken ?: return false
        return true
    }

    /**
     * This updates uiState, not the appConfigState that refresh toggles.
     */
    fun setLoading(loading: Boolean) {
        uiState.update { it.copy(loading = loading) }
    }

    val selectedTab = SelectedTab(filterOptions)
    val orderSelected: StateFlow<KioskOrder> get() = selectedOrder
    val details: StateFlow<Result<ProfileResponse>?> get() = lookupResult

    /** One-off navigation events for the screen: a kiosk's detail, or the login after a logout. */
    val eventChannel = EventChannel()

    fun onTabSelected(tab: KioskSectionItem) {
        filterOptions.value = tab
    }

    suspend fun selectOrder(orderSelected: KioskOrder) {
        order.value = orderSelected
    }

    suspend fun refresh() = refresh(token)

    fun retry() {
        viewModelScope.launch { refresh(token) }
    }

    /** Reads the stored session again, as at start, and loads everything with it. */
    fun reload() {
        viewModelScope.launch {
            token = dataStore.getToken()
            refresh(token)
        }
    }

    fun dismissError() {
        error.value = null
        clearErrors()
    }

    private fun clearErrors() {
        uiState.update { it.copy(error = false, errorMessage = "") }
    }

    /** Ends the session: the stored tokens are removed and the screen goes to the login. */
    suspend fun logout() {
        dataStore.clearSession()
        token = ""
        eventChannel.send(Direction("login"))
    }
}
