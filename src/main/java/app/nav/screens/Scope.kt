package app.nav.screens

import android.os.Bundle
import app.bundle.BundleValueAdapter
import com.ramcosta.composedestinations.scope.DestinationScope

/* Bridge: compose-destinations' DestinationScope members under the names this package's destinations use. */

/** navArgs, held as the destinations read it (ArgState) */
val DestinationScope<*>.navArgsState: Lazy<Any?> get() = lazyOf(navArgs)

/** BundleValueAdapter's get */
fun BundleValueAdapter.read(bundle: Bundle, key: String): Any? = get(bundle, key)
