package app.theme

import theme.ShapeTokens

/** Corner radii (dp) from the theme's tokens. */
object Corners {
    @JvmField val iconButton: Float = ShapeTokens.dimen01
}
