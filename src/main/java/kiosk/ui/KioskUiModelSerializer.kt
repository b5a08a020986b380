/*
 * Converts KioskUiModel to and from any kotlinx format through a ten-element descriptor whose
 * positions match the constructor order. serialize writes elements in index order and skips
 * estado, frequency and proximity when they hold their defaults. deserialize reads elements in
 * whatever order the decoder yields them, records each one in a bit mask, and then checks the mask
 * so that every element without a default has arrived. Both paths share the companion's lazy
 * serializers for the status and the act list, and LockSerializer for the lock.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kiosk.ui

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import fenvivio.domain.model.Act
import fenvivio.domain.model.KioskStatus
import fenvivio.domain.model.Lock
import fenvivio.domain.model.LockSerializer

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object KioskUiModelSerializer : GeneratedSerializer<KioskUiModel> {
    /**
     * The second argument of each addElement marks an optional element. The three true ones are
     * exactly the properties with constructor defaults, and this order fixes the indices used in
     * every when branch and encode call below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "es.valrelor.kioscos.features.fenvivio.ui.KioskUiModel",
        generatedSerializer = this,
        elementsCount = 10
    ).apply {
        addElement("id", false)
        addElement("codigo", false)
        addElement("direccion", false)
        addElement("estado", true)
        // imageUrl is nullable but has no default, so it stays required: the input must carry it,
        // even as null.
        addElement("imageUrl", false)
        addElement("frequency", true)
        addElement("proximity", true)
        addElement("lock", false)
        addElement("acts", false)
        addElement("smallAddress", false)
    }

    /**
     * The order must match the descriptor indices, and the status serializer is wrapped as
     * nullable because estado may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        (KioskUiModel.lazySerializers[3]!!.value as KSerializer<KioskStatus>).nullable,
        String.serializer().nullable,
        Int.serializer(),
        Float.serializer(),
        LockSerializer,
        KioskUiModel.lazySerializers[8]!!.value,
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): KioskUiModel {
        val descriptor: SerialDescriptor = KioskUiModelSerializer.descriptor
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        val serializers = KioskUiModel.lazySerializers
        // Bit n set means element n was read; for example, reading id and acts gives 0x1 or 0x100
        // = 0x101.
        var mask = 0
        var id: String? = null
        var codigo: String? = null
        var direccion: String? = null
        // Starts at the constructor default, so an absent estado stays ACCIONABLE while an
        // explicit null becomes null.
        var estado: KioskStatus? = KioskStatus.ACCIONABLE
        var imageUrl: String? = null
        var frequency = 0
        var proximity = 0.0f
        var lock: Lock? = null
        var acts: List<Act>? = null
        var smallAddress: String? = null
        var reading = true
        while (reading) {
            // DECODE_DONE ends the loop, and the decoder may yield indices in any order or leave
            // out optional ones.
            val index: Int = composite.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    id = composite.decodeStringElement(descriptor, 0)
                    mask = mask or 0x1
                }
                1 -> {
                    codigo = composite.decodeStringElement(descriptor, 1)
                    mask = mask or 0x2
                }
                2 -> {
                    direccion = composite.decodeStringElement(descriptor, 2)
                    mask = mask or 0x4
                }
                3 -> {
                    estado = composite.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 3,
                        deserializer = serializers[3]!!.value as KSerializer<KioskStatus>,
                        previousValue = estado
                    )
                    mask = mask or 0x8
                }
                4 -> {
                    imageUrl = composite.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 4,
                        deserializer = String.serializer(),
                        previousValue = imageUrl
                    )
                    mask = mask or 0x10
                }
                5 -> {
                    frequency = composite.decodeIntElement(descriptor, 5)
                    mask = mask or 0x20
                }
                6 -> {
                    proximity = composite.decodeFloatElement(descriptor, 6)
                    mask = mask or 0x40
                }
                7 -> {
                    lock = composite.decodeSerializableElement(
                        descriptor = descriptor,
                        index = 7,
                        deserializer = LockSerializer,
                        previousValue = lock
                    )
                    mask = mask or 0x80
                }
                8 -> {
                    acts = composite.decodeSerializableElement(
                        descriptor = descriptor,
                        index = 8,
                        deserializer = serializers[8]!!.value as KSerializer<List<Act>>,
                        previousValue = acts
                    )
                    mask = mask or 0x100
                }
                9 -> {
                    smallAddress = composite.decodeStringElement(descriptor, 9)
                    mask = mask or 0x200
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Every element without a default value has to be present
        if ((mask and 0x397) != 0x397) {
            // 0x397 sets bits 0, 1, 2, 4, 7, 8 and 9, which is every element except estado,
            // frequency and proximity. A missing one raises the library's missing-field exception
            // before any !! below can fail.
            throwMissingFieldException(mask, 0x397, descriptor)
        }
        // The !! calls cannot throw here because the mask check proved those elements were
        // decoded, and the defaulted ones keep their initial values when absent.
        return KioskUiModel(
            id = id!!,
            codigo = codigo!!,
            direccion = direccion!!,
            estado = estado,
            imageUrl = imageUrl,
            frequency = frequency,
            proximity = proximity,
            lock = lock!!,
            acts = acts!!,
            smallAddress = smallAddress!!
        )
    }

    override fun serialize(encoder: Encoder, value: KioskUiModel) {
        val descriptor: SerialDescriptor = KioskUiModelSerializer.descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.id)
        composite.encodeStringElement(descriptor, 1, value.codigo)
        composite.encodeStringElement(descriptor, 2, value.direccion)
        // estado is written only when the format asks for defaults or the value differs from
        // ACCIONABLE, so a null estado is written as null and reads back as null rather than the
        // default.
        if (composite.shouldEncodeElementDefault(descriptor, 3) ||
            value.estado != KioskStatus.ACCIONABLE
        ) {
            composite.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 3,
                serializer = KioskUiModel.lazySerializers[3]!!.value as KSerializer<KioskStatus>,
                value = value.estado
            )
        }
        // imageUrl is always written, null included, because decoding requires it.
        composite.encodeNullableSerializableElement(
            descriptor = descriptor,
            index = 4,
            serializer = String.serializer(),
            value = value.imageUrl
        )
        // A frequency of 0 is left out unless the format encodes defaults, and reading it back
        // restores 0 from the initial value.
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.frequency != 0) {
            composite.encodeIntElement(descriptor, 5, value.frequency)
        }
        // compareTo is used rather than !=, so -0.0f counts as different from 0.0f and is written,
        // and NaN is written as well.
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.proximity.compareTo(0.0f) != 0) {
            composite.encodeFloatElement(descriptor, 6, value.proximity)
        }
        composite.encodeSerializableElement(
            descriptor = descriptor,
            index = 7,
            serializer = LockSerializer,
            value = value.lock
        )
        composite.encodeSerializableElement(
            descriptor = descriptor,
            index = 8,
            serializer = KioskUiModel.lazySerializers[8]!!.value as KSerializer<List<Act>>,
            value = value.acts
        )
        composite.encodeStringElement(descriptor, 9, value.smallAddress)
        // endStructure closes the composite opened by beginStructure, and the two calls must pair
        // for the format to finish the object.
        composite.endStructure(descriptor)
    }
}
