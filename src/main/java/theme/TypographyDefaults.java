/*
 * Builds the app's Typography and eleven standalone text styles once at class load, each with
 * AppTheme.textStyle or by copying an earlier style through AppTheme.copy. Several fields read
 * others, so their order matters: textStyle02 copies textStyle01, textStyle03 copies textStyle02,
 * textStyle06 copies textStyle04, and textStyle08 copies the body-large style of textStyles.
 * Moving a field above its source would make it read null during static initialization.
 */
package theme;

import font.FontFamilies;
import font.Weight;

import androidx.compose.material3.Typography;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.ui.unit.TextUnitKt;
import V0.FontWeights;

public abstract class TypographyDefaults {
    /**
     * Three base styles of 22, 18 and 16 sp go into the Typography in that order; the two larger
     * carry line heights of 1.5 times their size, 33 and 27 sp.
     */
    public static final Typography textStyles = AppTheme.typography(AppTheme.textStyle(ColorTokens.color09, TextUnitKt.getSp(22), Weight.title, 0, 0, TextUnitKt.getSp(33), 16646104), AppTheme.textStyle(ColorTokens.color09, TextUnitKt.getSp(18), Weight.body, 0, 0, TextUnitKt.getSp(27), 16646104), AppTheme.textStyle(ColorTokens.color09, TextUnitKt.getSp(16), Weight.body, 0, 0, 0, 16777176), 14845);
    public static final TextStyle textStyle01 = AppTheme.textStyle(0, TextUnitKt.getSp(26), Weight.body, 0, 0, 0, 16777177);
    /**
     * Copies textStyle01 with color10 as its color.
     */
    public static final TextStyle textStyle02 = AppTheme.copy(textStyle01, ColorTokens.color10, 0, null, null, 0, 0, null, null, 16777214);
    /**
     * Copies textStyle02 at 32 sp with bold weight.
     */
    public static final TextStyle textStyle03 = AppTheme.copy(textStyle02, 0, TextUnitKt.getSp(32), FontWeights.Bold, null, 0, 0, null, null, 16777209);
    public static final TextStyle textStyle04 = AppTheme.textStyle(ColorTokens.color09, TextUnitKt.getSp(16), Weight.label, 0, 0, TextUnitKt.getSp(16), 16646104);
    public static final TextStyle textStyle05 = AppTheme.textStyle(ColorTokens.color09, TextUnitKt.getSp(13), Weight.label, 0, 0, TextUnitKt.getSp(14), 16646104);
    public static final TextStyle textStyle06 = AppTheme.copy(textStyle04, ColorTokens.color09, TextUnitKt.getSp(20), Weight.label, FontFamilies.standard, 0, TextUnitKt.getSp(30), null, null, 16646104);
    public static final TextStyle textStyle07 = AppTheme.textStyle(ColorTokens.color09, TextUnitKt.getSp(14), Weight.body, 0, 0, TextUnitKt.getSp(16), 16646104);
    /**
     * Reads textStyles, so this field must stay below it.
     */
    public static final TextStyle textStyle08 = AppTheme.copy(textStyles.getBodyLarge(), 0, 0, Weight.label, null, 0, 0, null, null, 16777211);
    public static final TextStyle textStyle09 = AppTheme.textStyle(0, TextUnitKt.getSp(72), FontWeights.Bold, 0, 0, TextUnitKt.getSp(74), 16646105);
    public static final TextStyle textStyle10 = AppTheme.textStyle(ColorTokens.color09, TextUnitKt.getSp(18), Weight.body, 0, 0, TextUnitKt.getSp(27), 16646104);
    public static final TextStyle textStyle11 = AppTheme.textStyle(ColorTokens.color09, TextUnitKt.getSp(16), Weight.body, 0, 0, TextUnitKt.getSp(16), 16646104);
}
