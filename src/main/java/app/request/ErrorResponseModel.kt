package app.request

/**
 * The push server's error body; only whether it parses is used.
 */
class ErrorResponseModel
