package app.schema

typealias SerialDescriptor = kotlinx.serialization.descriptors.SerialDescriptor
