package app.screens

import android.content.Context
import android.text.Html
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import android.webkit.WebView
import app.ui.SemanticsAction
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import es.valrelor.kioscos.R

/** An HTML text of the configuration in a TextView, in the theme's body style. */
@Composable
fun HtmlText(html: String) {
    val style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onBackground)
    AndroidView({ context: Context -> TextView(context) }, update = {
        // Flag 0 is the legacy HTML parsing mode.
        it.text = Html.fromHtml(html, 0)
        it.setTextColor(style.color.toArgb())
        it.textSize = style.fontSize.value
    })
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

/** The web page at [url] (web_view_screen) in a WebView. */
@Composable
fun WebViewScreen(url: String, navigator: DestinationsNavigator) {
    Column(Modifier.fillMaxSize()) {
        TextButton({ navigator.navigateUp() }) { Text(stringResource(R.string.screens_back)) }
        AndroidView({ context: Context -> SemanticsAction(url, 5)(context) as WebView }, Modifier.fillMaxSize())
    }
}

/** A message with an accept button that goes back (simple_dialog). */
@Composable
fun SimpleDialogScreen(message: String, navigator: DestinationsNavigator) {
    AlertDialog(
        onDismissRequest = { navigator.navigateUp() },
        text = { Text(message) },
        confirmButton = { TextButton({ navigator.navigateUp() }) { Text(stringResource(R.string.profile_accept)) } }
    )
}
