package content

/*
 * The remembered lambdas of ComposableContent. The semantics blocks are the app's merged
 * one-argument lambdas (ActionDispatcher: 1 heading, 2 live value; SemanticsAction: 4 the
 * description); the click handlers are written from their call sites.
 */



/** A click that hands over its captured value: kind 11 gives [value] to [callback]; kind 1 closes (runs [callback]). */
class ClickAction(val kind: Int, val callback: Any, val value: Any?) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            11 -> (callback as (Any?) -> Any?)(value)
            else -> (callback as () -> Any?)()
        }
    }
}

/** The clear button of a text field: hands [onChange] an empty text. */
class ClickHandler(val onChange: Function1<*, *>, val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (onChange as (String) -> Any?)("")
    }
}
