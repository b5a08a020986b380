/*
 * Builds the login view model from the app component and drives the login and confirmation screens
 * from it. The screen reads uiState as Compose state and sends user actions as intents through
 * handleIntent. In a LaunchedEffect it drains effectQueue, turning each effect into a message or a
 * navigation. Fingerprint login goes through biometricUtils and, on success, sends the same
 * SubmitIntent as the button.
 */
package app.biometric

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.navOptions
import app.auth.AuthComponent
import app.device.DeviceInfoProvider
import app.di.AppComponent
import app.di.DispatchHolder
import app.di.SwitchingProvider
import app.nav.screens.NavDestination
import app.ui.ConditionalButton
import app.ui.NavigateLambda
import app.ui.UiAction
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import core.data.dao.QueryDispatcher
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.KioscosApplication

/** The login view model with its dependencies from the app's wiring. */
fun loginViewModel(context: Context): BiometricViewModel {
    // The cast requires the application object to be a KioscosApplication; any other class throws
    // ClassCastException.
    val component: AppComponent = (context.applicationContext as KioscosApplication).appComponent
    // One config use case instance fills both constructor slots that take it.
    val configUseCase = component.appConfigUseCase.get()
    return BiometricViewModel(
        AuthComponent(component.loginDependencies.get()),
        configUseCase,
        component.dataStore.get(),
        SwitchingProvider<BiometricAuthenticator>(component, 23).get(),
        DeviceInfoProvider(context.applicationContext),
        configUseCase,
        context.applicationContext
    )
}

/** Home, leaving the login behind. */
fun goHome(navigator: DestinationsNavigator) = navigator.navigate(NavDestination.Home, navOptions { QueryDispatcher(10)(this) })

/**
 * The login destination: user and password with their errors, the remember-user switch, the
 * login button and, for a remembered user with fingerprint login, the fingerprint button (its
 * prompt opens by itself once at start). After a login the fingerprint activation dialog asks
 * whether to use fingerprint login from then on.
 */
@Composable
fun LoginScreen(viewModel: BiometricViewModel?, navigator: DestinationsNavigator) {
    val context = LocalContext.current
    // The composition must sit in a FragmentActivity, since the prompt and SubmitIntent need one;
    // any other context throws here.
    val activity = context as FragmentActivity
    // A passed-in view model wins. Otherwise viewModel keeps one in the current owner, so
    // loginViewModel runs only on first creation.
    val vm = viewModel ?: viewModel { loginViewModel(context) }
    val state by vm.uiState.collectAsState()
    var message by remember { mutableStateOf<String?>(null) }
    // Seeded from state only on first composition; the two effects below keep it in step
    // afterwards.
    val rememberUser = remember { mutableStateOf<Any?>(state.rememberUser) }
    // Clearing the message first makes an error from the previous attempt vanish as soon as a new
    // submit starts.
    val submit = {
        message = null
        vm.handleIntent(SubmitIntent(activity))
    }
    // A successful prompt submits whatever user and password the state holds. Error and failure go
    // to SwitchFunction(8) and UiAction(0).
    val fingerprintLogin = {
        vm.biometricUtils.authenticate(activity, { vm.handleIntent(SubmitIntent(activity)) }, SwitchFunction(8), UiAction(0))
    }

    // Keyed to vm, so the loop restarts only for a new view model. It suspends on the queue and
    // handles the effects one by one, in order.
    LaunchedEffect(vm) {
        for (effect in vm.effectQueue) {
            when (effect) {
                is TextPayload -> message = effect.text
                is ResourcePayload -> message = context.getString(effect.resId)
                // DismissIntent leaves for home. ShowErrorIntent opens the confirmation screen
                // instead, with options set by SwitchFunction(3).
                DismissIntent -> goHome(navigator)
                ShowErrorIntent -> navigator.navigate(NavDestination.BiometricActivatedScreenDestination) { SwitchFunction(3)(this) }
            }
        }
    }
    // Copies a value the view model sets into the local switch, for example once the stored
    // remember-user choice has loaded.
    LaunchedEffect(state.rememberUser) { rememberUser.value = state.rememberUser }
    // Sends each change of the local switch as a ToggleSwitchIntent, and once at first
    // composition. If the value written by the effect above is already held, the key does not
    // change and nothing is resent.
    LaunchedEffect(rememberUser.value) { vm.handleIntent(ToggleSwitchIntent(rememberUser.value as Boolean)) }
    // Example: rememberUser true, fingerprintLoginChosen true and a non-blank user give true. A
    // null choice or a blank user gives false.
    val fingerprintReady = state.rememberUser && state.fingerprintLoginChosen == true && state.user.isNotBlank()
    // The prompt opens when the flag turns true, including on first composition. It opens again
    // only after the flag has gone false and back.
    LaunchedEffect(fingerprintReady) { if (fingerprintReady) fingerprintLogin() }

    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(stringResource(R.string.login_title), style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(
            value = state.user,
            onValueChange = { vm.handleIntent(SubjectChangedIntent(it)) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.login_user)) },
            isError = state.errorUser != null,
            supportingText = state.errorUser?.let { { Text(stringResource(it)) } },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
        OutlinedTextField(
            value = state.password,
            onValueChange = { vm.handleIntent(RecoveryEmailChangedIntent(it)) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.login_password)) },
            isError = state.errorPass != null,
            supportingText = state.errorPass?.let { { Text(stringResource(it)) } },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { NavigateLambda(0, submit)(this) })
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The local switch state goes to ConditionalButton, and its changes reach the view
            // model through the rememberUser effect above.
            ConditionalButton(rememberUser, "", {})(currentComposer, 0)
            Text(stringResource(R.string.login_remember_user), Modifier.padding(start = 8.dp))
        }
        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // While loading, the spinner replaces the login button, so that button cannot be pressed
        // until the attempt ends.
        if (state.isLoading) {
            CircularProgressIndicator()
        } else {
            Button(onClick = submit, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.login_submit)) }
        }
        // Unlike the automatic prompt, this button does not require a non-blank user.
        if (state.rememberUser && state.fingerprintLoginChosen == true) {
            OutlinedButton(onClick = fingerprintLogin, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.login_fingerprint))
            }
        }
    }

    // Because onDismissRequest does nothing, the dialog stays until one of its buttons is chosen.
    // Both buttons first call updateBiometricState(false, activity). Yes then shows the prompt,
    // while no stores the preference as false and goes home.
    if (state.showFingerprintActivationDialog) {
        AlertDialog(
            onDismissRequest = {},
            title = { Text(stringResource(R.string.fingerprint_activation_title)) },
            text = { Text(stringResource(R.string.fingerprint_activation_text)) },
            confirmButton = {
                TextButton(onClick = {
                    vm.updateBiometricState(false, activity)
                    vm.showBiometricPrompt(true, activity)
                }) { Text(stringResource(R.string.fingerprint_activation_yes)) }
            },
            dismissButton = {
                TextButton(onClick = {
                    vm.updateBiometricState(false, activity)
                    vm.setBiometricPreference(false)
                    goHome(navigator)
                }) { Text(stringResource(R.string.fingerprint_activation_no)) }
            }
        )
    }
}

/** The confirmation that fingerprint login is active, then home. */
@Composable
fun BiometricActivatedScreen(navigator: DestinationsNavigator) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(R.string.biometric_activated_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.biometric_activated_text))
        // Continue uses goHome, the same navigation as a finished login.
        Button(onClick = { goHome(navigator) }) { Text(stringResource(R.string.biometric_activated_continue)) }
    }
}
