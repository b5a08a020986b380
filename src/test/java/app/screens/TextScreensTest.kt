package app.screens

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.compose.rememberNavController
import app.model.AppConfig
import app.repository.AppConfigRepository
import com.ramcosta.composedestinations.utils.rememberDestinationsNavigator
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import es.valrelor.kioscos.core.data.repository.response.AppConfigResponse
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The config's HTML texts and the web view, as their screens show them. */
@RunWith(RobolectricTestRunner::class)
class TextScreensTest {
    @get:Rule
    val compose = createComposeRule()

    private lateinit var root: View

    private fun <T : View> find(type: Class<T>, view: View = root): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(type, view.getChildAt(it)) }
        else -> null
    }

    private fun config(): AppConfig {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val data = moshi.adapter(Map::class.java).fromJson(File("stubs/backend-data.json").readText())!!
        return AppConfigRepository.toDomainConfig(moshi.adapter(AppConfigResponse::class.java).fromJsonValue(data["configuration"])!!)
    }

    @Test
    fun privacyScreenShowsTheConfigHtmlText() {
        val privacy = "<b>" + config().texts.privacyPolicy + "</b>"
        compose.setContent {
            root = LocalView.current
            T4.H_2.c("Privacidad", privacy, rememberNavController().rememberDestinationsNavigator(), currentComposer, 0)
        }
        compose.onNodeWithText("Privacidad").assertExists()
        compose.waitForIdle()
        // The markup is rendered, not shown as text.
        assertEquals("Política de privacidad.", find(TextView::class.java)!!.text.toString())
    }

    @Test
    fun webViewScreenLoadsTheUrl() {
        val url = config().forceUpdate.urlAndroid
        compose.setContent {
            root = LocalView.current
            WebViewScreen(url, rememberNavController().rememberDestinationsNavigator())
        }
        compose.waitForIdle()
        assertEquals(url, shadowOf(find(WebView::class.java)!!).lastLoadedUrl)
    }
}
