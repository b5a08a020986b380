/*
 * Wraps one string in a callable whose kind decides the job: kinds 0 to 4 and 7 set the string as
 * an accessibility description, kind 6 runs a key query for that profile id, and any other kind
 * builds a web view that loads it. Each branch casts its argument to the type it needs, so passing
 * the wrong argument type throws a ClassCastException.
 */
package app.ui

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.profile.KeyEntity
import java.util.Locale

// One-argument action selected by kind, all working with the same text
class SemanticsAction(private val text: String, private val kind: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            // Kinds 0, 1, 3 and 4 behave alike: each sets the text unchanged and returns Unit.
            0 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.contentDescription = text
                Unit
            }
            1 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.contentDescription = text
                Unit
            }
            2 -> {
                val receiver = arg as SemanticsPropertyReceiver
                // Locale.ROOT makes the lowercasing independent of the device language, so the
                // description is the same on every device.
                receiver.contentDescription = text.lowercase(Locale.ROOT)
                Unit
            }
            3 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.contentDescription = text
                Unit
            }
            4 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.contentDescription = text
                Unit
            }
            6 -> {
                val connection = arg as SQLiteConnection
                // The text is bound as the profile id. Each matching row becomes a KeyEntity with
                // all four columns read as text, and a query with no rows returns an empty list.
                val statement = connection.prepare("SELECT * FROM keys WHERE profileId = ?")
                try {
                    statement.bindText(1, text)
                    // These lookups throw if the query result lacks the named column.
                    val idKeyIndex = getColumnIndexOrThrow(statement, "idKey")
                    val profileIdIndex = getColumnIndexOrThrow(statement, "profileId")
                    val binaryDataIndex = getColumnIndexOrThrow(statement, "binaryData")
                    val expirationIndex = getColumnIndexOrThrow(statement, "expirationDatetime")
                    val list = ArrayList<KeyEntity>()
                    while (statement.step()) {
                        val idKey = statement.getText(idKeyIndex)
                        val profileId = statement.getText(profileIdIndex)
                        val binaryData = statement.getText(binaryDataIndex)
                        val expirationDatetime = statement.getText(expirationIndex)
                        list.add(KeyEntity(idKey, profileId, binaryData, expirationDatetime))
                    }
                    list
                } finally {
                    // Closing the statement in finally releases it even when binding, the index
                    // lookup or stepping throws.
                    statement.close()
                }
            }
            7 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.contentDescription = text
                // Also marks the node as a button, so accessibility services announce it as one.
                receiver.role = Role.Button
                Unit
            }
            else -> {
                // Every kind not listed above, including 5, ends up here. The WebViewClient makes
                // the view load pages itself instead of handing links to another app, and the view
                // is returned without being attached to any layout.
                val context = arg as Context
                val view = WebView(context)
                view.webViewClient = WebViewClient()
                view.loadUrl(text)
                view
            }
        }
    }
}
