/*
 * Serves a fixed element layout taken from a SerialDescriptorBuilder, answering lookups by index
 * from parallel arrays and by name from a name-to-index map. Element names, annotations and
 * optional flags are copied into arrays at construction. Equality and the cached hash both depend
 * on the serial name, the type parameter descriptors, the element count and each element
 * descriptor's serial name and kind. They do not depend on element names or annotations.
 */
package app.schema

import e6.AppConfigRepository
import t6.SerialNamesHolder
import t6.toDescriptorArray
import kotlinx.serialization.descriptors.SerialDescriptor

class GeneratedSerialDescriptor(
    override val serialName: String,
    override val kind: AppConfigRepository,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: SerialDescriptorBuilder
) : SerialDescriptor, SerialNamesHolder {

    override val serialNames: Set<String> = builder.elementNames.toHashSet()
    private val elementNames: Array<String> = builder.elementNames.toTypedArray()
    private val elementDescriptors: Array<SerialDescriptor> = builder.elementDescriptors.toDescriptorArray()
    private val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    private val elementOptionals: BooleanArray = BooleanArray(builder.elementOptionals.size) {
        builder.elementOptionals[it]
    }

    override val annotations: List<Annotation> get() = emptyList()

    /**
     * An index outside the copied arrays throws ArrayIndexOutOfBoundsException.
     */
    override fun getElementName(index: Int) = elementNames[index]
    // -3 marks an unknown element name
    override fun getElementIndex(name: String) = indices[name] ?: -3
    override fun getElementAnnotations(index: Int) = elementAnnotations[index]
    override fun getElementDescriptor(index: Int) = elementDescriptors[index]
    override fun isElementOptional(index: Int) = elementOptionals[index]

    override val isNullable: Boolean get() = false
    override val isInline: Boolean get() = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedSerialDescriptor) return false
        if (serialName != other.serialName) return false
        if (!this.typeParameterDescriptors.contentEquals(other.typeParameterDescriptors))
            return false
        if (elementsCount != other.elementsCount)
            return false
        // Elements compare only by descriptor serial name and kind, so descriptors whose fields
        // have different names can still be equal.
        for (index in 0 until elementsCount) {
            if (this.getElementDescriptor(index).serialName != other.getElementDescriptor(index).serialName)
                return false
            if (this.getElementDescriptor(index).kind != other.getElementDescriptor(index).kind)
                return false
        }
        return true
    }

    override fun hashCode(): Int = _hashCode
    override fun toString(): String =
        (0 until elementsCount).joinToString(", ", "$serialName(", ")") { i -> getElementName(i) + ": " + getElementDescriptor(i).serialName }

    val typeParameterDescriptors: Array<SerialDescriptor> = typeParameters.toDescriptorArray()
    
    /**
     * Computed on the first hashCode call from the fields that equals compares, so equal
     * descriptors hash alike; with no elements the result is 31 * serialName.hashCode() plus the
     * type-parameter hash.
     */
    private val _hashCode: Int by lazy {
        var result = serialName.hashCode()
        result = 31 * result + typeParameterDescriptors.contentHashCode()
        for (index in 0 until elementsCount) {
            result = 31 * result + getElementDescriptor(index).serialName.hashCode()
            result = 31 * result + getElementDescriptor(index).kind.hashCode()
        }
        result
    }
    
    /**
     * Names [id, date] give id→0 and date→1; a repeated name would keep its last index.
     */
    private val indices: Map<String, Int> = buildMap {
        for ((i, name) in elementNames.withIndex()) {
            put(name, i)
        }
    }
}
