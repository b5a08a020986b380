package es.valrelor.kioscos

import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.fragment.app.FragmentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.rememberNavController
import app.ui2.ScreenContentLambda
import bridge.compose
import theme.DarkThemeSupport

/**
 * The launcher Activity: it hosts the app's Compose UI (a FragmentActivity, as the biometric
 * prompt needs one) in the app theme; the Scaffold's content is the root NavHost, which starts at
 * the splash screen.
 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val navController = rememberNavController()
            @Suppress("UNCHECKED_CAST")
            val root = ScreenContentLambda(navController, 0) as @Composable (PaddingValues) -> Unit
            val content: (Composer, Int) -> Unit = { composer, _ -> composer.compose { Scaffold(content = root) } }
            DarkThemeSupport.DarkThemeWrapper(false, content, currentComposer, 0)
        }
    }
}
