/*
 * Reads and writes Lock as a seven-element structure: four strings, then the config list through
 * the lazily built serializer in Lock.childSerializers[4], then a double for battery and a string
 * for status. Decoding accepts elements in any order and records each one as a bit in a seen mask.
 * It then passes the mask to Lock's secondary constructor, which throws if any of the seven bits
 * is absent. Encoding writes every element in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package fenvivio.domain.model

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder
import generated.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import generated.StringSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
object LockSerializer : GeneratedSerializer<Lock> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("es.valrelor.kioscos.features.fenvivio.domain.model.Lock", LockSerializer, 7).apply {
        addElement("id", false)
        addElement("idKey", false)
        addElement("code", false)
        addElement("type", false)
        addElement("config", false)
        addElement("battery", false)
        addElement("status", false)
    }
    override fun deserialize(decoder: Decoder): Lock {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var isDone = true
        // Bits 1, 2, 4, 8, 16, 32 and 64 mark elements 0 to 6. All present gives 127, while a
        // payload without battery gives 95 and fails the constructor's check.
        var seen0 = 0
        var item0: String? = null
        var item1: String? = null
        var item2: String? = null
        var item3: String? = null
        var item4: List<Any?>? = null
        // battery has no null default, so 0.0 is held until decoded. The mask, not this value,
        // shows whether it was present.
        var item5 = 0.0
        var item6: String? = null
        while (isDone) {
            val inputCase = compositeDecoder.decodeElementIndex(descriptor)
            // Any index outside 0..6 throws UnknownFieldException.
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
                3 -> {
                    item3 = compositeDecoder.decodeStringElement(descriptor, 3)
                    seen0 = seen0 or 8
                }
                4 -> {
                    // The earlier item4 is passed as the previous value, so a repeated config
                    // element is decoded with it available to the serializer. The !! relies on
                    // slot 4 of Lock.childSerializers being non-null.
                    item4 = compositeDecoder.decodeSerializableElement(descriptor, 4, Lock.childSerializers[4]!!.value as KSerializer<Any?>, item4) as List<Any?>?
                    seen0 = seen0 or 16
                }
                5 -> {
                    item5 = compositeDecoder.decodeDoubleElement(descriptor, 5)
                    seen0 = seen0 or 32
                }
                6 -> {
                    item6 = compositeDecoder.decodeStringElement(descriptor, 6)
                    seen0 = seen0 or 64
                }
                else -> throw UnknownFieldException(inputCase)
            }
        }
        compositeDecoder.endStructure(descriptor)
        return Lock(seen0, item0, item1, item2, item3, item4, item5, item6)
    }
    override fun serialize(encoder: Encoder, value: Lock) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.id)
        compositeEncoder.encodeStringElement(descriptor, 1, value.idKey)
        compositeEncoder.encodeStringElement(descriptor, 2, value.code)
        compositeEncoder.encodeStringElement(descriptor, 3, value.type)
        // Encoding uses the same lazily created serializer as decoding, so config goes through one
        // serializer in both directions.
        compositeEncoder.encodeSerializableElement(descriptor, 4, Lock.childSerializers[4]!!.value as KSerializer<Any?>, value.config)
        compositeEncoder.encodeDoubleElement(descriptor, 5, value.battery)
        compositeEncoder.encodeStringElement(descriptor, 6, value.status)
        compositeEncoder.endStructure(descriptor)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        // The array is filled slot by slot and then copied into a non-null array. Every slot is
        // set below, so all the !! checks hold.
        val newAnyArray = arrayOfNulls<KSerializer<*>>(7)
        newAnyArray.set(0, StringSerializer)
        newAnyArray.set(1, StringSerializer)
        newAnyArray.set(2, StringSerializer)
        newAnyArray.set(3, StringSerializer)
        newAnyArray.set(4, Lock.childSerializers[4]!!.value as KSerializer<*>)
        newAnyArray.set(5, DoubleSerializer)
        newAnyArray.set(6, StringSerializer)
        return arrayOf(newAnyArray[0]!!, newAnyArray[1]!!, newAnyArray[2]!!, newAnyArray[3]!!, newAnyArray[4]!!, newAnyArray[5]!!, newAnyArray[6]!!)
    }
}
