package errors

/**
 * The app's request failure: a message for the user and the status codes it came with (negative
 * when there was no HTTP status).
 */
class ErrorCodeException(message: String) : Exception(message) {
    var codes: List<Int> = emptyList()
}
