package app.config

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.screens.GenericMenuScreen
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import es.valrelor.kioscos.R

/** The news of the configuration (news_screen): its HTML text under the news title, with a back action. */
@Composable
fun NewsContent(newsText: String, navController: DestinationsNavigator) {
    GenericMenuScreen(stringResource(R.string.screens_news), newsText, navController)
}
