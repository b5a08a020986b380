package app.screens

import android.content.Intent
import android.provider.Settings
import androidx.compose.material3.Text
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.room.util.performInTransactionSuspending
import app.login.repository.LoginFlow
import app.notifications.RegisterDeviceAction
import app.repository.AppConfigRepository
import com.ramcosta.composedestinations.utils.rememberDestinationsNavigator
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.KioscosApplication
import es.valrelor.kioscos.core.data.repository.response.AppConfigResponse
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.getToken
import stubs.backend.BackendStandIn
import stubs.push.PushServer
import ui.UiIntent
import java.io.File
import java.net.URI

/** The assistance and profile screens under the R8 names their destinations call, on the app's wiring. */
@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {
    @get:Rule
    val compose = createComposeRule()

    private val app = RuntimeEnvironment.getApplication() as KioscosApplication
    private val component = app.appComponent

    private fun waitFor(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun assistanceShowsTheConfigTextAndDialsItsPhone() {
        val data = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Map::class.java)
            .fromJson(File("stubs/backend-data.json").readText())!!
        val response = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(AppConfigResponse::class.java)
            .fromJsonValue(data["configuration"])!!
        val dao = component.appConfigDao.get()
        runBlocking { performInTransactionSuspending(dao.database) { AppConfigRepository.syncAppConfig(dao, response) } }
        compose.setContent { F6.l_2.a(FocusRequester(), null, currentComposer, 0) }

        waitFor("Atención al cliente de 8:00 a 22:00.")
        // The stand-in's blank phone was stored as the default number.
        compose.onNodeWithText("900000000", substring = true).performClick()

        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:900000000", dial.dataString)
    }

    @Test
    fun profileShowsKeysAndCloseSessionUnregistersAndGoesToLogin() {
        val backend = BackendStandIn(File("stubs/backend-data.json"), URI(app.getString(R.string.default_server_url)).port,
            File("stubs/backend/server.p12"), File("stubs/backend/client.pem")).start()
        val push = PushServer(URI(app.getString(R.string.push_server_url)).port)
        try {
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "android-id-perfil")
            runBlocking {
                flow { with(LoginFlow(component.loginDependencies.get(), UiIntent("usuario@kioscos.es", "Clave-1234"))) { invoke() } }
                    .toList().single().getOrThrow()
                RegisterDeviceAction("fcm-token-perfil", "android-id-perfil", "usuario@kioscos.es").invoke(this)
            }
            assertNotNull(push.userToken("android-id-perfil"))
            compose.setContent {
                val navController = rememberNavController()
                val navigator = navController.rememberDestinationsNavigator()
                NavHost(navController, startDestination = "my_profile_screen", route = "root") {
                    composable("my_profile_screen") { h5.c_2.d(navigator, emptyList(), FocusRequester(), null, currentComposer, 0) }
                    composable("login") { Text("Pantalla de acceso") }
                }
            }

            waitFor("Lucía Martín")
            waitFor("Llave K-100, válida hasta 2027-12-31 23:59:59")
            waitFor("Llave K-200")
            compose.onNodeWithText("Cerrar sesión").performClick()
            compose.onNodeWithText("Aceptar").performClick()
            waitFor("Pantalla de acceso")

            assertNull(push.userToken("android-id-perfil"))
            assertEquals("", runBlocking { component.dataStore.get().getToken() })
        } finally {
            push.close()
            backend.stop()
        }
    }
}
