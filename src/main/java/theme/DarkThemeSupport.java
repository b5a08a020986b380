/*
 * Supplies a fixed color scheme and a composable wrapper that hands it, with the shared typography
 * and shapes, to ThemeHost.provide. The static initializer builds themeColors once from
 * ColorTokens and also creates thirteen mutable states, twelve from later color tokens and one
 * false flag, without keeping them. DarkThemeWrapper follows the Compose restart-group protocol:
 * it may skip when its inputs are unchanged; otherwise it resolves darkTheme from the
 * configuration's night-mode bits, provides the theme, and registers a callback carrying its final
 * arguments for recomposition.
 */
package theme;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import graphics.BoxedColors;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import themes.ThemeHost;

import ui.RecomposeCallback;

public abstract class DarkThemeSupport {
    public static final ColorScheme themeColors;

    static {
        ProvidableCompositionLocal<ColorScheme> providedLocal = ColorSchemeKt.getLocalColorScheme();
        themeColors = AppTheme.colors(ColorTokens.color01, ColorTokens.color02, ColorTokens.color03, ColorTokens.color04, ColorTokens.color05, ColorTokens.color06, ColorTokens.color07, ColorTokens.color08, ColorTokens.color08, ColorTokens.color09, ColorTokens.color09, ColorTokens.color08, true);
        // Under structural equality, a state only notifies readers when a new value is not equal
        // to the old one.
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        SnapshotStateKt.mutableStateOf(BoxedColors.box(ColorTokens.color15), policy);
        SnapshotStateKt.mutableStateOf(BoxedColors.box(ColorTokens.color16), policy);
        SnapshotStateKt.mutableStateOf(BoxedColors.box(ColorTokens.color17), policy);
        SnapshotStateKt.mutableStateOf(BoxedColors.box(ColorTokens.color18), policy);
        SnapshotStateKt.mutableStateOf(BoxedColors.box(ColorTokens.color19), policy);
        SnapshotStateKt.mutableStateOf(BoxedColors.box(ColorTokens.color20), policy);
        SnapshotStateKt.mutableStateOf(BoxedColors.box(ColorTokens.color21), policy);
        SnapshotStateKt.mutableStateOf(BoxedColors.box(ColorTokens.color22), policy);
        SnapshotStateKt.mutableStateOf(BoxedColors.box(ColorTokens.color22), policy);
        SnapshotStateKt.mutableStateOf(BoxedColors.box(ColorTokens.color23), policy);
        SnapshotStateKt.mutableStateOf(BoxedColors.box(ColorTokens.color23), policy);
        SnapshotStateKt.mutableStateOf(BoxedColors.box(ColorTokens.color22), policy);
        SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
    }

    public static final void DarkThemeWrapper(boolean darkTheme, Function2<Composer, Integer, Unit> content, Composer composer, int changed) {
        Composer composerImpl = composer;
        composerImpl.startRestartGroup(402098806);
        // The mask checks the force bit and the low change bit of each argument; OR-ing in 2
        // ignores darkTheme's bit because its value is recomputed below, so 18 means content is
        // unchanged and a skipping composer can jump to the group end.
        if (((changed | 2) & 0x13) == 18 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            composerImpl.startDefaults();
            // When bit 0 of changed is set and the defaults are still valid, darkTheme is not
            // recomputed and keeps the value passed in.
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
            } else if ((((Configuration) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).uiMode & 0x30) == 32) {
                // 0x30 masks the night-mode bits of uiMode, 32 means night mode is on
                darkTheme = true;
            } else {
                darkTheme = false;
            }
            composerImpl.endDefaults();
            Typography textStyles = TypographyDefaults.textStyles;
            Shapes shapeSet = ShapeTokens.shapeSet;
            ThemeHost.provide(themeColors, textStyles, shapeSet, content, composerImpl, 3504);
        }
        // endRestartGroup returns null when the group cannot be restarted; otherwise the scope
        // gets a RecomposeCallback holding the resolved darkTheme, content and changed.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new RecomposeCallback(darkTheme, content, changed, 1));
        }
    }
}
