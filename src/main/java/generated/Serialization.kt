/*
 * Gives package generated kotlinx.serialization's built-in String and Double serializers and its
 * internal missing-field check, with the internal API opted into and visibility checks suppressed.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package generated

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor


val StringSerializer: KSerializer<String> = String.serializer()
val DoubleSerializer: KSerializer<Double> = Double.serializer()

fun throwMissingFieldException(seen: Int, goldenMask: Int, descriptor: SerialDescriptor): Nothing {
    kotlinx.serialization.internal.throwMissingFieldException(seen, goldenMask, descriptor)
    // Ends the body in a throw so the function can be typed Nothing.
    throw IllegalStateException()
}
