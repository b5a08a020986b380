package app.annotations

class DeprecatedAnnotationFactory : () -> Map<A5.f_2, F5.v_2> {
    companion object {
        val instance = DeprecatedAnnotationFactory()
    }
    override fun invoke(): Map<A5.f_2, F5.v_2> {
        // Always a single entry with this fixed message.
        return mapOf(m5.c_2.a to F5.v_2("Deprecated in Java"))
    }
}
