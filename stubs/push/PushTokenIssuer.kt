// Stand-in for the push token service of the phone (what Google Play services does for Firebase
// Messaging): it issues the app's push token the first time Firebase Messaging asks for it and
// keeps it. Firebase finds it through the component registrar that the app's manifest names; each
// Firebase app (one per emulated process) gets its own.
package stubs.push

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID

class PushTokenIssuer : FirebaseInstanceIdInternal {
    private val id = UUID.randomUUID().toString()
    private var token: String? = null

    override fun getId(): String = id

    @Synchronized
    override fun getToken(): String = token ?: issue()

    override fun getTokenTask(): Task<String> = Tasks.forResult(getToken())

    @Synchronized
    override fun deleteToken(senderId: String, scope: String) {
        token = null
    }

    // Nothing here hands the app a new token, so listeners are not kept.
    override fun addNewTokenListener(listener: FirebaseInstanceIdInternal.NewTokenListener) {}

    // an FCM-like token: the installation id, then random registration bytes
    private fun issue(): String {
        val bytes = ByteArray(48).also { SecureRandom().nextBytes(it) }
        val issued = "$id:" + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
        token = issued
        return issued
    }

    class Registrar : ComponentRegistrar {
        override fun getComponents(): List<Component<*>> = listOf(
            Component.builder(FirebaseInstanceIdInternal::class.java).factory { PushTokenIssuer() }.build()
        )
    }

    companion object {
        /** The token service of the app's Firebase. */
        fun of(app: FirebaseApp = FirebaseApp.getInstance()) = app.get(FirebaseInstanceIdInternal::class.java) as PushTokenIssuer
    }
}
