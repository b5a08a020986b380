/*
 * Shape tokens: three dimension floats, a rounded shape of radius 16, and a Shapes set that
 * AppTheme.shapes builds from radii 4, 4 and 2, which DarkThemeWrapper hands to ThemeHost.
 */
package theme;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.material3.Shapes;

import H.RoundedShapes;

public abstract class ShapeTokens {
    public static final float dimen01 = 8;
    public static final float dimen02 = 40;
    public static final float dimen03 = 12;
    public static final RoundedCornerShape dimen04 = RoundedShapes.RoundedCornerShape(16);
    public static final Shapes shapeSet = AppTheme.shapes(RoundedShapes.RoundedCornerShape(4), RoundedShapes.RoundedCornerShape(4), RoundedShapes.RoundedCornerShape(2));
}
