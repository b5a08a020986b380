// Stand-in for the push token service of the phone (what Google Play services does for Firebase
// Messaging): it issues the app's push token the first time Firebase Messaging asks for it, keeps
// it, and on rotate() issues a new one and tells Firebase Messaging, which hands it to the app's
// messaging service (onNewToken). Firebase finds it through the component registrar that the app's
// manifest names; each Firebase app (one per emulated process) gets its own.
package stubs.push

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.Dependency
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class PushTokenIssuer(private val context: Context) : FirebaseInstanceIdInternal {
    private val id = UUID.randomUUID().toString()
    private var token: String? = null
    private val listeners = CopyOnWriteArrayList<FirebaseInstanceIdInternal.NewTokenListener>()

    override fun getId(): String = id

    @Synchronized
    override fun getToken(): String = token ?: issue()

    override fun getTokenTask(): Task<String> = Tasks.forResult(getToken())

    @Synchronized
    override fun deleteToken(senderId: String, scope: String) {
        token = null
    }

    override fun addNewTokenListener(listener: FirebaseInstanceIdInternal.NewTokenListener) {
        listeners.add(listener)
    }

    /** A new token replaces the current one, as when the push service rotates it. */
    fun rotate(): String {
        val issued = synchronized(this) { issue() }
        PushDelivery.connect(context)
        listeners.forEach { it.onNewToken(issued) }
        return issued
    }

    // an FCM-like token: the installation id, then random registration bytes
    private fun issue(): String {
        val bytes = ByteArray(48).also { SecureRandom().nextBytes(it) }
        val issued = "$id:" + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
        token = issued
        return issued
    }

    class Registrar : ComponentRegistrar {
        override fun getComponents(): List<Component<*>> = listOf(
            Component.builder(FirebaseInstanceIdInternal::class.java).add(Dependency.required(Context::class.java))
                .factory { PushTokenIssuer(it.get(Context::class.java)) }.build()
        )
    }

    companion object {
        /** The token service of the app's Firebase. */
        fun of(app: FirebaseApp = FirebaseApp.getInstance()) = app.get(FirebaseInstanceIdInternal::class.java) as PushTokenIssuer
    }
}
