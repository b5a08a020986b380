package f6

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/* Bridge: kotlinx.coroutines under its R8 names in package f6. */

object CoroutineDispatchers {
    /** Dispatchers.IO */
    @JvmField
    val IO: CoroutineDispatcher = Dispatchers.IO
}
