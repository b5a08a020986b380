package decoding

typealias Decoder = kotlinx.serialization.encoding.Decoder
