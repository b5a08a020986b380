package lambdas

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/** The lazily created serializer of a list of strings (a lock's config). */
class ElementDescriptorLambda(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = ListSerializer(String.serializer())
}
