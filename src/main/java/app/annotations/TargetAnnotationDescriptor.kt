package app.annotations

import R0.r_2

class TargetAnnotationDescriptor(annotation: i5.e_2, c: r_2) : LazyAnnotationDescriptor(c, annotation, Z4.m_2.t) {
    /**
     * Takes a non-null annotation. Arguments are built by e0.b_2 with this descriptor.
     */
    val allValuesCache = Q5.i_2((c.d as o5.a_2).a, e0.b_2(this, 7), 0)

    // Reads the lazily computed argument map.
    val allValueArguments: Map<*, *>
        get() = G2.a_2.J(allValuesCache, TargetAnnotationDescriptor::allValueArguments) as Map<*, *>

    override fun b(): Map<*, *> {
        return allValueArguments
    }
}
