package json

typealias JsonName = com.squareup.moshi.Json
