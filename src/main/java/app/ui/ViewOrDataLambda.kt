package app.ui

import android.content.Context
import android.text.Html
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle

/** The TextView factory (kind 0): an HTML text in a TextView, in the colour and size of a text style. */
internal class ViewOrDataLambda(val kind: Int, val receiver: Any?, val value: Any?) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? {
        val unit = Unit
        val target = this.receiver
        val payload = this.value
        when (kind) {
            0 -> {
                val context = argument as Context
                val tv = TextView(context)
                // Flag 0 is the legacy HTML parsing mode.
                tv.text = Html.fromHtml(target as String, 0)
                val style = payload as TextStyle
                tv.setTextColor(style.color.toArgb())
                // The TextView setter reads the number as sp, so a 16.sp style gives 16sp text.
                tv.textSize = style.fontSize.value
                return tv
            }
            else -> error("kind $kind: the insert and effect kinds are in ViewOrDataInsertLambda, out of the build")
        }
    }
}
