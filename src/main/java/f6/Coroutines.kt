package f6

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/* Bridge: kotlinx.coroutines for the lowered code in package f6. */

object CoroutineDispatchers {
    /** Dispatchers.IO */
    @JvmField
    val IO: CoroutineDispatcher = Dispatchers.IO
}
