/*
 * Builds a read-only list from any number of given elements.
 */
package core.util

object BleErrorUtils {
    fun <T> errorList(vararg elements: T): List<T> = listOf(*elements)
}
