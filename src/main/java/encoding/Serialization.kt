package encoding

typealias CryptoUtils = kotlinx.serialization.encoding.Encoder
