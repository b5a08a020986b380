package f6

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/* Bridge: kotlinx.coroutines under its R8 names in package f6. */

object I_2 {
    /** Dispatchers.IO */
    @JvmField
    val b: CoroutineDispatcher = Dispatchers.IO
}
