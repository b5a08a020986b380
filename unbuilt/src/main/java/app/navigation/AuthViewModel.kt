/*
 * Exposes authState through f(). g() casts its argument to AuthIntent and then calls k().
 * Construction launches TokenLoader.loadToken in viewModelScope, and that loader reads dataStore
 * and tokenStore.
 */
package app.navigation

import B5.K_2
import K.q_2
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

class AuthViewModel(
    val dataStore: DataStore<Preferences>,
    baseDependency: l3.h_2,
    val tokenStore: U3.a_2
) : E3.h_2(baseDependency) {
    val intents = q_2(5)

    val authState = e

    init {
        viewModelScope.launch { TokenLoader(this@AuthViewModel).loadToken() }
    }

    override fun f() = authState

    override fun g(o: Any?) {
        val intent = o as AuthIntent
        if (intent !is AuthIntent) throw K_2(0)
        k()
    }
}
