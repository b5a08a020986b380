/*
 * Reads and writes Act as a three-element structure of strings named id, status and logDatetime.
 * Decoding loops over the element indices in whatever order the decoder reports them. It keeps
 * each value, sets one bit per field in a seen mask, and then hands the mask and values to Act's
 * secondary constructor, which rejects any missing field. Encoding always writes all three in
 * index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package fenvivio.domain.model

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import generated.StringSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
object ActSerializer : GeneratedSerializer<Act> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("es.valrelor.kioscos.features.fenvivio.domain.model.Act", ActSerializer, 3).apply {
        addElement("id", false)
        addElement("status", false)
        addElement("logDatetime", false)
    }
    override fun deserialize(decoder: Decoder): Act {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var isDone = true
        // Bit 1 marks id, 2 marks status and 4 marks logDatetime. For example, id and logDatetime
        // alone give 5, which fails the constructor's check against 7.
        var seen0 = 0
        var item0: kotlin.String? = null
        var item1: kotlin.String? = null
        var item2: kotlin.String? = null
        while (isDone) {
            val inputCase = compositeDecoder.decodeElementIndex(descriptor)
            // Indices other than -1, 0, 1 and 2 throw UnknownFieldException.
            when (inputCase) {
                -1 -> isDone = false
                0 -> {
                    item0 = compositeDecoder.decodeStringElement(descriptor, 0)
                    seen0 = seen0 or 1
                }
                1 -> {
                    item1 = compositeDecoder.decodeStringElement(descriptor, 1)
                    seen0 = seen0 or 2
                }
                2 -> {
                    item2 = compositeDecoder.decodeStringElement(descriptor, 2)
                    seen0 = seen0 or 4
                }
                else -> throw UnknownFieldException(inputCase)
            }
        }
        // endStructure is called after the loop ends and before the Act is built.
        compositeDecoder.endStructure(descriptor)
        return Act(seen0, item0, item1, item2)
    }
    override fun serialize(encoder: Encoder, value: Act) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.id)
        compositeEncoder.encodeStringElement(descriptor, 1, value.status)
        compositeEncoder.encodeStringElement(descriptor, 2, value.logDatetime)
        compositeEncoder.endStructure(descriptor)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer, StringSerializer)
    }
}
