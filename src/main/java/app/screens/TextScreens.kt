package app.screens

import android.content.Context
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.pm.PackageInfoCompat
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import android.webkit.WebView
import app.ui.SemanticsAction
import app.ui.ViewOrDataLambda
import app.util2.AboutScreen
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import es.valrelor.kioscos.R

/** An HTML text of the configuration in a TextView (the TextView factory of ViewOrDataLambda), in the theme's body style. */
@Composable
fun HtmlText(html: String) {
    val style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onBackground)
    key(html) { AndroidView({ context: Context -> ViewOrDataLambda(0, html, style)(context) as TextView }) }
}

/** A titled HTML text with a back action: the legal/privacy texts (generic_menu_screen) and the news (news_screen). */
@Composable
fun GenericMenuScreen(title: String, html: String, navigator: DestinationsNavigator) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        TextButton({ navigator.navigateUp() }) { Text(stringResource(R.string.screens_back)) }
        Text(title, style = MaterialTheme.typography.titleLarge)
        HtmlText(html)
    }
}

/** The web page at [url] in a WebView (the page of the web view destination's ErrorMessage). */
@Composable
fun WebViewScreen(url: String) {
    AndroidView({ context: Context -> SemanticsAction(url, 8)(context) as WebView }, Modifier.fillMaxSize())
}

/** The about screen (app_version_screen): AboutScreen.showVersionInfo with the app's build number. */
@Composable
fun AppVersionScreen(navigator: DestinationsNavigator) {
    val context = LocalContext.current
    val build = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
    AboutScreen.showVersionInfo(build.toString(), navigator, currentComposer, 0)
}
