package material3

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Tab
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import bridge.compose

/* Bridge: Material 3 in package material3 (see packages N and material). */

object Tabs {
    /**
     * Tab(selected, onClick, text, icon) with two composable lambdas; the lowered callers pass
     * false for enabled's default (an enabled tab), and a colour of 0 keeps the tab's default.
     */
    @JvmStatic
    fun tab(
        selected: Boolean, onClick: () -> Unit, text: ComposableLambda, icon: ComposableLambda, modifier: Modifier?, enabled: Boolean,
        selectedColor: Long, unselectedColor: Long, composer: Composer, changed: Int
    ) = composer.compose {
        val selectedContent = if (selectedColor == 0L) LocalContentColor.current else Color(selectedColor.toULong())
        Tab(
            selected, onClick, modifier ?: Modifier, true,
            { text.invoke(currentComposer, 0) },
            { icon.invoke(currentComposer, 0) },
            selectedContent,
            if (unselectedColor == 0L) selectedContent else Color(unselectedColor.toULong())
        )
    }
}
