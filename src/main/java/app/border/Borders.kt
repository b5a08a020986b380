package app.border

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A border of the given packed colour and width. */
fun outlineBorder(color: Long, width: Float): BorderStroke = BorderStroke(width.dp, Color(color.toULong()))
