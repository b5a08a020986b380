/*
 * Immutable screen state pairing the name argument with a result text.
 */
package app.detail

data class DetailState(
    val name: String,
    val result: String,
)
