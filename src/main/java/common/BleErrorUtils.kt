package common

object BleErrorUtils {
    fun newListBuilder(): MutableList<Any?> = mutableListOf()

    fun build(list: MutableList<Any?>): List<Any?> = list.toList()

    fun columnList(vararg names: String): List<String> = listOf(*names)
}
