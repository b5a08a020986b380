package es.valrelor.kioscos

import android.os.Bundle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.activity.compose.setContent

/**
 * The launcher Activity: it hosts the app's Compose UI (a FragmentActivity, as the biometric
 * prompt needs one).
 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { MaterialTheme { Text(stringResource(R.string.app_name)) } }
    }
}
