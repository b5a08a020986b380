package app.types

/**
 * Type holder whose type is the default type of a class descriptor.
 */
class ClassDescriptorType(val classDescriptor: c5.e_2) : TypeHolder {
    override val type: R5.x_2
        get() = classDescriptor.o()

    /**
     * False for null or any other type, since the descriptor is never null.
     */
    override fun equals(other: Any?): Boolean {
        val another = other as? ClassDescriptorType

        return this.classDescriptor == another?.classDescriptor
    }

    override fun hashCode(): Int {
        return this.classDescriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{${type}}"
    }
}
