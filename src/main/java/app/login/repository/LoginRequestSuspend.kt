package app.login.repository

import kotlinx.coroutines.flow.FlowCollector
import ui.UiIntent

/** One login attempt ([LoginFlow]) as the body of the flow that the login screen collects. */
internal class LoginRequestSuspend(
    dependencies: LoginDependencies,
    credentials: UiIntent
) : suspend (FlowCollector<Result<Boolean>>) -> Unit {
    private val login = LoginFlow(dependencies, credentials)

    override suspend fun invoke(collector: FlowCollector<Result<Boolean>>) = with(login) { collector.invoke() }
}
