/*
 * Supplies hiltViewModel by building view models from the app's AppComponent rather than from
 * generated code. The composable takes the component from the application object, which must be a
 * KioscosApplication. It then hands an AppViewModelFactory to viewModel. viewModel calls create
 * only when the owner does not yet hold an instance of that class.
 */
package androidx.hilt.navigation.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.di.AppComponent
import es.valrelor.kioscos.core.KioscosApplication
import app.kiosk2.KiosksDetailViewModel
import kiosk.ui.KioskViewModel

/*
 * Bridge: hiltViewModel() without Hilt's generated code. The view models are built from the app's
 * hand-written wiring (AppComponent), as Hilt's factory would build them.
 */

@Composable
inline fun <reified VM : ViewModel> hiltViewModel(): VM =
    viewModel(factory = AppViewModelFactory((LocalContext.current.applicationContext as KioscosApplication).appComponent))

class AppViewModelFactory(private val component: AppComponent) : ViewModelProvider.Factory {
    // The unchecked cast holds because each branch builds exactly the class it matched. Any other
    // class throws IllegalArgumentException.
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        // Classes are matched by equality, so a subclass finds no branch. Each dependency comes
        // from get() on the component's providers.
        KioskViewModel::class.java -> KioskViewModel(
            component.kiosksUseCase.get(),
            component.profileSyncRepository.get(),
            component.logsRepository.get(),
            component.refreshTokenUseCase.get(),
            component.dataStore.get(),
            component.appConfigUseCase.get()
        )
        KiosksDetailViewModel::class.java -> KiosksDetailViewModel(
            component.logsRepository.get(),
            component.dataStore.get(),
            component.appConfigUseCase.get(),
            component.storedConfigUseCase.get()
        )
        else -> throw IllegalArgumentException("No view model for $modelClass")
    } as T
}
