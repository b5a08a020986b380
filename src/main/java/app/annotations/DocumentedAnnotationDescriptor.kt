package app.annotations

import R0.r_2

/**
 * The annotation may be null here. Arguments come from DeprecatedAnnotationFactory, not from the
 * annotation.
 */
class DocumentedAnnotationDescriptor(annotation: i5.e_2?, c: r_2) : LazyAnnotationDescriptor(c, annotation, Z4.m_2.m) {
    val allValuesCache = Q5.i_2((c.d as o5.a_2).a, DeprecatedAnnotationFactory.instance, 0)

    // Reads the lazily computed argument map.
    val allValueArguments: Map<*, *>
        get() = G2.a_2.J(allValuesCache, DocumentedAnnotationDescriptor::allValueArguments) as Map<*, *>

    override fun b(): Map<*, *> {
        return allValueArguments
    }
}
