package app.annotations

import R5.x_2
import c5.z_2

class TargetTypeResolver : (z_2) -> x_2 {
    companion object {
        val instance = TargetTypeResolver()
    }

    override fun invoke(module: z_2): x_2 {
        val t = i.a_2.n(m5.c_2.b, module.i().i(Z4.m_2.t))
        // Throws ClassCastException if the lookup yields anything other than f5.U_2.
        val type = if (t != null) (t as f5.U_2).d() else null
        // Falls back to an error type when the target type cannot be resolved.
        return type ?: T5.i_2.c(T5.h_2.UNMAPPED_ANNOTATION_TARGET_TYPE)
    }
}
