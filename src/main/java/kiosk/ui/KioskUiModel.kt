/*
 * Holds one kiosk as the UI shows it and ties it to a hand-written serializer, which reads two of
 * its element serializers from the companion's array.
 */
package kiosk.ui

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import fenvivio.domain.model.Act
import fenvivio.domain.model.KioskStatus
import fenvivio.domain.model.Lock

@Serializable(with = KioskUiModelSerializer::class)
data class KioskUiModel(
    val id: String,
    val codigo: String,
    val direccion: String,
    val estado: KioskStatus? = KioskStatus.ACCIONABLE,
    val imageUrl: String?,
    val frequency: Int = 0,
    val proximity: Float = 0.0f,
    val lock: Lock,
    val acts: List<Act>,
    val smallAddress: String
) {
    /**
     * Slots 3 and 8 match estado and acts. The serializer dereferences only those two with !!, so
     * every other slot may stay null. PUBLICATION lets racing threads each build a serializer, and
     * the first one built is kept.
     */
    companion object {
        // Element serializers that are created on first use, indexed by element position
        internal val lazySerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            null,
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { KioskStatus.serializer() },
            null,
            null,
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Act.serializer()) },
            null
        )
    }
}
