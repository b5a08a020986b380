/*
 * Username and password sent as the login request body.
 */
package es.valrelor.kioscos.features.login.data.request

data class LoginRequest (
    val username: String,
    val password: String
)
