package function.adapter

import H1.b_2
import H1.c_2

/**
 * Adapts a lambda to c_2; a(b_) just returns produceNewData(b_).
 */
class FunctionAdapter(
    private val produceNewData: (b_2) -> Any?
) : c_2 {
    override fun a(b_: b_2): Any? = produceNewData(b_)
}
