package app.nav.screens

import android.os.Bundle
import app.bundle.BundleValueAdapter

/* Bridge: BundleValueAdapter's get under the name this package's destinations use. */

/** BundleValueAdapter's get */
fun BundleValueAdapter.read(bundle: Bundle, key: String): Any? = get(bundle, key)
