/*
 * Base for color spaces identified by a name, a Long model and an id in -1..63, with subclasses
 * supplying component ranges, conversion, packing and luminance. Equality requires the same
 * runtime class, id and name, plus a model match by ColorModel.modelEquals. hashCode mixes model
 * and name through HashUtils.combineHash and then adds id.
 */
package colorspace

import hashing.HashUtils

abstract class ColorSpace(val name: String, val model: Long, val id: Int) {
    abstract fun getMinValue(component: Int): Float
    abstract fun getMaxValue(component: Int): Float
    abstract fun convert(r: Float, g: Float, b: Float, a: Float, colorSpace: ColorSpace): Long
    abstract fun packRgb(r: Float, g: Float, b: Float): Long
    abstract fun luminance(r: Float, g: Float, b: Float): Float
    open fun isWideGamut(): Boolean = false

    init {
        require(name.isNotEmpty()) { "The name of a color space cannot be null and must contain at least 1 character" }
        // Ids outside -1..63, such as 64, throw IllegalArgumentException at construction.
        require(id in -1..63) { "The id must be between -1 and 63" }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val colorSpace = other as ColorSpace
        return id == colorSpace.id && name == colorSpace.name && ColorModel.modelEquals(model, colorSpace.model)
    }

    override fun hashCode(): Int {
        return HashUtils.combineHash(model, name.hashCode() * 31, 31) + id
    }

    final override fun toString(): String = "$name (id=$id, model=${ColorModel.modelToString(model)})"
}
