package theme;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.material3.Shapes;

import shape.CornerShapes;

public abstract class ShapeTokens {
    public static final float dimen01 = 8;
    public static final float dimen02 = 40;
    public static final float dimen03 = 12;
    public static final RoundedCornerShape dimen04 = CornerShapes.rounded(16);
    /**
     * Corners 4, 4 and 2 in argument order; DarkThemeSupport hands this set to the theme
     */
    public static final Shapes shapeSet = AppTheme.shapes(CornerShapes.rounded(4), CornerShapes.rounded(4), CornerShapes.rounded(2));
}
