package app.ui

/** A remembered click handler: runs the wrapped callback (kind names the call site). */
class ClickableAdapter(
    val kind: Int,
    val onClick: () -> Any?
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
