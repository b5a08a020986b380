package theme;

import graphics.BiometricUiState;

/**
 * Some tokens share a value, such as color02 and color03, or color05, color06, color08 and
 * color23; each is its own field, so changing one leaves the rest alone
 */
public abstract class ColorTokens {
    /**
     * DarkThemeSupport passes color01 to color09 into its theme colours, and TypographyDefaults
     * reads color09 and color10 for text
     */
    public static final long color01 = BiometricUiState.color(4278346264L);
    public static final long color02 = BiometricUiState.color(4278553123L);
    public static final long color03 = BiometricUiState.color(4278553123L);
    public static final long color04 = BiometricUiState.color(4294948634L);
    public static final long color05 = BiometricUiState.color(4294967295L);
    public static final long color06 = BiometricUiState.color(4294967295L);
    public static final long color07 = BiometricUiState.color(4290783006L);
    public static final long color08 = BiometricUiState.color(4294967295L);
    public static final long color09 = BiometricUiState.color(4282466625L);
    public static final long color10 = BiometricUiState.color(4278346264L);
    public static final long color11 = BiometricUiState.color(4278346264L);
    public static final long color12 = BiometricUiState.color(4293915632L);
    public static final long color13 = BiometricUiState.color(4292536029L);
    public static final long color14 = BiometricUiState.color(4293916913L);
    public static final long color15 = BiometricUiState.color(4292536029L);
    public static final long color16 = BiometricUiState.color(4284131948L);
    public static final long color17 = BiometricUiState.color(4294965977L);

    public static final long color18 = BiometricUiState.color(4294891520L);
    public static final long color19 = BiometricUiState.color(4282466625L);
    public static final long color20 = BiometricUiState.color(4282466625L);
    public static final long color21 = BiometricUiState.color(4294303452L);
    public static final long color22 = BiometricUiState.color(4292730333L);
    public static final long color23 = BiometricUiState.color(4294967295L);
    public static final long color24 = BiometricUiState.color(4278346264L);
}
