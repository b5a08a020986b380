package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.DrawableIcon
import bridge.compose
import es.valrelor.kioscos.R

/** A remembered click handler over one callback (kind names the call site). */
class SingleAction(val kind: Int, val onClick: () -> Unit) : () -> Unit {
    override fun invoke() = onClick()
}

/** A remembered click handler over two callbacks: the first, then the second. */
class DoubleAction(val kind: Int, val first: () -> Unit, val second: () -> Unit) : () -> Unit {
    override fun invoke() {
        first()
        second()
    }
}

/** The assistance click: opens the dialer on the phone number, then runs onClick. */
class ContextAction(val onClick: () -> Unit, val kind: Int, val context: Context, val phone: String) : () -> Unit {
    override fun invoke() {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        onClick()
    }
}

/** Shared composable content: the close icon of an icon button. */
object ComposableLambdas {
    @JvmField
    val iconContent: ComposableLambda = composableLambdaInstance(-1470406430, false) { _: RowScope, composer: Composer, _: Int ->
        composer.compose { DrawableIcon(Modifier.size(24.dp), R.drawable.ic_close, "Cerrar", MaterialTheme.colorScheme.primary) }
    }
}
