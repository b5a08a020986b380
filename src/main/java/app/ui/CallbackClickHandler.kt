package app.ui

/** A click on a remembered callback: [onClick] runs without a value. */
class CallbackClickHandler(val onClick: (Any?) -> Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = onClick(null)
}
