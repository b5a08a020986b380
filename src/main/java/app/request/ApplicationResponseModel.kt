package app.request

/**
 * One application of the push server's list: its id and the code it is looked up by.
 */
data class ApplicationResponseModel(
    val id: Int,
    val code: String
)
