/*
 * Defines twenty-four Compose color values, each built by ColorKt.Color from a packed long, which
 * the theme's color scheme, its state holders and the text styles draw on. Several tokens share
 * one value, such as color05, color06, color08 and color23, or color01, color10, color11 and
 * color24, so editing one token does not change its twins.
 */
package theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorTokens {
    /**
     * ColorKt.Color hands the color back as a packed long, which is why every token is typed long
     * rather than Color.
     */
    public static final long color01 = ColorKt.Color(4278346264L);
    public static final long color02 = ColorKt.Color(4278553123L);
    public static final long color03 = ColorKt.Color(4278553123L);
    public static final long color04 = ColorKt.Color(4294948634L);
    public static final long color05 = ColorKt.Color(4294967295L);
    public static final long color06 = ColorKt.Color(4294967295L);
    public static final long color07 = ColorKt.Color(4290783006L);
    public static final long color08 = ColorKt.Color(4294967295L);
    public static final long color09 = ColorKt.Color(4282466625L);
    public static final long color10 = ColorKt.Color(4278346264L);
    public static final long color11 = ColorKt.Color(4278346264L);
    public static final long color12 = ColorKt.Color(4293915632L);
    public static final long color13 = ColorKt.Color(4292536029L);
    public static final long color14 = ColorKt.Color(4293916913L);
    public static final long color15 = ColorKt.Color(4292536029L);
    public static final long color16 = ColorKt.Color(4284131948L);
    public static final long color17 = ColorKt.Color(4294965977L);

    /**
     * Tokens color15 through color23 seed the mutable states created in DarkThemeSupport's static
     * initializer.
     */
    public static final long color18 = ColorKt.Color(4294891520L);
    public static final long color19 = ColorKt.Color(4282466625L);
    public static final long color20 = ColorKt.Color(4282466625L);
    public static final long color21 = ColorKt.Color(4294303452L);
    public static final long color22 = ColorKt.Color(4292730333L);
    public static final long color23 = ColorKt.Color(4294967295L);
    public static final long color24 = ColorKt.Color(4278346264L);
}
