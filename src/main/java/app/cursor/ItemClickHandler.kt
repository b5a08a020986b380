package app.cursor

import N0.k_2

class ItemClickHandler(
    arity: Int,
    flags: Int,
    owner: Class<*>,
    receiver: Any?,
    name: String,
    signature: String
) : kotlin.jvm.internal.a_2(arity, flags, owner, receiver, name, signature), M4.k_2 {

    /**
     * o must be a k_2, or the cast throws. Always returns Unit.
     */
    override fun invoke(o: Any?): Any? {
        (c as W.e_2).b(o as k_2)
        return Unit
    }
}
