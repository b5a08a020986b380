package theme;

import material.ShapeSet;

import shape.CornerShapes;
import shape.RoundedShape;

public abstract class ShapeTokens {
    public static final float dimen01 = 8;
    public static final float dimen02 = 40;
    public static final float dimen03 = 12;
    public static final RoundedShape dimen04 = CornerShapes.rounded(16);
    /**
     * Corners 4, 4 and 2 in argument order; DarkThemeSupport hands this set to the theme
     */
    public static final ShapeSet shapeSet = new ShapeSet(CornerShapes.rounded(4), CornerShapes.rounded(4), CornerShapes.rounded(2));
}
