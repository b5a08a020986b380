package app.ui

import androidx.navigation.NavOptionsBuilder
import com.ramcosta.composedestinations.navigation.DestinationsNavOptionsBuilder
import navdsl.*

class CallbackAdapter(
    val callback: (Any?) -> Any?,
    val kind: Int
) : (Any?) -> Any? {
    /**
     * Kind 0 forwards the string. Other kinds wrap the NavOptionsBuilder in a DestinationsNavOptionsBuilder first.
     * Both return Unit whatever the callback returns.
     */
    override fun invoke(input: Any?): Any? =
        when (kind) {
            0 -> {
                val str = input as String
                callback.invoke(
                    str
                )
                Unit
            }
            else -> {
                val event = input as NavOptionsBuilder
                callback
                        .invoke(
                            DestinationsNavOptionsBuilder(event)
                        )
                Unit
            }
        }
}
