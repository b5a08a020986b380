package app.config2

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.api2.ApiService
import es.valrelor.kioscos.core.data.repository.response.RefreshTokenResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Renews the session: sends the stored refresh token and stores the tokens it gets back.
 */
class SwitchingRepository(
    val api: ApiService,
    val localSource: DataStore<Preferences>
) {
    fun refreshToken(): Flow<Result<RefreshTokenResponse>> = flow { fetchRefreshToken(this) }
}

