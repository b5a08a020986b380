package app.screens

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.edit
import app.model.AppConfig
import app.notifications.UnregisterDeviceAction
import app.profile.KeyEntity
import app.profile.ProfileEntity
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.spec.Direction
import core.data.preferences.TextPayload
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.KioscosApplication
import graphs.NavGraphs
import kotlinx.coroutines.launch
import storage.getToken

/**
 * The assistance screen (assistance_screen): the assistance text and phone of the stored
 * configuration; a tap on the phone opens the dialer with it.
 */
@Composable
fun AssistanceScreen(focusRequester: FocusRequester) {
    val context = LocalContext.current
    val config by produceState<AppConfig?>(null) {
        value = (context.applicationContext as KioscosApplication).appComponent.storedConfigUseCase.get().fetchAppConfig()
    }
    Column(Modifier.padding(16.dp).focusRequester(focusRequester), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.assistance_title), style = MaterialTheme.typography.titleLarge)
        val texts = config?.texts ?: return@Column
        Text(texts.assistance)
        val phone = texts.assistancePhone.orEmpty()
        if (phone.isNotEmpty()) {
            Text(
                stringResource(R.string.assistance_call) + " " + phone,
                Modifier.clickable { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) },
                color = MaterialTheme.colorScheme.primary
            )
        }
    }
}

/**
 * The profile screen (my_profile_screen): the user's profile and digital keys, synced from the
 * backend with the session's token (the stored copy when offline), and the menu: rows that
 * navigate and "close session", which after its confirm dialog unregisters the device from push,
 * clears the session and returns to the login.
 */
@Composable
fun MyProfileScreen(navigator: DestinationsNavigator, focusRequester: FocusRequester) {
    val context = LocalContext.current
    val component = (context.applicationContext as KioscosApplication).appComponent
    val scope = rememberCoroutineScope()
    val profile by produceState<Pair<ProfileEntity, List<KeyEntity>>?>(null) {
        component.profileSyncRepository.get().fetchProfile(component.dataStore.get().getToken())
        val dao = component.profileDao.get()
        value = dao.getProfile()?.let { it to dao.getKeys(it.id) }
    }
    var confirmLogout by remember { mutableStateOf(false) }
    Column(Modifier.padding(16.dp).focusRequester(focusRequester), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.profile_title), style = MaterialTheme.typography.titleLarge)
        profile?.let { (user, keys) ->
            Text("${user.name} ${user.lastname}")
            Text(user.email)
            Text(user.phone)
            Text(stringResource(R.string.profile_keys), style = MaterialTheme.typography.titleMedium)
            keys.forEach { Text(stringResource(R.string.profile_key_line, it.idKey, it.expirationDatetime)) }
        }
        HorizontalDivider()
        listOf(R.string.assistance_title to "assistance_screen", R.string.profile_close_session to "closeSession").forEach { (title, route) ->
            Text(
                stringResource(title),
                Modifier.fillMaxWidth().clickable { if (route == "closeSession") confirmLogout = true else navigator.navigate(Direction(route)) }.padding(vertical = 12.dp)
            )
        }
    }
    if (confirmLogout) {
        AlertDialog(
            onDismissRequest = { confirmLogout = false },
            title = { Text(stringResource(R.string.profile_close_session)) },
            text = { Text(stringResource(R.string.profile_close_session_question)) },
            confirmButton = {
                TextButton({
                    confirmLogout = false
                    scope.launch {
                        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
                        runCatching { UnregisterDeviceAction(androidId).invoke(this) }
                        component.dataStore.get().edit {
                            it.remove(TextPayload.ACCESS_TOKEN)
                            it.remove(TextPayload.REFRESH_TOKEN)
                        }
                        navigator.navigate(Direction("login")) { popUpTo(NavGraphs.root) { inclusive = true } }
                    }
                }) { Text(stringResource(R.string.profile_accept)) }
            },
            dismissButton = { TextButton({ confirmLogout = false }) { Text(stringResource(R.string.profile_cancel)) } }
        )
    }
}
