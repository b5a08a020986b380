/*
 * Only stores the Context it is given and declares no methods.
 */
package app.prefix

import android.content.Context

class PrefixUtils(val context: Context)
