/*
 * Renders a load failure as a padded column with a fixed title above the error's text.
 */
package errors

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import es.valrelor.kioscos.R
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
/** Shows that the screen's data could not be loaded, with the error's own message. */
@Composable
fun HandleError(error: Throwable, navigator: DestinationsNavigator) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(text = stringResource(R.string.home_error), style = MaterialTheme.typography.titleMedium)
        // A throwable without a message falls back to toString, which gives at least its class
        // name.
        Text(text = error.message ?: error.toString())
    }
}
