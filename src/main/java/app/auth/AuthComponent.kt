package app.auth

import app.login.repository.LoginDependencies

/** What a login needs from the app's wiring. */
class AuthComponent internal constructor(internal val dataSource: LoginDependencies)
