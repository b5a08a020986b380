/*
 * Builds lists: fill a new mutable list, then build copies it read-only.
 */
package common

object ListBuilders {
    fun newListBuilder(): MutableList<Any?> = mutableListOf()

    fun build(list: MutableList<Any?>): List<Any?> = list.toList()

}
