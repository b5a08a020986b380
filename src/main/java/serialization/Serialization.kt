@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package serialization

typealias KSerializer<T> = kotlinx.serialization.KSerializer<T>
typealias UnknownFieldException = kotlinx.serialization.UnknownFieldException
