package theme;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import graphics.TitleChangedIntent;

import lambda.ContentLambda;

import material.InitSettingsSuspend;
import material.ObserveStateSuspend;
import material.ShapeSet;
import material.TypographySet;

import runtime.CompositionHandle;
import runtime.CompositionHandleImpl;
import runtime.EqualityPolicy;
import runtime.ObservableState;
import runtime.ProvidedLocal;
import runtime.RestartScope;

import themes.ThemeHost;

import ui.RecomposeCallback;

public abstract class DarkThemeSupport {
    public static final InitSettingsSuspend themeColors;

    static {
        ProvidedLocal providedLocal = ObserveStateSuspend.localValue;
        // Arguments are positional; color08 fills three slots and color09 fills two
        themeColors = new InitSettingsSuspend(ColorTokens.color01, ColorTokens.color02, ColorTokens.color03, ColorTokens.color04, ColorTokens.color05, ColorTokens.color06, ColorTokens.color07, ColorTokens.color08, ColorTokens.color08, ColorTokens.color09, ColorTokens.color09, ColorTokens.color08, true);
        EqualityPolicy policy = EqualityPolicy.defaultPolicy;
        new ObservableState(new TitleChangedIntent(ColorTokens.color15), policy);
        new ObservableState(new TitleChangedIntent(ColorTokens.color16), policy);
        new ObservableState(new TitleChangedIntent(ColorTokens.color17), policy);
        new ObservableState(new TitleChangedIntent(ColorTokens.color18), policy);
        new ObservableState(new TitleChangedIntent(ColorTokens.color19), policy);
        new ObservableState(new TitleChangedIntent(ColorTokens.color20), policy);
        new ObservableState(new TitleChangedIntent(ColorTokens.color21), policy);
        new ObservableState(new TitleChangedIntent(ColorTokens.color22), policy);
        new ObservableState(new TitleChangedIntent(ColorTokens.color22), policy);
        new ObservableState(new TitleChangedIntent(ColorTokens.color23), policy);
        new ObservableState(new TitleChangedIntent(ColorTokens.color23), policy);
        new ObservableState(new TitleChangedIntent(ColorTokens.color22), policy);
        new ObservableState(Boolean.FALSE, policy);
    }

    public static final void DarkThemeWrapper(boolean darkTheme, ContentLambda content, CompositionHandle composer, int changed) {
        CompositionHandleImpl composerImpl = (CompositionHandleImpl) composer;
        // The group key must stay the same on every run so the composer matches this group with
        // its stored state
        composerImpl.startRestartGroup(402098806);
        // (changed | 2) & 0x13 keeps bits 0, 1 and 4 with bit 1 always on, so 18 needs bit 4 set
        // and bit 0 clear; 0x10 gives 18 and may skip, 0x11 gives 0x13 and runs
        if (((changed | 2) & 0x13) == 18 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            composerImpl.startDefaults();
            // With bit 0 set and defaults still valid the stored defaults stand and darkTheme
            // keeps the passed value; otherwise uiMode decides, e.g. 0x21 & 0x30 = 32 gives dark
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
            } else if ((((Configuration) composerImpl.consume(AndroidCompositionLocals_androidKt.LocalConfiguration)).uiMode & 0x30) == 32) {
                // 0x30 masks the night-mode bits of uiMode, 32 means night mode is on
                darkTheme = true;
            } else {
                darkTheme = false;
            }
            composerImpl.endDefaults();
            TypographySet textStyles = TypographyDefaults.textStyles;
            ShapeSet shapeSet = ShapeTokens.shapeSet;
            ThemeHost.provide(themeColors, textStyles, shapeSet, content, composerImpl, 3504);
        }
        // A null scope means nothing can restart this group; otherwise the callback reruns it with
        // the same content and changed flags
        RestartScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.block = new RecomposeCallback(darkTheme, content, changed, 1);
        }
    }
}
