package app.ui3

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import buttons.Buttons

/** The app's primary button under the name its callers in app.ui use. */
fun TextButton(
    text: String, modifier: Modifier?, containerColor: Long, labelColor: Long, enabled: Boolean, icon: Int?, onClick: () -> Any?,
    composer: Composer, changed: Int, default: Int
) = Buttons.primaryButton(text, modifier, containerColor, labelColor, enabled, icon, onClick, composer, changed, default)

/** The app's secondary button under the name its callers in app.ui use. */
fun TextActionButton(
    text: String, labelColor: Long, enabled: Boolean, borderColor: Long, modifier: Modifier?, containerColor: Long, iconRes: Int?,
    onClick: () -> Any?, composer: Composer, changed: Int, default: Int
) = Buttons.secondaryButton(text, labelColor, enabled, borderColor, modifier, containerColor, iconRes, onClick, composer, changed, default)
