/*
 * Reports whether a string is non-null and contains a non-whitespace character, so null, "" and "
 * " give false.
 */
package app.util

object CollectionsUtil {
    fun hasText(text: String?): Boolean = !text.isNullOrBlank()
}
