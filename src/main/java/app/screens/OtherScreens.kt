package app.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.model.AppConfig
import app.nav.screens.AppVersionScreenDestination
import app.nav.screens.GenericMenuScreenDestination
import app.nav.screens.NavDestination
import app.nav.screens.NewsScreenDestination
import app.util.AppMenu
import app.profile.KeyEntity
import app.profile.ProfileEntity
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.KioscosApplication
import menuitems.MenuItem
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
 * backend with the session's token (the stored copy when offline), above the menu ([items]; see
 * [profileMenu]) whose rows navigate and whose "close session", after its confirm dialog,
 * unregisters the device from push, clears the session and goes back.
 */
@Composable
fun MyProfileScreen(navigator: DestinationsNavigator, items: List<MenuItem>, focusRequester: FocusRequester) {
    val context = LocalContext.current
    val component = (context.applicationContext as KioscosApplication).appComponent
    val profile by produceState<Pair<ProfileEntity, List<KeyEntity>>?>(null) {
        component.profileSyncRepository.get().fetchProfile(component.dataStore.get().getToken())
        val dao = component.profileDao.get()
        value = dao.getProfile()?.let { it to dao.getKeys(it.id) }
    }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.profile_title), style = MaterialTheme.typography.titleLarge)
        profile?.let { (user, keys) ->
            Text("${user.name} ${user.lastname}")
            Text(user.email)
            Text(user.phone)
            Text(stringResource(R.string.profile_keys), style = MaterialTheme.typography.titleMedium)
            keys.forEach { Text(stringResource(R.string.profile_key_line, it.idKey, it.expirationDatetime)) }
        }
        // The menu's view model belongs to the activity, so ending the session outlives the screen going back.
        AppMenu.menuListHost(navigator, items, focusRequester, viewModel(LocalActivity.current as ComponentActivity))
    }
}

/**
 * The profile menu's rows for the stored configuration: assistance, the news, the privacy policy
 * and legal terms (each with its config text), the about screen and "close session".
 */
fun profileMenu(context: Context, config: AppConfig?): List<MenuItem> = listOfNotNull(
    MenuItem(R.string.assistance_title, NavDestination.AssistanceScreenDestination.route),
    config?.let { MenuItem(R.string.screens_news, NewsScreenDestination.buildRoute(it.newsAndroid).route) },
    config?.let { MenuItem(R.string.menu_privacy, GenericMenuScreenDestination.createRoute(context.getString(R.string.menu_privacy), it.texts.privacyPolicy).route) },
    config?.texts?.legalTerms?.let { MenuItem(R.string.menu_legal, GenericMenuScreenDestination.createRoute(context.getString(R.string.menu_legal), it).route) },
    MenuItem(R.string.menu_about, AppVersionScreenDestination.route),
    MenuItem(R.string.profile_close_session, "closeSession"),
)
