package app.annotations

import R0.r_2
import R5.x_2
import c5.N_2

/**
 * The type is read lazily through typeValue. A null annotation gives source N_2.n.
 */
open class LazyAnnotationDescriptor(c: r_2, annotation: i5.e_2?, val fqName: A5.c_2) : d5.b_2, n5.g_2 {
    val source: N_2 = if (annotation != null) (c.d as o5.a_2).j.a(annotation) else N_2.n
    val typeValue = Q5.i_2((c.d as o5.a_2).a, f5.O(3, c, this), 0)
    /**
     * Only the first element of annotation.b() is kept. The value is null if that list is empty or
     * the annotation is null.
     */
    val compileTimeValue: r5.a_2? = if (annotation != null) annotation.b().firstOrNull() as r5.a_2? else null

    // Reads the lazily computed type.
    val type: R5.B_2
        get() = G2.a_2.J(typeValue, LazyAnnotationDescriptor::type) as R5.B_2

    final override fun a(): A5.c_2 {
        return fqName
    }

    override fun b(): Map<*, *> {
        return emptyMap<Any?, Any?>()
    }

    final override fun d(): x_2 {
        return type
    }

    final override fun e(): N_2 {
        return source
    }
}
