package es.valrelor.kioscos

import android.os.Bundle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.fragment.app.FragmentActivity
import androidx.activity.compose.setContent
import app.navigation.NavigationShell
import bridge.compose
import theme.DarkThemeSupport

/**
 * The launcher Activity: it hosts the app's Compose UI (a FragmentActivity, as the biometric
 * prompt needs one) in the app theme: the navigation shell, whose root NavHost starts at the
 * splash screen.
 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val content: (Composer, Int) -> Unit = { composer, _ -> composer.compose { NavigationShell() } }
            DarkThemeSupport.DarkThemeWrapper(false, content, currentComposer, 0)
        }
    }
}
