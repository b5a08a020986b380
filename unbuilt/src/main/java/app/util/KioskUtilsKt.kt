/*
 * Collects unrelated top-level helpers: Compose pieces for the dismiss dialog and focus tracking,
 * a coroutine bridge for Play Services tasks, string checks and formatting, a TLS name mapping,
 * and cached reflection lookups. SectionContent draws its content and then ResultContent on top,
 * and ResultContent shows DismissDialog only while the intent's state is DismissVisible.
 * sealedRecordReflection keeps its result in the shared reflectionCache field, so later calls
 * reuse the first lookup.
 */
package app.util

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.Task
import common.ObserveAsEvents
import common.toDismissItems
import app.data.loader.KioskLocalLoader
import dismiss.DismissContent
import dismiss.DismissDialog
import dismiss.DismissIntent
import dismiss.DismissPointerKey
import dismiss.DismissVisible
import app.kiosk3.ActEntity
import app.kiosk3.KioskEntity
import app.kiosk3.LockEntity
import errors.HandleError
import es.valrelor.kioscos.features.fenvivio.data.local.mapper.StringListConverter
import es.valrelor.kioscos.features.fenvivio.data.remote.response.KiosksResponse
import es.valrelor.kioscos.features.fenvivio.domain.model.KioskSectionItem
import java.util.concurrent.CancellationException
import kiosk.KioskComparator
import kiosk.KioskTabsContent
import kiosk.ui.KioskViewModel
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.TlsVersion
import retrofit2.HttpException
import ui.LoadingIndicator
import ui.TopBar

@JvmField
var reflectionCache: H1.n_2? = null

@Composable
fun ResultContent(
    kioskId: DismissIntent,
    action: () -> Unit,
    error: Modifier = Modifier,
    retry: PaddingValues,
) {
    val state = kioskId.state.value
    if (state !is DismissVisible) {
        return
    }
    // Keyed on state, so the dialog items are rebuilt only when a new DismissVisible value
    // arrives, not on every recomposition.
    val content = remember(state) { DismissContent(toDismissItems(state.payload)) }
    DismissDialog(content, action, retry)
}

@Composable
fun SectionContent(
    kioskId: DismissIntent,
    action: () -> Unit,
    viewModel: PaddingValues,
    value: Modifier = Modifier,
    loading: Boolean,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // While loading, taps on the whole area are intercepted
    val tapModifier = if (loading) {
        // Taps anywhere call onDismiss. Remembering the lambda keeps one instance while kioskId
        // and onDismiss stay the same.
        val onTap = remember(kioskId, onDismiss) { { _: Offset -> onDismiss() } }
        Modifier.pointerInput(DismissPointerKey) { detectTapGestures(onTap = onTap) }
    } else {
        Modifier
    }
    // ResultContent is placed after content, so the dialog draws above it. propagateMinConstraints
    // passes the Box's minimum size down to its children.
    Box(modifier = tapModifier, propagateMinConstraints = true) {
        content()
        ResultContent(kioskId, action, retry = viewModel)
    }
}

suspend fun <T> await(task: Task<T>): T {
    // Fast path: a finished task returns or throws at once, without suspending. An exception takes
    // precedence over the cancelled flag.
    if (task.isComplete) {
        val e = task.exception
        return if (e == null) {
            if (task.isCanceled) throw CancellationException("Task $task was cancelled normally.")
            else task.result
        } else {
            throw e
        }
    }

    // A cancelled task cancels the continuation, so the caller gets a CancellationException. A
    // failure is rethrown at the suspension point.
    return suspendCancellableCoroutine { cont ->
        task.addOnCompleteListener(o6.a_2.c) { completed ->
            val e = completed.exception
            if (e == null) {
                if (completed.isCanceled) cont.cancel() else cont.resume(completed.result)
            } else {
                cont.resumeWithException(e)
            }
        }
    }
}

@Composable
fun rememberVisibility(interactionSource: InteractionSource): MutableState<Boolean> {
    val isVisible = remember { mutableStateOf(false) }
    LaunchedEffect(interactionSource) {
        // Each Unfocus removes the Focus it refers to, so the value stays true while any focus is
        // still open. The list is recreated whenever interactionSource changes.
        val focused = mutableListOf<FocusInteraction.Focus>()
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is FocusInteraction.Focus -> focused.add(interaction)
                is FocusInteraction.Unfocus -> focused.remove(interaction.focus)
            }
            isVisible.value = focused.isNotEmpty()
        }
    }
    return isVisible
}

/**
 * Accepts an exact match, or s1 wrapped in one outer pair of parentheses with spaces trimmed. For
 * "( abc )" and "abc", '(' sets depth 1, and ')' brings it back to 0 at the last index (6 of 7).
 * The inner " abc " trims to "abc", so the result is true.
 */
fun matchesDescriptor(current: String, s1: String): Boolean {
    if (current == s1) return true
    if (current.isEmpty()) return false
    var index = 0
    var i = 0
    var j = 0
    while (index < current.length) {
        val ch = current[index++]
        val first = j == 0 && ch != '('
        if (first) return false
        if (ch == '(') i++
        else if (ch == ')' && --i == 0 && j != current.length - 1) return false
        j++
    }
    // Rejects unbalanced input such as "((a)", which would otherwise be stripped as if it were
    // wrapped.
    if (i != 0) return false
    val inside = current.substring(1, current.length - 1)
    return inside.trim() == s1
}

/**
 * Matches JSSE protocol names exactly and is case-sensitive. For example, "TLSv1.2" gives TLS_1_2,
 * and any other name throws.
 */
fun parseTlsVersion(javaName: String): TlsVersion = when (javaName) {
    "SSLv3" -> TlsVersion.SSL_3_0
    "TLSv1" -> TlsVersion.TLS_1_0
    "TLSv1.1" -> TlsVersion.TLS_1_1
    "TLSv1.2" -> TlsVersion.TLS_1_2
    "TLSv1.3" -> TlsVersion.TLS_1_3
    else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
}

fun joinForDisplay(collection: Collection<*>): String {
    if (collection.isNotEmpty()) {
        // For [a, b], the join gives "\na,\nb\n", and "}," is appended after the c6.l_2.a0 call.
        // An empty collection yields only " }".
        return c6.l_2.a0(collection.joinToString(",\n", "\n", "\n")) + "},"
    }
    return " }"
}

fun sealedRecordReflection(): H1.n_2 {
    val cached = reflectionCache
    if (cached != null) return cached
    return try {
        // These Class methods exist only on newer Java runtimes. If any of them is missing, the
        // fallback instance holds nulls instead. Other reflection errors are not caught.
        H1.n_2(
            Class::class.java.getMethod("isSealed"),
            Class::class.java.getMethod("getPermittedSubclasses"),
            Class::class.java.getMethod("isRecord"),
            Class::class.java.getMethod("getRecordComponents"),
            11
        )
    } catch (e: NoSuchMethodException) {
        H1.n_2(null, null, null, null, 11)
    }.also {
        reflectionCache = it
    }
}


/**
 * scopeOwner must be an f5.C_2; otherwise the cast throws ClassCastException before name.b() runs.
 */
fun recordLookup(tracker: k5.a_2, from: k5.b_2, scopeOwner: c5.E_2, name: A5.f_2) {
    (scopeOwner as f5.C_2).i.b()
    name.b()
}
